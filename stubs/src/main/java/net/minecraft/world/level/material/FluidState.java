// Plain stand-in for Minecraft: whether a block holds fluid.
package net.minecraft.world.level.material;

public record FluidState(boolean hasFluid) {
    public static final FluidState EMPTY = new FluidState(false);
    public static final FluidState WATER = new FluidState(true);

    public boolean isEmpty() {
        return !this.hasFluid;
    }
}
