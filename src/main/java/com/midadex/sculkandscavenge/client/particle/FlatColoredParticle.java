/*
 * Draws a tinted, translucent particle as a flat square in the horizontal plane instead of a
 * camera-facing billboard. The Provider passes its sprite set and the options' color and scale to
 * the constructor, which pins the particle in place for 16 ticks. tick advances the sprite frame
 * by age. render interpolates position and roll, then emits the four CORNERS rotated about the
 * vertical axis, once in each order, so the square shows from above and below.
 */
package com.midadex.sculkandscavenge.client.particle;

import com.midadex.sculkandscavenge.particle.FlatColoredParticleOptions;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Tinted, translucent particle drawn as a horizontal quad lying flat in the XZ plane,
 * rotated by the particle's roll and visible from both sides.
 */
public class FlatColoredParticle extends TextureSheetParticle {
    // Unit-square corners as {cornerX, cornerZ, u01, v01}; the quad is emitted once in each
    // winding order so both faces are rendered.
    private static final float[][] CORNERS = {
            {-1F, -1F, 0F, 1F},
            {-1F, 1F, 0F, 0F},
            {1F, 1F, 1F, 0F},
            {1F, -1F, 1F, 1F},
    };

    private final SpriteSet sprites;

    /**
     * Package-private, so instances come through Provider. Motion is zeroed and gravity and
     * physics are turned off, so the quad stays where it spawned for its whole lifetime.
     */
    FlatColoredParticle(ClientLevel level, double x, double y, double z, FlatColoredParticleOptions options, SpriteSet sprites) {
        super(level, x, y, z);
        this.sprites = sprites;
        this.rCol = options.red();
        this.gCol = options.green();
        this.bCol = options.blue();
        this.quadSize = options.scale();
        this.lifetime = 16;
        this.gravity = 0F;
        this.hasPhysics = false;
        this.xd = 0D;
        this.yd = 0D;
        this.zd = 0D;
        setSpriteFromAge(sprites);
    }

    @Override
    public void tick() {
        super.tick();
        // super.tick ages the particle and removes it once age reaches lifetime; the guard skips
        // the frame update on that final tick.
        if (this.age < this.lifetime) {
            setSpriteFromAge(this.sprites);
        }
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    @Override
    public void render(VertexConsumer buffer, Camera camera, float partialTicks) {
        Vec3 cam = camera.getPosition();
        // Position is interpolated between the last tick and this one and made relative to the
        // camera, as the vertex buffer expects.
        float x = (float) (Mth.lerp(partialTicks, this.xo, this.x) - cam.x());
        float y = (float) (Mth.lerp(partialTicks, this.yo, this.y) - cam.y());
        float z = (float) (Mth.lerp(partialTicks, this.zo, this.z) - cam.z());
        float size = getQuadSize(partialTicks);
        float rot = Mth.lerp(partialTicks, this.oRoll, this.roll);
        float sin = Mth.sin(rot);
        float cos = Mth.cos(rot);
        int light = getLightColor(partialTicks);
        float u0 = getU0();
        float u1 = getU1();
        float v0 = getV0();
        float v1 = getV1();

        // Emitting the corners forward and then reversed produces both windings of the same quad.
        for (int index = 0; index < CORNERS.length; index++) {
            emit(buffer, x, y, z, size, sin, cos, light, CORNERS[index], u0, u1, v0, v1);
        }
        for (int index = CORNERS.length - 1; index >= 0; index--) {
            emit(buffer, x, y, z, size, sin, cos, light, CORNERS[index], u0, u1, v0, v1);
        }
    }

    private void emit(VertexConsumer buffer, float x, float y, float z, float size, float sin, float cos, int light, float[] corner, float u0, float u1, float v0, float v1) {
        float ox = corner[0] * size;
        float oz = corner[1] * size;
        // Rotates about Y by roll: for roll π/2 (sin 1, cos 0), size 1, corner (1, -1) gives dx =
        // 1·0 − (−1)·1 = 1 and dz = 1·1 + (−1)·0 = 1. y is never offset, so the quad stays
        // horizontal.
        float dx = ox * cos - oz * sin;
        float dz = ox * sin + oz * cos;
        // The 0/1 flags in CORNERS pick the minimum or maximum sprite coordinate, mapping the
        // texture onto the atlas region of the current frame.
        float u = corner[2] == 0F ? u0 : u1;
        float v = corner[3] == 0F ? v0 : v1;
        buffer.addVertex(x + dx, y, z + dz)
                .setUv(u, v)
                .setColor(this.rCol, this.gCol, this.bCol, this.alpha)
                .setLight(light);
    }

    public static class Provider implements ParticleProvider<FlatColoredParticleOptions> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(FlatColoredParticleOptions options, ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
            return new FlatColoredParticle(level, x, y, z, options, this.sprites);
        }
    }
}
