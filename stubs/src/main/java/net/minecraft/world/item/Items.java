// Plain stand-in for Minecraft: the vanilla items the host and the loot tables use.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying");
    public static final Item SHIELD = register("shield");
    public static final Item BONE = register("bone");
    public static final Item ROTTEN_FLESH = register("rotten_flesh");
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item GOLD_INGOT = register("gold_ingot");
    public static final Item BREAD = register("bread");
    public static final Item SADDLE = register("saddle");

    private Items() {
    }

    /** A vanilla or registered mod item by id. */
    public static Item byId(ResourceLocation id) {
        Item item = Registry.of(Registries.ITEM).get(id);
        if (item == null) {
            throw new IllegalArgumentException("Unknown item " + id);
        }
        return item;
    }

    /**
     * Every item gets default properties here; in Minecraft, for example, the totem is uncommon
     * and stacks to one.
     */
    private static Item register(String path) {
        Item item = new Item(new Item.Properties());
        Registry.of(Registries.ITEM).register(ResourceLocation.withDefaultNamespace(path), item);
        return item;
    }
}
