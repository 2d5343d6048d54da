// Plain stand-in for Architectury: biome edits, kept until the host applies them to its biomes.
package dev.architectury.registry.level.biome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class BiomeModifications {
    private static final List<Modification> MODIFICATIONS = new ArrayList<>();

    private BiomeModifications() {
    }

    public static void addProperties(Predicate<BiomeContext> predicate, BiConsumer<BiomeContext, Properties> modifier) {
        MODIFICATIONS.add(new Modification(predicate, modifier));
    }

    public static List<Modification> modifications() {
        return Collections.unmodifiableList(MODIFICATIONS);
    }

    /** Applies every modification whose predicate takes the biome. */
    public static void applyTo(Biome biome) {
        // The context here answers only tag checks and the properties can only add features, a
        // small part of Architectury's biome context and mutable properties.
        BiomeContext context = biome::hasTag;
        for (Modification modification : MODIFICATIONS) {
            if (modification.predicate().test(context)) {
                modification.modifier().accept(context, () -> biome::addFeature);
            }
        }
    }

    public record Modification(Predicate<BiomeContext> predicate, BiConsumer<BiomeContext, Properties> modifier) {
    }

    @FunctionalInterface
    public interface BiomeContext {
        boolean hasTag(TagKey<Biome> tag);
    }

    @FunctionalInterface
    public interface Properties {
        GenerationProperties getGenerationProperties();
    }

    @FunctionalInterface
    public interface GenerationProperties {
        void addFeature(GenerationStep.Decoration step, ResourceKey<PlacedFeature> feature);
    }
}
