// Plain stand-in for Minecraft: a named loot context parameter.
package net.minecraft.world.level.storage.loot.parameters;

public record LootContextParam<T>(String name) {
}
