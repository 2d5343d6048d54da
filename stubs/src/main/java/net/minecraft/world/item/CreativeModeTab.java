// Plain stand-in for Minecraft: a creative tab whose icon and items are built when first shown.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    private final Supplier<ItemStack> icon;
    private final List<Supplier<ItemStack>> displayItems = new ArrayList<>();

    /** The stand-in draws no tabs, so the title is not kept. */
    public CreativeModeTab(Component displayName, Supplier<ItemStack> icon) {
        this.icon = icon;
    }

    public ItemStack getIconItem() {
        return this.icon.get();
    }

    public void addDisplayItem(Supplier<ItemStack> stack) {
        this.displayItems.add(stack);
    }

    public List<ItemStack> getDisplayItems() {
        return this.displayItems.stream().map(Supplier::get).toList();
    }
}
