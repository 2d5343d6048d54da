// Plain stand-in for Minecraft: a player's per-item cooldowns, counted down each tick.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> ticksLeft = new HashMap<>();

    public boolean isOnCooldown(Item item) {
        return this.ticksLeft.getOrDefault(item, 0) > 0;
    }

    public void addCooldown(Item item, int ticks) {
        this.ticksLeft.put(item, ticks);
    }

    public void tick() {
        this.ticksLeft.replaceAll((item, ticks) -> ticks - 1);
        this.ticksLeft.values().removeIf(ticks -> ticks <= 0);
    }
}
