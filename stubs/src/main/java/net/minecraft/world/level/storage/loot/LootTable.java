// Plain stand-in for Minecraft: a loot table read from data/<ns>/loot_table/<path>.json (pools with
// constant or uniform rolls, weighted item entries and set_count).
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(new JsonObject());
    private final JsonObject json;

    private LootTable(JsonObject json) {
        this.json = json;
    }

    /** Reads the table from the class path; a missing table is the empty one. */
    public static LootTable load(ResourceLocation id) {
        String path = "data/" + id.namespace() + "/loot_table/" + id.path() + ".json";
        return ResourceManager.exists(path) ? new LootTable(ResourceManager.readJson(path)) : EMPTY;
    }

    public void getRandomItems(LootParams params, Consumer<ItemStack> output) {
        this.roll(params.getLevel().getRandom(), output);
    }

    public void getRandomItems(LootParams params, long seed, Consumer<ItemStack> output) {
        this.roll(RandomSource.create(seed), output);
    }

    private void roll(RandomSource random, Consumer<ItemStack> output) {
        if (!this.json.has("pools")) {
            return;
        }
        // Pool and entry conditions and bonus rolls are ignored, unlike Minecraft.
        for (JsonElement poolElement : this.json.getAsJsonArray("pools")) {
            JsonObject pool = poolElement.getAsJsonObject();
            int rolls = number(pool.get("rolls"), random);
            for (int i = 0; i < rolls; i++) {
                JsonObject entry = pickEntry(pool, random);
                // Entries other than items, such as tags or nested tables, give nothing here,
                // while Minecraft expands them.
                if (entry != null && "minecraft:item".equals(entry.get("type").getAsString())) {
                    Item item = Items.byId(ResourceLocation.parse(entry.get("name").getAsString()));
                    // Stacks are not split at the item's max stack size, as Minecraft splits them.
                    output.accept(new ItemStack(item, count(entry, random)));
                }
            }
        }
    }

    private static JsonObject pickEntry(JsonObject pool, RandomSource random) {
        int total = 0;
        for (JsonElement entry : pool.getAsJsonArray("entries")) {
            total += weight(entry.getAsJsonObject());
        }
        int pick = total > 0 ? random.nextInt(total) : 0;
        for (JsonElement entry : pool.getAsJsonArray("entries")) {
            pick -= weight(entry.getAsJsonObject());
            if (pick < 0) {
                return entry.getAsJsonObject();
            }
        }
        return null;
    }

    private static int weight(JsonObject entry) {
        return entry.has("weight") ? entry.get("weight").getAsInt() : 1;
    }

    private static int count(JsonObject entry, RandomSource random) {
        if (entry.has("functions")) {
            for (JsonElement function : entry.getAsJsonArray("functions")) {
                JsonObject f = function.getAsJsonObject();
                // Only the first set_count is used, while Minecraft applies every function in
                // order.
                if ("minecraft:set_count".equals(f.get("function").getAsString())) {
                    return number(f.get("count"), random);
                }
            }
        }
        return 1;
    }

    /** A constant number, or {"type": "minecraft:uniform", "min": a, "max": b} rounded down. */
    private static int number(JsonElement value, RandomSource random) {
        if (value.isJsonPrimitive()) {
            return value.getAsInt();
        }
        JsonObject range = value.getAsJsonObject();
        float min = range.get("min").getAsFloat();
        float max = range.get("max").getAsFloat();
        return (int) Math.floor(min + random.nextFloat() * (max - min + 1));
    }
}
