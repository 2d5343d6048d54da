/*
 * Server-side shortcuts that spawn a single flat colored particle at given coordinates or at the
 * center of an entity's bounding box. Both go through ServerLevel.sendParticles so clients receive
 * them.
 */
package com.midadex.sculkandscavenge.particle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public final class ParticleHelpers {
    private ParticleHelpers() {
    }

    public static void flat(ServerLevel level, ParticleType<FlatColoredParticleOptions> type, double x, double y,
                            double z, float r, float g, float b, float scale) {
        // A count of 1 with zero offsets and zero speed puts exactly one particle at x, y, z with
        // no spread.
        level.sendParticles(new FlatColoredParticleOptions(type, r, g, b, scale), x, y, z,
                1, 0.0, 0.0, 0.0, 0.0);
    }

    /**
     * Scale comes before the color channels here but after them in flat. The call reorders them,
     * so watch the argument order when calling either method.
     */
    public static void flatAround(ServerLevel level, Entity entity, ParticleType<FlatColoredParticleOptions> type,
                                  float scale, float r, float g, float b) {
        flat(level, type, entity.getBoundingBox().getCenter().x, entity.getBoundingBox().getCenter().y,
                entity.getBoundingBox().getCenter().z, r, g, b, scale);
    }
}
