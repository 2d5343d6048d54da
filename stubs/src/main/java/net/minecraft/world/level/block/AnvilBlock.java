// Plain stand-in for Minecraft: the anvil's state property.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.Property;

public final class AnvilBlock {
    public static final Property<Direction> FACING = new Property<>("facing");

    private AnvilBlock() {
    }
}
