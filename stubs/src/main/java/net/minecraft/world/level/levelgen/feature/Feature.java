// Plain stand-in for Minecraft: a world generation feature with its config codec.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

public abstract class Feature<FC> {
    private final Codec<FC> configCodec;

    public Feature(Codec<FC> configCodec) {
        this.configCodec = configCodec;
    }

    public Codec<FC> configCodec() {
        return this.configCodec;
    }

    public abstract boolean place(FeaturePlaceContext<FC> context);
}
