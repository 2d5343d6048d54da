// Plain stand-in for Minecraft: a block's collision shape, a full cube, a bottom half or nothing.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

public final class VoxelShape {
    public static final VoxelShape BLOCK = new VoxelShape(new AABB(0, 0, 0, 1, 1, 1));
    public static final VoxelShape BOTTOM_HALF = new VoxelShape(new AABB(0, 0, 0, 1, 0.5, 1));
    public static final VoxelShape EMPTY = new VoxelShape(null);
    private final AABB box;

    private VoxelShape(AABB box) {
        this.box = box;
    }

    public boolean isEmpty() {
        return this.box == null;
    }

    /** The shape placed at a block position, or null when empty. */
    public AABB at(BlockPos pos) {
        return this.box == null ? null : this.box.move(pos.getX(), pos.getY(), pos.getZ());
    }
}
