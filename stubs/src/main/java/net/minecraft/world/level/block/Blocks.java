// Plain stand-in for Minecraft: the blocks the mod names, plus what test worlds are built of.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SculkCatalystBlockEntity;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class Blocks {
    public static final Block AIR = new Block(VoxelShape.EMPTY);
    public static final Block STONE = new Block(VoxelShape.BLOCK);
    public static final Block WATER = new Block(VoxelShape.EMPTY);
    public static final Block OAK_LEAVES = new Block(VoxelShape.BLOCK);
    public static final Block BEDROCK = new Block(VoxelShape.BLOCK);
    public static final Block CHEST = new Block(VoxelShape.BLOCK, ChestBlockEntity::new);
    public static final Block COBBLED_DEEPSLATE_SLAB = new Block(VoxelShape.BOTTOM_HALF);
    /**
     * A full cube here, as is the soul lantern below; in Minecraft both the anvil and the lantern
     * have smaller collision boxes.
     */
    public static final Block DAMAGED_ANVIL = new Block(VoxelShape.BLOCK);
    public static final Block SCULK_CATALYST = new Block(VoxelShape.BLOCK, SculkCatalystBlockEntity::new);
    public static final Block SOUL_LANTERN = new Block(VoxelShape.BLOCK);
    public static final Block SCULK = new Block(VoxelShape.BLOCK);
    public static final Block SCULK_SENSOR = new Block(VoxelShape.BOTTOM_HALF);

    private Blocks() {
    }
}
