// Plain stand-in for Architectury: entries queued for one registry, handed over in order by
// register().
package dev.architectury.registry.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class DeferredRegister<T> {
    private final String modId;
    private final ResourceKey<Registry<T>> registryKey;
    private final List<RegistrySupplier<? extends T>> entries = new ArrayList<>();
    private boolean registered;

    private DeferredRegister(String modId, ResourceKey<Registry<T>> registryKey) {
        this.modId = modId;
        this.registryKey = registryKey;
    }

    public static <T> DeferredRegister<T> create(String modId, ResourceKey<Registry<T>> registryKey) {
        return new DeferredRegister<>(modId, registryKey);
    }

    public <R extends T> RegistrySupplier<R> register(String path, Supplier<? extends R> factory) {
        return this.register(ResourceLocation.fromNamespaceAndPath(this.modId, path), factory);
    }

    public <R extends T> RegistrySupplier<R> register(ResourceLocation id, Supplier<? extends R> factory) {
        RegistrySupplier<R> entry = new RegistrySupplier<>(id, factory);
        this.entries.add(entry);
        return entry;
    }

    /** Creates every queued entry and puts it in its registry; only once. */
    public void register() {
        if (this.registered) {
            throw new IllegalStateException("Already registered: " + this.registryKey.location());
        }
        this.registered = true;
        // All queued entries are created at once, in queue order, when register() runs, not handed
        // to the loader's registrar at its registration time.
        Registry<T> registry = Registry.of(this.registryKey);
        for (RegistrySupplier<? extends T> entry : this.entries) {
            registry.register(entry.getId(), entry.create());
        }
    }
}
