/*
 * Loader-specific helpers marked with Architectury's ExpectPlatform annotation. The one helper
 * builds a spawn egg item for a mob type from a primary and a secondary color.
 */
package com.midadex.sculkandscavenge.platform;

import com.midadex.sculkandscavenge.platform.neoforge.PlatformHelperImpl;

import dev.architectury.injectables.annotations.ExpectPlatform;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;

/**
 * Loader-specific helpers, delegating to {@link PlatformHelperImpl}.
 */
public final class PlatformHelper {
    private PlatformHelper() {
    }

    @ExpectPlatform
    public static Item createSpawnEgg(Supplier<? extends EntityType<? extends Mob>> type,
                                      int primaryColor, int secondaryColor) {
        // The body forwards all three arguments unchanged to the NeoForge implementation and
        // returns its item.
        return PlatformHelperImpl.createSpawnEgg(type, primaryColor, secondaryColor);
    }
}
