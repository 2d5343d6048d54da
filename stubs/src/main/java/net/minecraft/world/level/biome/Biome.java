// Plain stand-in for Minecraft: a biome with its tags and its placed features per step.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * Holds its own id and tags; in Minecraft a biome knows neither, and tags are looked up through
 * its registry holder.
 */
public final class Biome {
    private final ResourceLocation id;
    private final Set<TagKey<Biome>> tags;
    private final Map<GenerationStep.Decoration, List<ResourceKey<PlacedFeature>>> features =
            new EnumMap<>(GenerationStep.Decoration.class);

    public Biome(ResourceLocation id, Set<TagKey<Biome>> tags) {
        this.id = id;
        this.tags = tags;
    }

    public ResourceLocation id() {
        return this.id;
    }

    public boolean hasTag(TagKey<Biome> tag) {
        return this.tags.contains(tag);
    }

    public void addFeature(GenerationStep.Decoration step, ResourceKey<PlacedFeature> feature) {
        this.features.computeIfAbsent(step, s -> new ArrayList<>()).add(feature);
    }

    public List<ResourceKey<PlacedFeature>> features(GenerationStep.Decoration step) {
        return this.features.getOrDefault(step, List.of());
    }
}
