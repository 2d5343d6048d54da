// Plain stand-in for Minecraft: a ray's hit on a block, or its miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos blockPos;

    public BlockHitResult(Vec3 location, BlockPos blockPos) {
        super(location);
        this.blockPos = blockPos;
    }

    public static BlockHitResult miss(Vec3 location) {
        // Minecraft's miss keeps a block position; this one has null.
        return new BlockHitResult(location, null);
    }

    @Override
    public Type getType() {
        return this.blockPos == null ? Type.MISS : Type.BLOCK;
    }
}
