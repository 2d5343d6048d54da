// Plain stand-in for Minecraft: entity poses.
package net.minecraft.world.entity;

/**
 * Only the standing pose of Minecraft's.
 */
public enum Pose {
    STANDING
}
