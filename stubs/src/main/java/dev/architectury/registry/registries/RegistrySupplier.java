// Plain stand-in for Architectury: a registry entry that exists once its DeferredRegister hands it
// over.
package dev.architectury.registry.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RegistrySupplier<T> implements Supplier<T> {
    private final ResourceLocation id;
    private final Supplier<? extends T> factory;
    private T value;

    RegistrySupplier(ResourceLocation id, Supplier<? extends T> factory) {
        this.id = id;
        this.factory = factory;
    }

    public ResourceLocation getId() {
        return this.id;
    }

    /** Fails before the entry is registered. */
    @Override
    public T get() {
        if (this.value == null) {
            throw new IllegalStateException("Registry entry " + this.id + " is not registered yet");
        }
        return this.value;
    }

    T create() {
        this.value = this.factory.get();
        return this.value;
    }
}
