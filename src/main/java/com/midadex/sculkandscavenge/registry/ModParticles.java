/*
 * Registers two particle types, swirl and area, each a separate FlatColoredParticleType instance
 * with its own codecs. Spawning code picks one of them and supplies color and scale through
 * FlatColoredParticleOptions.
 */
package com.midadex.sculkandscavenge.registry;

import com.midadex.sculkandscavenge.particle.FlatColoredParticleType;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;

/** The two data-carrying flat colored particle types. */
public final class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create("sculk_and_scavenge", Registries.PARTICLE_TYPE);

    /**
     * The constructor reference is the supplier, so each entry builds its own instance, with
     * codecs bound to it, when the register resolves it.
     */
    public static final RegistrySupplier<FlatColoredParticleType> SWIRL =
            PARTICLE_TYPES.register("swirl", FlatColoredParticleType::new);

    public static final RegistrySupplier<FlatColoredParticleType> AREA =
            PARTICLE_TYPES.register("area", FlatColoredParticleType::new);

    private ModParticles() {
    }
}
