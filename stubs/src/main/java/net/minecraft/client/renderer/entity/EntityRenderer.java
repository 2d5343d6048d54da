// Plain stand-in for Minecraft: draws an entity; here drawing records what would be drawn.
package net.minecraft.client.renderer.entity;

import java.util.List;

import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    /** Adds a line for each thing drawn (model, texture, animation) to {@code drawn}. */
    public abstract void render(T entity, float partialTick, List<String> drawn);
}
