/*
 * Draws the sculken raven through GeckoLib's GeoEntityRenderer, which takes the raven's geometry,
 * textures and animations from the SculkenRavenModel passed to it here.
 */
package com.midadex.sculkandscavenge.content.raven.client.renderer;

import com.midadex.sculkandscavenge.content.raven.client.model.SculkenRavenModel;
import com.midadex.sculkandscavenge.content.raven.entity.SculkenRavenEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SculkenRavenRenderer extends GeoEntityRenderer<SculkenRavenEntity> {

    /**
     * Each renderer built this way gets its own new SculkenRavenModel instance.
     */
    public SculkenRavenRenderer(EntityRendererProvider.Context context) {
        super(context, new SculkenRavenModel());
    }
}
