/*
 * Loads the mod on the client side and checks every registry for exactly the listed entries under
 * the mod's namespace. It also checks that both living entities have default attributes and that
 * one biome modification and one server level post-tick listener are registered. Finally it checks
 * the client hooks: renderers for all four entity types, providers for both particles and a config
 * screen extension on the container.
 */
package com.midadex.sculkandscavenge.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.sculkandscavenge.TestWorld;
import com.midadex.sculkandscavenge.registry.ModEntities;
import com.midadex.sculkandscavenge.registry.ModParticles;

import dev.architectury.event.events.common.TickEvent;
import dev.architectury.registry.client.level.entity.EntityRendererRegistry;
import dev.architectury.registry.client.particle.ParticleProviderRegistry;
import dev.architectury.registry.level.biome.BiomeModifications;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.Test;

/** Job 1: the @Mod class built by the loader on the client side. */
class SculkAndScavengeNeoForgeTest {
    @Test
    void loadsEveryRegistryAndTheClientHooks() {
        StandInLoader loader = TestWorld.load(Dist.CLIENT);

        // assertEntries also counts the namespace's entries, so any extra, unlisted entry fails
        // the test.
        assertEntries(Registry.of(Registries.ENTITY_TYPE), "undertaker", "undertaker_bullet", "sculken_raven", "sculken_bomb");
        assertEntries(Registry.of(Registries.ITEM), "sculk_feather", "undertaker_spawn_egg", "sculken_raven_spawn_egg");
        assertEntries(Registry.of(Registries.PARTICLE_TYPE), "swirl", "area");
        assertEntries(Registry.of(Registries.SOUND_EVENT), "entity.undertaker.idle", "entity.undertaker.wary",
                "entity.undertaker.notice", "entity.undertaker.hurt", "entity.undertaker.death");
        assertEntries(Registry.of(Registries.CREATIVE_MODE_TAB), "sculk_and_scavenge");
        assertEntries(Registry.of(Registries.FEATURE), "grave");

        assertTrue(DefaultAttributes.hasSupplier(ModEntities.UNDERTAKER.get()));
        assertTrue(DefaultAttributes.hasSupplier(ModEntities.SCULKEN_RAVEN.get()));
        // Exactly one modification and one listener are expected, so registering either one twice
        // would fail here.
        assertEquals(1, BiomeModifications.modifications().size());
        assertEquals(1, TickEvent.SERVER_LEVEL_POST.listeners().size());

        for (var type : List.of(ModEntities.UNDERTAKER, ModEntities.UNDERTAKER_BULLET, ModEntities.SCULKEN_RAVEN,
                ModEntities.SCULKEN_BOMB)) {
            // The entity id is used as the failure message, which names any type left without a
            // renderer.
            assertNotNull(EntityRendererRegistry.get(type.get()), type.getId().toString());
        }
        assertNotNull(ParticleProviderRegistry.get(ModParticles.SWIRL.get()));
        assertNotNull(ParticleProviderRegistry.get(ModParticles.AREA.get()));
        assertTrue(loader.container().getCustomExtension(IConfigScreenFactory.class).isPresent());
    }

    /**
     * Each path must resolve under the sculk_and_scavenge namespace, and that namespace's entry
     * count must equal the number of paths, so listing a path twice also makes the test fail.
     */
    private static void assertEntries(Registry<?> registry, String... paths) {
        for (String path : paths) {
            assertNotNull(registry.get(ResourceLocation.fromNamespaceAndPath("sculk_and_scavenge", path)), path);
        }
        assertEquals(paths.length, registry.entries().keySet().stream()
                .filter(id -> id.namespace().equals("sculk_and_scavenge")).count());
    }
}
