// Plain stand-in for Minecraft: extra data attached to a placed block.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final BlockPos pos;
    protected Level level;

    public BlockEntity(BlockPos pos, BlockState state) {
        this.pos = pos.immutable();
    }

    public BlockPos getBlockPos() {
        return this.pos;
    }

    public BlockState getBlockState() {
        // Reads the state from the level, unlike Minecraft, which returns the state it stores.
        return this.level.getBlockState(this.pos);
    }

    public void setLevel(Level level) {
        this.level = level;
    }
}
