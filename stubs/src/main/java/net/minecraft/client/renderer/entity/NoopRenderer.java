// Plain stand-in for Minecraft: a renderer that draws nothing.
package net.minecraft.client.renderer.entity;

import java.util.List;

import net.minecraft.world.entity.Entity;

public class NoopRenderer<T extends Entity> extends EntityRenderer<T> {
    public NoopRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(T entity, float partialTick, List<String> drawn) {
    }
}
