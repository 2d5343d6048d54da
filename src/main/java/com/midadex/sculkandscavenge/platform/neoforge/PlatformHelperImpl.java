package com.midadex.sculkandscavenge.platform.neoforge;

import com.midadex.sculkandscavenge.platform.PlatformHelper;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;

/**
 * The NeoForge side of {@link PlatformHelper}.
 */
public final class PlatformHelperImpl {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private PlatformHelperImpl() {
    }

    /**
     * NeoForge's deferred spawn egg resolves the entity type only when the egg is used, so the
     * type may still be unregistered when the item is created.
     */
    public static Item createSpawnEgg(Supplier<? extends EntityType<? extends Mob>> type,
                                      int primaryColor, int secondaryColor) {
        // Default item properties; the two colors pass through unchanged as the egg's base and
        // spot tints.
        return new DeferredSpawnEggItem(type, primaryColor, secondaryColor, new Item.Properties());
    }
}
