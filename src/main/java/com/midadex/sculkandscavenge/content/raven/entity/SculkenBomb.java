/*
 * Simulates a dropped bomb by hand on each tick: gravity and drag change the motion, and on the
 * server the path ahead is checked first for entities and then for blocks. The first hit of either
 * kind calls explode, which deals area damage scaled by the multiplier, spawns sculk flame
 * effects, plays a sound and removes the bomb. When nothing is hit the bomb moves to the next
 * position, and it is discarded once it is older than 200 ticks. A flame and sculk-soul trail is
 * drawn before and after each move.
 */
package com.midadex.sculkandscavenge.content.raven.entity;

import com.midadex.sculkandscavenge.config.SculkAndScavengeConfig;
import com.midadex.sculkandscavenge.content.raven.RavenCombat;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A Sculken Bomb: a gravity-affected flaming projectile. Detonates on contact with
 * an entity or a block, damaging the surrounding area.
 */
public class SculkenBomb extends Projectile {

    /**
     * With zero starting motion, one tick gives a y motion of (0 - 0.045) * 0.99 = -0.04455, and
     * horizontal speed shrinks by 1% per tick.
     */
    private static final double GRAVITY = 0.045D;
    private static final double DRAG = 0.99D;

    /**
     * Stays 1.0 unless setDamageMultiplier is called. It is not written to save data, so a bomb
     * loaded from a save falls back to 1.0.
     */
    private float damageMultiplier = 1.0F;

    public SculkenBomb(final EntityType<? extends Projectile> type, final Level level) {
        super(type, level);
    }

    /** Scales the base bombDamage config. */
    public void setDamageMultiplier(final float multiplier) {
        this.damageMultiplier = multiplier;
    }

    @Override
    protected void defineSynchedData(final SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(final CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(final CompoundTag tag) {
    }

    // The bomb cannot be damaged.
    @Override
    public boolean hurt(final DamageSource source, final float amount) {
        return false;
    }

    @Override
    protected boolean canHitEntity(final Entity entity) {
        // The owner is never a valid hit, so the bomb cannot go off on whoever dropped it; every
        // other rule comes from Projectile.
        return entity != this.getOwner() && super.canHitEntity(entity);
    }

    @Override
    public void tick() {
        this.spawnTrail();
        super.tick();

        Vec3 motion = this.getDeltaMovement();
        motion = motion.add(0, -GRAVITY, 0).scale(DRAG);
        this.setDeltaMovement(motion);

        // Built from the updated motion, and used both as the end point of the block clip and as
        // the new position when nothing is hit.
        final Vec3 next = this.position().add(motion);

        // Collision checks and detonation happen only on the server; a client copy just moves and
        // draws its trail.
        if (this.level() instanceof ServerLevel server) {
            // Entity hit (anyone but the owner) → detonate.
            for (final Entity e : this.level().getEntities(this, this.getBoundingBox().expandTowards(motion)
                    .inflate(0.2), this::canHitEntity)) {
                this.explode(server);
                return;
            }
            // Block hit → detonate at the contact point.
            final BlockHitResult blockHit = this.level().clip(new ClipContext(
                    this.position(),
                    next,
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE,
                    this
            ));
            if (blockHit.getType() == HitResult.Type.BLOCK) {
                // Moving to the clip point first makes the explosion centre the contact point
                // rather than the position before the move.
                this.setPos(blockHit.getLocation().x, blockHit.getLocation().y, blockHit.getLocation().z);
                this.explode(server);
                return;
            }
        }

        this.setPos(next.x, next.y, next.z);
        this.spawnTrail();
        // At 20 ticks per second, this limits a flight to about ten seconds.
        if (this.tickCount > 200) {
            this.discard();
        }
    }

    private void explode(final ServerLevel server) {
        final SculkAndScavengeConfig.Raven cfg = SculkAndScavengeConfig.raven();
        // Damage is bombDamage times the multiplier, so a multiplier of 0.5 halves it. The source
        // is indirect magic, credited to the bomb and its owner.
        RavenCombat.areaDamage(server, this, this.getOwner(), this.position(), cfg.bombRadius, cfg.bombDamage * this.damageMultiplier,
                server.damageSources().indirectMagic(this, this.getOwner()));
        RavenCombat.sculkFlameExplosion(server, this.position(), cfg.bombRadius);
        this.playSound(SoundEvents.WARDEN_SONIC_BOOM, 0.5F, 1.0F);
        this.discard();
    }

    private void spawnTrail() {
        // No particles are drawn on the first tick or when no level is attached.
        if (this.level() == null || this.firstTick) return;
        final RandomSource r = this.getRandom();
        // Each velocity component is nextDouble() * 0.06 - 0.03, which lies in [-0.03, 0.03).
        this.level().addParticle(ParticleTypes.SCULK_SOUL, this.getX(), this.getY(), this.getZ(),
                r.nextDouble() * 0.06 - 0.03, r.nextDouble() * 0.06 - 0.03, r.nextDouble() * 0.06 - 0.03);
        this.level().addParticle(ParticleTypes.FLAME, this.getX(), this.getY(), this.getZ(),
                r.nextDouble() * 0.06 - 0.03, r.nextDouble() * 0.06 - 0.03, r.nextDouble() * 0.06 - 0.03);
    }
}
