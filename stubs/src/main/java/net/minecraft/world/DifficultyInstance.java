// Plain stand-in for Minecraft: the difficulty at a place (the level's difficulty here).
package net.minecraft.world;

public record DifficultyInstance(Difficulty difficulty) {
}
