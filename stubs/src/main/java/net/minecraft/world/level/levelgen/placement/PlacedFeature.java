// Plain stand-in for Minecraft: the type of placed-feature keys; placed features are read from data.
package net.minecraft.world.level.levelgen.placement;

public final class PlacedFeature {
    private PlacedFeature() {
    }
}
