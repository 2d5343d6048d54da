package com.midadex.sculkandscavenge.content.undertaker.worldgen;

import dev.architectury.registry.level.biome.BiomeModifications;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * Registers the grave encounter feature, its placed feature key, the biome
 * modifications and the encounter spawn hook.
 */
public final class ModFeatures {

    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create("sculk_and_scavenge", Registries.FEATURE);

    /**
     * The registry name "grave" differs from the placed feature path "grave_encounter", which is
     * resolved from data.
     */
    public static final RegistrySupplier<Feature<NoneFeatureConfiguration>> GRAVE_ENCOUNTER =
            FEATURES.register(ResourceLocation.fromNamespaceAndPath("sculk_and_scavenge", "grave"),
                    GraveEncounterFeature::new);

    /**
     * Only a key; the placed feature it names must exist in the data for the biome injection to
     * find it.
     */
    public static final ResourceKey<PlacedFeature> GRAVE_PLACED = ResourceKey.create(Registries.PLACED_FEATURE,
            ResourceLocation.fromNamespaceAndPath("sculk_and_scavenge", "grave_encounter"));

    private ModFeatures() {
    }

    /** Registers the deferred features. */
    public static void register() {
        FEATURES.register();
    }

    /**
     * Adds the grave feature to the surface-structures step of every biome that is
     * not nether, end or ocean, and registers the encounter spawn hook.
     */
    public static void injectBiomes() {
        // Biomes are excluded by tag, so modded biomes carrying the nether, end or ocean tags are
        // skipped too.
        BiomeModifications.addProperties(
                context -> !context.hasTag(BiomeTags.IS_NETHER) && !context.hasTag(BiomeTags.IS_END)
                        && !context.hasTag(BiomeTags.IS_OCEAN),
                (context, properties) -> properties.getGenerationProperties()
                        .addFeature(GenerationStep.Decoration.SURFACE_STRUCTURES, GRAVE_PLACED));
        // The spawn hook is registered here, so graves placed before this runs would never be
        // drained.
        EncounterSpawnManager.register();
    }
}
