// Plain stand-in for Minecraft: a container whose contents are rolled from a loot table when opened.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

public abstract class RandomizableContainerBlockEntity extends BlockEntity {
    private final List<ItemStack> items = new ArrayList<>();
    private ResourceKey<LootTable> lootTable;
    private long lootTableSeed;

    protected RandomizableContainerBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public void setLootTable(ResourceKey<LootTable> lootTable, long seed) {
        this.lootTable = lootTable;
        this.lootTableSeed = seed;
    }

    public ResourceKey<LootTable> getLootTable() {
        return this.lootTable;
    }

    /** Opening the container: its loot table, if any, is rolled into it once with its seed. */
    public void unpackLootTable(Player player) {
        // The player argument is ignored here, while Minecraft adds the player's luck and entity
        // to the roll.
        if (this.lootTable != null && this.level instanceof ServerLevel server) {
            LootTable table = server.getServer().reloadableRegistries().getLootTable(this.lootTable);
            LootParams params = new LootParams.Builder(server)
                    .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(this.getBlockPos()))
                    .create(LootContextParamSets.CHEST);
            // Appends the stacks to an unbounded list, while Minecraft spreads them over the
            // container's fixed slots.
            table.getRandomItems(params, this.lootTableSeed, this.items::add);
            this.lootTable = null;
        }
    }

    public List<ItemStack> getItems() {
        return this.items;
    }
}
