/*
 * Declares the mod's items: a feather of uncommon rarity and two spawn eggs built through
 * PlatformHelper. The egg lambdas pass the entity RegistrySupplier itself, not its get() result.
 * Creating an egg item therefore does not read the entity type at that moment.
 */
package com.midadex.sculkandscavenge.registry;

import com.midadex.sculkandscavenge.content.raven.item.SculkFeatherItem;
import com.midadex.sculkandscavenge.platform.PlatformHelper;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/** Every item this mod adds, in one place. */
public final class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create("sculk_and_scavenge", Registries.ITEM);

    public static final RegistrySupplier<Item> SCULK_FEATHER = ITEMS.register(
            "sculk_feather",
            () -> new SculkFeatherItem(new Item.Properties().rarity(Rarity.UNCOMMON))
    );

    public static final RegistrySupplier<Item> UNDERTAKER_SPAWN_EGG = ITEMS.register(
            "undertaker_spawn_egg",
            () -> PlatformHelper.createSpawnEgg(ModEntities.UNDERTAKER, 0x2B2B2B, 0x8B1A1A)
    );

    public static final RegistrySupplier<Item> SCULKEN_RAVEN_SPAWN_EGG = ITEMS.register(
            "sculken_raven_spawn_egg",
            () -> PlatformHelper.createSpawnEgg(ModEntities.SCULKEN_RAVEN, 0x0E3B3B, 0x6FD8C8)
    );

    private ModItems() {
    }
}
