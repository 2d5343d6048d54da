// Plain stand-in for Minecraft: an item type.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class Item {
    /** The stand-in shows no items, so the properties (the rarity colour) are not kept. */
    public Item(Properties properties) {
    }

    /** Using the item on the block at {@code pos}; true when that did something. */
    public boolean useOn(ServerLevel level, BlockPos pos) {
        return false;
    }

    public static class Properties {
        public Properties rarity(Rarity rarity) {
            return this;
        }
    }
}
