/*
 * Loads the mod as a dedicated server and checks that the common setup ran, shown by the
 * undertaker having default attributes. It also checks that no client hook was installed: no
 * entity renderer, no particle provider and no config screen extension on the mod container.
 */
package com.midadex.sculkandscavenge.neoforge;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.sculkandscavenge.TestWorld;
import com.midadex.sculkandscavenge.registry.ModEntities;
import com.midadex.sculkandscavenge.registry.ModParticles;

import dev.architectury.registry.client.level.entity.EntityRendererRegistry;
import dev.architectury.registry.client.particle.ParticleProviderRegistry;

import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.Test;

/** Job 1 on the dedicated server: the common part loads and no client hook is touched. */
class DedicatedServerLoadTest {
    @Test
    void registersNoClientHooks() {
        StandInLoader loader = TestWorld.load(Dist.DEDICATED_SERVER);

        assertTrue(DefaultAttributes.hasSupplier(ModEntities.UNDERTAKER.get()));
        assertNull(EntityRendererRegistry.get(ModEntities.UNDERTAKER.get()));
        assertNull(ParticleProviderRegistry.get(ModParticles.AREA.get()));
        // The config screen factory is looked up as a custom extension of the mod container, so
        // its absence shows the client-only registration did not run.
        assertFalse(loader.container().getCustomExtension(IConfigScreenFactory.class).isPresent());
    }
}
