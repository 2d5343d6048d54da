/*
 * Supplies GeckoLib with the Undertaker's model, animation and texture locations, which are the
 * same for every instance. After the normal animation pass it turns the head bone to follow the
 * entity's head yaw and pitch. A missing head bone is tolerated, both in that step and through
 * crashIfBoneMissing.
 */
package com.midadex.sculkandscavenge.content.undertaker.client.model;

import com.midadex.sculkandscavenge.content.undertaker.entity.UndertakerEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

public class UndertakerModel extends GeoModel<UndertakerEntity> {

    /**
     * All three paths use the sculk_and_scavenge namespace and are built once as constants.
     */
    private static final ResourceLocation MODEL =
        ResourceLocation.fromNamespaceAndPath("sculk_and_scavenge", "geo/undertaker.geo.json");
    private static final ResourceLocation ANIMATION =
        ResourceLocation.fromNamespaceAndPath("sculk_and_scavenge", "animations/undertaker.animation.json");
    private static final ResourceLocation TEXTURE =
        ResourceLocation.fromNamespaceAndPath("sculk_and_scavenge", "textures/entity/undertaker.png");

    @Override
    public ResourceLocation getModelResource(UndertakerEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getAnimationResource(UndertakerEntity animatable) {
        return ANIMATION;
    }

    @Override
    public ResourceLocation getTextureResource(UndertakerEntity animatable) {
        return TEXTURE;
    }

    /**
     * Rotates the head bone from the entity's net head yaw and head pitch, converted
     * from degrees to radians.
     */
    @Override
    public void setCustomAnimations(UndertakerEntity animatable, long instanceId, AnimationState<UndertakerEntity> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);
        this.getBone("head").ifPresent(head -> {
            EntityModelData extra = animationState.getData(DataTickets.ENTITY_MODEL_DATA);
            // Degrees are multiplied by π/180, so a 90-degree yaw becomes about 1.5708 radians.
            head.setRotY(extra.netHeadYaw() * ((float) Math.PI / 180f));
            head.setRotX(extra.headPitch() * ((float) Math.PI / 180f));
        });
    }

    @Override
    public boolean crashIfBoneMissing() {
        // Returning false tells GeckoLib not to fail when a bone is absent, matching the ifPresent
        // guard in setCustomAnimations.
        return false;
    }
}
