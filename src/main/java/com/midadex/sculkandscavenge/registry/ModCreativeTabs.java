/*
 * Declares the mod's creative tab through a deferred register and fills it with the feather and
 * both spawn eggs. The tab icon and every listed stack are suppliers. Items are therefore looked
 * up only when those suppliers run, not when this class loads.
 */
package com.midadex.sculkandscavenge.registry;

import dev.architectury.registry.CreativeTabRegistry;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

/** The Sculk And Scavenge creative tab. */
public final class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create("sculk_and_scavenge", Registries.CREATIVE_MODE_TAB);

    /**
     * The translatable key itemGroup.sculk_and_scavenge gives the tab title, and the undertaker
     * spawn egg serves as its icon.
     */
    public static final RegistrySupplier<CreativeModeTab> MAIN_TAB = TABS.register(
            "sculk_and_scavenge",
            () -> CreativeTabRegistry.create(
                    Component.translatable("itemGroup.sculk_and_scavenge"),
                    () -> new ItemStack(ModItems.UNDERTAKER_SPAWN_EGG.get())
            )
    );

    private ModCreativeTabs() {
    }

    /**
     * Stacks are appended in the order listed: feather, undertaker egg, then raven egg. A new
     * entry added here appears after the raven egg.
     */
    public static void appendItems() {
        CreativeTabRegistry.appendStack(MAIN_TAB, Stream.<Supplier<ItemStack>>of(
                () -> new ItemStack(ModItems.SCULK_FEATHER.get()),
                () -> new ItemStack(ModItems.UNDERTAKER_SPAWN_EGG.get()),
                () -> new ItemStack(ModItems.SCULKEN_RAVEN_SPAWN_EGG.get())
        ));
    }
}
