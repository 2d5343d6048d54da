// Plain stand-in for Minecraft: the data a sent particle carries.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
