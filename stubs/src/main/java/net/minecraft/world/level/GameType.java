// Plain stand-in for Minecraft: game modes.
package net.minecraft.world.level;

public enum GameType {
    /**
     * Lacks adventure and spectator.
     */
    SURVIVAL,
    CREATIVE
}
