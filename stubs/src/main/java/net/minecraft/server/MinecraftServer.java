// Plain stand-in for Minecraft: the server, holding the loot tables read from data.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public class MinecraftServer {
    private final LootTables lootTables = new LootTables();

    public LootTables reloadableRegistries() {
        return this.lootTables;
    }

    public static final class LootTables {
        private final Map<ResourceKey<LootTable>, LootTable> loaded = new HashMap<>();

        public LootTable getLootTable(ResourceKey<LootTable> key) {
            // A table is read from data on first request and then cached, rather than loaded with
            // the data at reload.
            return this.loaded.computeIfAbsent(key, k -> LootTable.load(k.location()));
        }
    }
}
