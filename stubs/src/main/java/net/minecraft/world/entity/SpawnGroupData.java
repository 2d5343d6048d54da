// Plain stand-in for Minecraft: data shared by a group spawned together.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
