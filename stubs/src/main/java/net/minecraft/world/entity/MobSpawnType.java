// Plain stand-in for Minecraft: the reasons an entity is spawned.
package net.minecraft.world.entity;

/**
 * Only three of Minecraft's spawn reasons.
 */
public enum MobSpawnType {
    STRUCTURE,
    EVENT,
    SPAWN_EGG
}
