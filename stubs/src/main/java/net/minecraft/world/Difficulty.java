// Plain stand-in for Minecraft: game difficulties.
package net.minecraft.world;

public enum Difficulty {
    NORMAL
}
