// Plain stand-in for Minecraft: the parameters each kind of loot roll requires.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public final class LootContextParamSets {
    public static final Set<LootContextParam<?>> CHEST = Set.of(LootContextParams.ORIGIN);

    private LootContextParamSets() {
    }
}
