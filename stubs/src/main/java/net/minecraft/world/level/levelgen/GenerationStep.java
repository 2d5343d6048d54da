// Plain stand-in for Minecraft: the feature decoration steps.
package net.minecraft.world.level.levelgen;

public final class GenerationStep {
    private GenerationStep() {
    }

    public enum Decoration {
        SURFACE_STRUCTURES
    }
}
