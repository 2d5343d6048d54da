// Plain stand-in for Minecraft: a block type with its collision shape and block entity.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block {
    private final VoxelShape collisionShape;
    private final BiFunction<BlockPos, BlockState, BlockEntity> blockEntity;
    private final BlockState defaultState = new BlockState(this, Map.of());

    public Block(VoxelShape collisionShape) {
        this(collisionShape, null);
    }

    public Block(VoxelShape collisionShape, BiFunction<BlockPos, BlockState, BlockEntity> blockEntity) {
        this.collisionShape = collisionShape;
        this.blockEntity = blockEntity;
    }

    public BlockState defaultBlockState() {
        return this.defaultState;
    }

    public VoxelShape collisionShape() {
        return this.collisionShape;
    }

    public boolean hasBlockEntity() {
        return this.blockEntity != null;
    }

    /**
     * Any block may make a block entity here; in Minecraft only blocks that implement EntityBlock
     * do.
     */
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return this.blockEntity == null ? null : this.blockEntity.apply(pos, state);
    }
}
