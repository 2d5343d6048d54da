// Plain stand-in for Architectury: entity renderer providers by entity type, for the client.
package dev.architectury.registry.client.level.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRendererRegistry {
    private static final Map<Supplier<? extends EntityType<?>>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    private EntityRendererRegistry() {
    }

    public static <T extends Entity> void register(Supplier<? extends EntityType<? extends T>> type,
                                                   EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    /** The provider registered for the type, or null. */
    public static EntityRendererProvider<?> get(EntityType<?> type) {
        return PROVIDERS.entrySet().stream().filter(entry -> entry.getKey().get() == type)
                .map(Map.Entry::getValue).findFirst().orElse(null);
    }
}
