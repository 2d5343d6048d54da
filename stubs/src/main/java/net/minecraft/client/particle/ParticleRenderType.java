// Plain stand-in for Minecraft: how a particle's quads are blended.
package net.minecraft.client.particle;

public enum ParticleRenderType {
    PARTICLE_SHEET_TRANSLUCENT
}
