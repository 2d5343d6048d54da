// Plain stand-in for Minecraft: sound categories.
package net.minecraft.sounds;

public enum SoundSource {
    NEUTRAL,
    HOSTILE,
    PLAYERS,
    BLOCKS
}
