package com.midadex.sculkandscavenge.content.raven;

import com.midadex.sculkandscavenge.config.SculkAndScavengeConfig;
import com.midadex.sculkandscavenge.content.raven.entity.SculkenRavenEntity;
import com.midadex.sculkandscavenge.registry.ModEntities;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Summon ritual: a Soul Lantern over a Sculk Catalyst.
 *
 * Catalyst blooms near the charging lantern feed a chargeup; only when the charge is full
 * AND the raven capsule fits with clear sky does the raven spawn and the catalyst melt away.
 * If the raven cannot fit, nothing is consumed — the cluster keeps feeding the charge.
 */
public final class RavenRitual {
    /**
     * Charge is kept in memory only and keyed by dimension plus position, so identical coordinates
     * in different dimensions are counted separately. It does not survive a restart.
     */
    private static final Map<GlobalPos, Integer> PROGRESS = new HashMap<>();
    private static final int SENSOR_RADIUS = 12;
    private static final int SENSORS_PER_TIER = 4;
    private static final int MAX_SENSORS = 16;

    private RavenRitual() {
    }

    /**
     * The catalyst must carry a soul lantern with nothing motion-blocking above it.
     */
    private static boolean isPrimed(ServerLevel level, BlockPos catalyst) {
        BlockPos lantern = catalyst.above();
        return level.getBlockState(catalyst).is(Blocks.SCULK_CATALYST)
                && level.getBlockState(lantern).is(Blocks.SOUL_LANTERN)
                && level.getHeight(Heightmap.Types.MOTION_BLOCKING, lantern.getX(), lantern.getZ()) <= lantern.getY() + 1;
    }

    /**
     * Tallies a charge bloom for the catalyst and summons once enough have accumulated.
     */
    public static void onCatalystSpread(ServerLevel level, BlockPos catalystPos) {
        if (!SculkAndScavengeConfig.raven().enableRitual) {
            return;
        }
        GlobalPos key = GlobalPos.of(level.dimension(), catalystPos);
        if (!isPrimed(level, catalystPos)) {
            // A broken setup loses all of its accumulated charge instead of pausing.
            PROGRESS.remove(key);
            return;
        }
        // Each bloom adds one; the first bloom for a key stores 1.
        int charge = PROGRESS.merge(key, 1, Integer::sum);
        chargeFeedback(level, catalystPos, charge);
        // When the summon is blocked, the charge stays at or above the threshold, so every later
        // bloom tries to summon again.
        if (charge >= SculkAndScavengeConfig.raven().ritualBlooms && trySummon(level, catalystPos)) {
            PROGRESS.remove(key);
        }
    }

    private static void chargeFeedback(ServerLevel level, BlockPos catalystPos, int charge) {
        Vec3 c = Vec3.atCenterOf(catalystPos.above());
        level.sendParticles(ParticleTypes.SCULK_SOUL, c.x, c.y + 0.4, c.z, 6 + charge, 0.3, 0.5, 0.3, 0.01);
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, c.x, c.y + 0.4, c.z, 4, 0.3, 0.4, 0.3, 0.01);
        // The pitch rises 0.03 per charge, so a charge of 10 plays at 0.9.
        level.playSound(null, catalystPos, SoundEvents.SCULK_CATALYST_BLOOM, SoundSource.BLOCKS, 1.0F, 0.6F + charge * 0.03F);
    }

    /**
     * Attempts the summon; returns false only when the raven has no room to spawn, so the
     * ritual stays pending.
     */
    private static boolean trySummon(ServerLevel level, BlockPos catalystPos) {
        SculkenRavenEntity raven = ModEntities.SCULKEN_RAVEN.get().create(level);
        if (raven == null) {
            // A failed entity creation still reports success, so the charge is cleared without
            // anything being spawned.
            return true;
        }

        raven.moveTo(catalystPos.getX() + 0.5, catalystPos.getY() + 1.0, catalystPos.getZ() + 0.5,
                level.getRandom().nextFloat() * 360.0F, 0.0F);
        // The bounding box has to match the entity's dimensions at the new position before fits
        // reads it.
        raven.refreshDimensions();
        if (!fits(level, raven, catalystPos)) {
            blockedFeedback(level, catalystPos);
            return false;
        }

        // The lantern is removed before the catalyst is replaced, and both happen only after the
        // fit check passes, so a blocked ritual never consumes blocks.
        level.removeBlock(catalystPos.above(), false);
        level.setBlockAndUpdate(catalystPos, Blocks.SCULK.defaultBlockState());
        spreadSculk(level, catalystPos);
        RavenCombat.sculkFlameExplosion(level, Vec3.atCenterOf(catalystPos), 3.0);
        level.playSound(null, catalystPos, SoundEvents.SCULK_CATALYST_BLOOM, SoundSource.BLOCKS, 2.0F, 0.5F);
        level.playSound(null, catalystPos, SoundEvents.WARDEN_EMERGE, SoundSource.HOSTILE, 2.0F, 1.0F);

        raven.finalizeSpawn(level, level.getCurrentDifficultyAt(catalystPos), MobSpawnType.EVENT, null);
        // The difficulty tier is set before the entity enters the world.
        raven.setDifficultyTier(difficultyTier(level, catalystPos));
        // Health is reset to full after the spawn setup, in case that setup changed the maximum.
        raven.setHealth(raven.getMaxHealth());
        level.addFreshEntity(raven);
        return true;
    }

    /**
     * Tier from sculk sensors around the catalyst: 4 sensors per stage step, capped.
     */
    private static int difficultyTier(ServerLevel level, BlockPos center) {
        int sensors = 0;
        for (BlockPos pos : BlockPos.betweenClosed(
                center.offset(-SENSOR_RADIUS, -SENSOR_RADIUS, -SENSOR_RADIUS),
                center.offset(SENSOR_RADIUS, SENSOR_RADIUS, SENSOR_RADIUS))) {
            // The cube scan is narrowed to a sphere of radius 12.
            if (pos.distSqr(center) <= SENSOR_RADIUS * SENSOR_RADIUS
                    && level.getBlockState(pos).is(Blocks.SCULK_SENSOR)) {
                sensors++;
            }
        }
        // The count is capped at 16 before dividing, so the tier ranges from 0 to 4; for example,
        // 9 sensors give tier 2.
        return Math.min(sensors, MAX_SENSORS) / SENSORS_PER_TIER;
    }

    private static boolean fits(ServerLevel level, Entity raven, BlockPos catalystPos) {
        BlockPos lantern = catalystPos.above();
        AABB box = raven.getBoundingBox();
        BlockPos min = BlockPos.containing(box.minX, box.minY, box.minZ);
        // The epsilon keeps a box edge lying exactly on a block boundary from pulling in the next
        // block.
        BlockPos max = BlockPos.containing(box.maxX - 1.0E-6, box.maxY - 1.0E-6, box.maxZ - 1.0E-6);
        for (BlockPos pos : BlockPos.betweenClosed(min, max)) {
            if (pos.equals(catalystPos) || pos.equals(lantern)) {
                continue; // both are removed or replaced by the summon itself
            }
            // Only blocks with a collision shape obstruct the spawn; air, plants and similar
            // blocks do not.
            if (!level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Feedback when the raven has no room to spawn; the ritual is not consumed.
     */
    private static void blockedFeedback(ServerLevel level, BlockPos catalystPos) {
        Vec3 c = Vec3.atCenterOf(catalystPos.above());
        level.sendParticles(ParticleTypes.LARGE_SMOKE, c.x, c.y + 0.5, c.z, 15, 0.4, 0.4, 0.4, 0.02);
        level.playSound(null, catalystPos, SoundEvents.SCULK_CATALYST_BLOOM, SoundSource.BLOCKS, 1.5F, 0.3F);
    }

    private static void spreadSculk(ServerLevel level, BlockPos center) {
        // The scan is a 5x5 area across the catalyst layer and the one below it, with a higher 55%
        // chance per block than a normal bloom.
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-2, -1, -2), center.offset(2, 0, 2))) {
            if (level.getRandom().nextFloat() < 0.55F
                    && !level.getBlockState(pos).isAir()
                    && level.getBlockState(pos.above()).isAir()) {
                level.setBlockAndUpdate(pos.immutable(), Blocks.SCULK.defaultBlockState());
            }
        }
    }
}
