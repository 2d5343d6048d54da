// Plain stand-in for Minecraft: an entity's synced values; a changed value calls the entity's
// onSyncedDataUpdated, and the client mirror copies them across.
package net.minecraft.network.syncher;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static int nextId;
    private final Entity entity;
    private final Map<EntityDataAccessor<?>, Object> values;

    private SynchedEntityData(Entity entity, Map<EntityDataAccessor<?>, Object> values) {
        this.entity = entity;
        this.values = values;
    }

    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        // The owner class is ignored, and one counter is shared by all entity classes, unlike
        // Minecraft, which numbers ids within each class hierarchy.
        return new EntityDataAccessor<>(nextId++, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        if (!this.values.containsKey(key)) {
            throw new IllegalArgumentException("Undefined synced data " + key.id());
        }
        return (T) this.values.get(key);
    }

    public <T> void set(EntityDataAccessor<T> key, T value) {
        if (!Objects.equals(this.get(key), value)) {
            this.values.put(key, value);
            this.entity.onSyncedDataUpdated(key);
        }
    }

    /** Sets every value of this entity's data on another entity's, as the network would. */
    @SuppressWarnings("unchecked")
    public void copyTo(SynchedEntityData other) {
        this.values.forEach((key, value) -> other.set((EntityDataAccessor<Object>) key, value));
    }

    public static class Builder {
        private final Entity entity;
        private final Map<EntityDataAccessor<?>, Object> values = new LinkedHashMap<>();

        public Builder(Entity entity) {
            this.entity = entity;
        }

        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            this.values.put(key, value);
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(this.entity, this.values);
        }
    }
}
