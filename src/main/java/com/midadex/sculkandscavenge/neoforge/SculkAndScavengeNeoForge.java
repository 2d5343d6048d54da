/*
 * Mod entrypoint that runs common setup and registers entity attributes on the mod event bus. It
 * then registers world features and biome injection, and on a physical client adds client setup
 * and the config screen. Everything in the constructor runs in the order written. Attribute maps
 * are filled later, when the bus fires the creation event.
 */
package com.midadex.sculkandscavenge.neoforge;

import com.midadex.sculkandscavenge.SculkAndScavenge;
import com.midadex.sculkandscavenge.client.SculkAndScavengeClient;
import com.midadex.sculkandscavenge.content.raven.entity.SculkenRavenEntity;
import com.midadex.sculkandscavenge.content.undertaker.entity.UndertakerEntity;
import com.midadex.sculkandscavenge.content.undertaker.worldgen.ModFeatures;
import com.midadex.sculkandscavenge.registry.ModEntities;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

/** The NeoForge entrypoint. */
@Mod("sculk_and_scavenge")
public final class SculkAndScavengeNeoForge {
    public SculkAndScavengeNeoForge(IEventBus modEventBus, ModContainer container) {
        SculkAndScavenge.init();

        // Each mob type needs an attribute map put here, or it has no base attributes to spawn
        // with. The registry suppliers are read inside the listener when the event fires, not
        // while the constructor runs.
        modEventBus.addListener((EntityAttributeCreationEvent event) -> {
            event.put(ModEntities.UNDERTAKER.get(), UndertakerEntity.createAttributes().build());
            event.put(ModEntities.SCULKEN_RAVEN.get(), SculkenRavenEntity.createAttributes().build());
        });

        // Runs after init so feature registration can rely on the registries init sets up; the
        // biome modification and the spawn manager are registered on both sides.
        SculkAndScavenge.registerFeatures();
        ModFeatures.injectBiomes();
        // FMLEnvironment.dist is the physical side, so a dedicated server skips client setup and
        // never registers the config screen.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            SculkAndScavengeClient.init();
            NeoForgeConfigScreen.register(container);
        }
    }

}
