// Plain stand-in for Minecraft: the kind of value a synced entry holds.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
