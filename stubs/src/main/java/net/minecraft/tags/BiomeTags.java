// Plain stand-in for Minecraft: the biome tags the mod checks.
package net.minecraft.tags;

import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    public static final TagKey<Biome> IS_NETHER = TagKey.of("is_nether");
    public static final TagKey<Biome> IS_END = TagKey.of("is_end");
    public static final TagKey<Biome> IS_OCEAN = TagKey.of("is_ocean");

    private BiomeTags() {
    }
}
