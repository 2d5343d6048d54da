/*
 * Particle options that carry an RGB color and a scale together with the particle type they belong
 * to. Both codec factories encode just the four floats and leave the type out. Each factory
 * captures its type argument, so decoded options take the type the codec was built for. The map
 * codec serves data form, and the stream codec serves network packets.
 */
package com.midadex.sculkandscavenge.particle;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public class FlatColoredParticleOptions implements ParticleOptions {
    /**
     * Not serialized, so getType reports whatever type the decoding codec was created with.
     */
    private final ParticleType<FlatColoredParticleOptions> type;
    private final float red;
    private final float green;
    private final float blue;
    /**
     * Scale and the color channels are stored as given, and no range is enforced on them here.
     */
    private final float scale;

    public FlatColoredParticleOptions(ParticleType<FlatColoredParticleOptions> type, float red, float green, float blue, float scale) {
        this.type = type;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.scale = scale;
    }

    @Override
    public ParticleType<?> getType() {
        return this.type;
    }

    public float red() {
        return this.red;
    }

    public float green() {
        return this.green;
    }

    public float blue() {
        return this.blue;
    }

    public float scale() {
        return this.scale;
    }

    /**
     * The keys red, green, blue and scale name the fields in data form. Each field uses fieldOf,
     * not optionalFieldOf, so a missing key makes decoding fail rather than falling back to a
     * default.
     */
    public static MapCodec<FlatColoredParticleOptions> codec(ParticleType<FlatColoredParticleOptions> type) {
        return RecordCodecBuilder.mapCodec(instance -> instance.group(
                Codec.FLOAT.fieldOf("red").forGetter(FlatColoredParticleOptions::red),
                Codec.FLOAT.fieldOf("green").forGetter(FlatColoredParticleOptions::green),
                Codec.FLOAT.fieldOf("blue").forGetter(FlatColoredParticleOptions::blue),
                Codec.FLOAT.fieldOf("scale").forGetter(FlatColoredParticleOptions::scale)
        ).apply(instance, (r, g, b, s) -> new FlatColoredParticleOptions(type, r, g, b, s)));
    }

    /**
     * The listed order fixes the wire layout: red, green, blue, then scale. Each is a four-byte
     * float, so one options value takes sixteen bytes. The same order drives both reading and
     * writing.
     */
    public static StreamCodec<? super RegistryFriendlyByteBuf, FlatColoredParticleOptions> streamCodec(ParticleType<FlatColoredParticleOptions> type) {
        return StreamCodec.composite(
                ByteBufCodecs.FLOAT, FlatColoredParticleOptions::red,
                ByteBufCodecs.FLOAT, FlatColoredParticleOptions::green,
                ByteBufCodecs.FLOAT, FlatColoredParticleOptions::blue,
                ByteBufCodecs.FLOAT, FlatColoredParticleOptions::scale,
                (r, g, b, s) -> new FlatColoredParticleOptions(type, r, g, b, s)
        );
    }
}
