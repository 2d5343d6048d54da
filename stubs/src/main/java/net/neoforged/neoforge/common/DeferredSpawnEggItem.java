// Plain stand-in for NeoForge: a spawn egg whose entity type is looked up when it is used.
package net.neoforged.neoforge.common;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.Item;

public class DeferredSpawnEggItem extends Item {
    private final Supplier<? extends EntityType<? extends Mob>> type;

    /** The stand-in draws no items, so the two egg colours are not kept. */
    public DeferredSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor,
                                int highlightColor, Properties properties) {
        super(properties);
        this.type = type;
    }

    /** Spawns the egg's entity on top of the block used. */
    @Override
    public boolean useOn(ServerLevel level, BlockPos pos) {
        // Always spawns above the block, unlike Minecraft's egg, which follows the clicked face.
        return this.type.get().spawn(level, pos.above(), MobSpawnType.SPAWN_EGG) != null;
    }
}
