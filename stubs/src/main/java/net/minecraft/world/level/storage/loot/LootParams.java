// Plain stand-in for Minecraft: the context a loot table is rolled in.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootParams {
    private final ServerLevel level;

    private LootParams(ServerLevel level) {
        this.level = level;
    }

    public ServerLevel getLevel() {
        return this.level;
    }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public <T> Builder withParameter(LootContextParam<T> param, T value) {
            this.params.put(param, value);
            return this;
        }

        /** Fails when a parameter that the set requires was not given. */
        public LootParams create(Set<LootContextParam<?>> required) {
            // Only missing parameters fail here, while Minecraft also rejects ones the set does
            // not allow.
            for (LootContextParam<?> param : required) {
                if (!this.params.containsKey(param)) {
                    throw new IllegalArgumentException("Missing loot parameter " + param.name());
                }
            }
            // The given parameters are dropped, while Minecraft keeps them.
            return new LootParams(this.level);
        }
    }
}
