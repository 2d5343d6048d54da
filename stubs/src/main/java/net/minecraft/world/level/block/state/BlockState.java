// Plain stand-in for Minecraft: a block with its property values.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public record BlockState(Block block, Map<Property<?>, Object> values) {
    public Block getBlock() {
        return this.block;
    }

    public boolean is(Block other) {
        return this.block == other;
    }

    public boolean isAir() {
        return this.block == Blocks.AIR;
    }

    public boolean blocksMotion() {
        return !this.block.collisionShape().isEmpty();
    }

    public boolean hasBlockEntity() {
        return this.block.hasBlockEntity();
    }

    public VoxelShape getCollisionShape(Level level, BlockPos pos) {
        return this.block.collisionShape();
    }

    public FluidState getFluidState() {
        return this.block == Blocks.WATER ? FluidState.WATER : FluidState.EMPTY;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Property<T> property) {
        // A property the state lacks gives null here, unlike Minecraft, which throws.
        return (T) this.values.get(property);
    }

    public <T, V extends T> BlockState setValue(Property<T> property, V value) {
        Map<Property<?>, Object> changed = new HashMap<>(this.values);
        // Adds a property the state lacks, where Minecraft throws.
        changed.put(property, value);
        return new BlockState(this.block, Map.copyOf(changed));
    }
}
