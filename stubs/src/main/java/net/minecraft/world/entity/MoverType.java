// Plain stand-in for Minecraft: the causes of a move.
package net.minecraft.world.entity;

/**
 * Only the self-driven cause of Minecraft's.
 */
public enum MoverType {
    SELF
}
