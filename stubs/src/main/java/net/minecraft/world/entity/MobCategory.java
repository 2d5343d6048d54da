// Plain stand-in for Minecraft: the spawn categories of entity types.
package net.minecraft.world.entity;

/**
 * Only two of Minecraft's categories.
 */
public enum MobCategory {
    MONSTER,
    MISC
}
