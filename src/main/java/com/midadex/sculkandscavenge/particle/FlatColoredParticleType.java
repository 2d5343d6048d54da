/*
 * Particle type whose map and stream codecs are built once per instance from
 * FlatColoredParticleOptions. Each codec is bound to this instance, so decoded options point back
 * to the type that decoded them.
 */
package com.midadex.sculkandscavenge.particle;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public class FlatColoredParticleType extends ParticleType<FlatColoredParticleOptions> {
    /**
     * Field initializers run after super(false) returns. The factories just capture this in their
     * decoding lambdas, so passing it here is enough to bind the codecs.
     */
    private final MapCodec<FlatColoredParticleOptions> codec = FlatColoredParticleOptions.codec(this);
    private final StreamCodec<? super RegistryFriendlyByteBuf, FlatColoredParticleOptions> streamCodec = FlatColoredParticleOptions.streamCodec(this);

    public FlatColoredParticleType() {
        super(false);
    }

    @Override
    public MapCodec<FlatColoredParticleOptions> codec() {
        return this.codec;
    }

    @Override
    public StreamCodec<? super RegistryFriendlyByteBuf, FlatColoredParticleOptions> streamCodec() {
        return this.streamCodec;
    }
}
