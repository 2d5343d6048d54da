/*
 * Draws the Undertaker through GeckoLib's entity renderer, built with a fresh UndertakerModel that
 * supplies its resources and head rotation.
 */
package com.midadex.sculkandscavenge.content.undertaker.client.renderer;

import com.midadex.sculkandscavenge.content.undertaker.client.model.UndertakerModel;
import com.midadex.sculkandscavenge.content.undertaker.entity.UndertakerEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class UndertakerRenderer extends GeoEntityRenderer<UndertakerEntity> {

    public UndertakerRenderer(EntityRendererProvider.Context context) {
        // Each renderer instance owns its own model.
        super(context, new UndertakerModel());
    }
}
