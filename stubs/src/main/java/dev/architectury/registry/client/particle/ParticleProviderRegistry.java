// Plain stand-in for Architectury: particle providers by particle type, made with their sprite sets
// on the client.
package dev.architectury.registry.client.particle;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

public final class ParticleProviderRegistry {
    private static final Map<Supplier<? extends ParticleType<?>>, DeferredParticleProvider<?>> PROVIDERS =
            new LinkedHashMap<>();

    private ParticleProviderRegistry() {
    }

    public static <T extends ParticleOptions> void register(Supplier<? extends ParticleType<T>> type,
                                                            DeferredParticleProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    /** The provider registered for the type, or null. */
    public static DeferredParticleProvider<?> get(ParticleType<?> type) {
        return PROVIDERS.entrySet().stream().filter(entry -> entry.getKey().get() == type)
                .map(Map.Entry::getValue).findFirst().orElse(null);
    }

    @FunctionalInterface
    public interface DeferredParticleProvider<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
