/*
 * Supplies GeckoLib with one fixed geometry file, animation file and texture for the raven. The
 * entity argument is never read, so every raven uses the same three resources whatever its state.
 */
package com.midadex.sculkandscavenge.content.raven.client.model;

import com.midadex.sculkandscavenge.content.raven.entity.SculkenRavenEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model for the raven: geometry, animation and texture resources.
 */
public class SculkenRavenModel extends GeoModel<SculkenRavenEntity> {

    /**
     * All three locations are in the sculk_and_scavenge namespace, and GeckoLib resolves each path
     * under that namespace's assets folder. Renaming or moving a file there must be matched here.
     */
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("sculk_and_scavenge",
            "geo/sculken_raven.geo.json");
    private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath("sculk_and_scavenge",
            "animations/sculken_raven.animation.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("sculk_and_scavenge",
            "textures/entity/sculken_raven.png");

    @Override
    public ResourceLocation getModelResource(SculkenRavenEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getAnimationResource(SculkenRavenEntity animatable) {
        return ANIMATION;
    }

    @Override
    public ResourceLocation getTextureResource(SculkenRavenEntity animatable) {
        return TEXTURE;
    }

    // Missing bones are tolerated instead of crashing.
    @Override
    public boolean crashIfBoneMissing() {
        return false;
    }
}
