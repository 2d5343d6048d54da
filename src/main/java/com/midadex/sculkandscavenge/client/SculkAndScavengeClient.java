/*
 * Binds client-side visuals to the common registries: each mod entity type gets a renderer
 * factory, and both custom particle types get the FlatColoredParticle provider. It reads the
 * holders in ModEntities and ModParticles and references client-only renderer classes.
 */
package com.midadex.sculkandscavenge.client;

import com.midadex.sculkandscavenge.client.particle.FlatColoredParticle;
import com.midadex.sculkandscavenge.content.raven.client.renderer.SculkenRavenRenderer;
import com.midadex.sculkandscavenge.content.undertaker.client.renderer.UndertakerRenderer;
import com.midadex.sculkandscavenge.registry.ModEntities;
import com.midadex.sculkandscavenge.registry.ModParticles;

import dev.architectury.registry.client.level.entity.EntityRendererRegistry;
import dev.architectury.registry.client.particle.ParticleProviderRegistry;

import net.minecraft.client.renderer.entity.NoopRenderer;

/** Loader-neutral client setup (renderers, particle providers). */
public final class SculkAndScavengeClient {
    private SculkAndScavengeClient() {}

    public static void init() {
        // Renderers are passed as constructor references, so the registry builds each one later
        // from its context rather than here.
        EntityRendererRegistry.register(ModEntities.UNDERTAKER, UndertakerRenderer::new);
        EntityRendererRegistry.register(ModEntities.SCULKEN_RAVEN, SculkenRavenRenderer::new);

        // Projectiles are drawn without an entity model.
        EntityRendererRegistry.register(ModEntities.UNDERTAKER_BULLET, NoopRenderer::new);
        EntityRendererRegistry.register(ModEntities.SCULKEN_BOMB, NoopRenderer::new);

        // Both types use one provider class, but each registration gets its own provider instance
        // holding the SpriteSet loaded for that particle type.
        ParticleProviderRegistry.register(ModParticles.SWIRL, FlatColoredParticle.Provider::new);
        ParticleProviderRegistry.register(ModParticles.AREA, FlatColoredParticle.Provider::new);
    }
}
