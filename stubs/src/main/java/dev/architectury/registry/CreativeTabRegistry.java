// Plain stand-in for Architectury: creative tabs and their contents.
package dev.architectury.registry;

import dev.architectury.registry.registries.RegistrySupplier;

import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public final class CreativeTabRegistry {
    private CreativeTabRegistry() {
    }

    public static CreativeModeTab create(Component title, Supplier<ItemStack> icon) {
        return new CreativeModeTab(title, icon);
    }

    /** Adds the stacks to the registered tab; each is made when the tab is shown. */
    public static void appendStack(RegistrySupplier<CreativeModeTab> tab, Stream<Supplier<ItemStack>> stacks) {
        stacks.forEach(tab.get()::addDisplayItem);
    }
}
