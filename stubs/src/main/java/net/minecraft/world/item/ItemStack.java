// Plain stand-in for Minecraft: a count of one item.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /**
     * Gives null for EMPTY, unlike Minecraft, where any empty stack reports air.
     */
    public Item getItem() {
        return this.item;
    }

    public int getCount() {
        return this.count;
    }

    public boolean isEmpty() {
        return this.item == null || this.count <= 0;
    }

    public boolean is(Item other) {
        return !this.isEmpty() && this.item == other;
    }

    public void shrink(int amount) {
        this.count -= amount;
    }
}
