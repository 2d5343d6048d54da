// Plain stand-in for Minecraft: the chest's state properties.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.Property;

public final class ChestBlock {
    public static final Property<Direction> FACING = new Property<>("facing");
    public static final Property<ChestType> TYPE = new Property<>("type");

    private ChestBlock() {
    }
}
