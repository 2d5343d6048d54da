// Plain stand-in for Minecraft: the id of a tag over some kind of entry.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

/**
 * This has no registry key, unlike Minecraft's TagKey, so tags of different kinds with the same
 * path are equal.
 */
public record TagKey<T>(ResourceLocation location) {
    public static <T> TagKey<T> of(String path) {
        return new TagKey<>(ResourceLocation.withDefaultNamespace(path));
    }
}
