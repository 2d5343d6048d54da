// Plain stand-in for Minecraft: the vanilla particle types the mod sends.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    public static final SimpleParticleType ASH = register("ash");
    public static final SimpleParticleType FLAME = register("flame");
    public static final SimpleParticleType SMOKE = register("smoke");
    public static final SimpleParticleType LARGE_SMOKE = register("large_smoke");
    public static final SimpleParticleType SCULK_SOUL = register("sculk_soul");
    public static final SimpleParticleType SCULK_CHARGE_POP = register("sculk_charge_pop");
    public static final SimpleParticleType SOUL_FIRE_FLAME = register("soul_fire_flame");
    public static final SimpleParticleType SOUL = register("soul");
    public static final SimpleParticleType EXPLOSION = register("explosion");
    public static final SimpleParticleType HEART = register("heart");

    private ParticleTypes() {
    }

    private static SimpleParticleType register(String path) {
        SimpleParticleType type = new SimpleParticleType();
        Registry.of(Registries.PARTICLE_TYPE).register(ResourceLocation.withDefaultNamespace(path), type);
        return type;
    }
}
