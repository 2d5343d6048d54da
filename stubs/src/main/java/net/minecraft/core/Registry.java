// Plain stand-in for Minecraft: a registry's entries by id, in registration order.
package net.minecraft.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Registry<T> {
    private static final Map<ResourceKey<?>, Registry<?>> REGISTRIES = new HashMap<>();
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> Registry<T> of(ResourceKey<Registry<T>> key) {
        // Any key gets a new empty registry on first request, and nothing here freezes a registry,
        // so late registration works, where Minecraft throws once a registry is frozen.
        return (Registry<T>) REGISTRIES.computeIfAbsent(key, k -> new Registry<>());
    }

    public void register(ResourceLocation id, T value) {
        if (this.byId.putIfAbsent(id, value) != null) {
            throw new IllegalStateException("Duplicate registration of " + id);
        }
    }

    public T get(ResourceLocation id) {
        return this.byId.get(id);
    }

    public ResourceLocation getKey(Object value) {
        for (Map.Entry<ResourceLocation, T> entry : this.byId.entrySet()) {
            if (entry.getValue() == value) {
                return entry.getKey();
            }
        }
        return null;
    }

    public Map<ResourceLocation, T> entries() {
        return Collections.unmodifiableMap(this.byId);
    }
}
