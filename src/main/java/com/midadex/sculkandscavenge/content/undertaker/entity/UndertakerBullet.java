/*
 * Moves an Undertaker projectile in a straight line and resolves its own hits. Each tick spawns
 * trail particles and runs the base projectile tick. On the server it then searches a box swept
 * along this tick's motion for hittable entities and raycasts blocks along the same path. An
 * entity hit goes through onHitEntity, which damages the target and discards the bullet, while a
 * block hit discards it directly. Position advances by the delta movement only when nothing was
 * hit, and rotation is then re-derived from the motion.
 */
package com.midadex.sculkandscavenge.content.undertaker.entity;

import com.midadex.sculkandscavenge.content.undertaker.ai.CombatController;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Undertaker projectile. Flies without gravity, leaves an ash/flame/smoke trail, and
 * deals damage (optionally armor-piercing) to the first entity it hits on the server.
 */
public class UndertakerBullet extends Projectile {

    /** Base damage; {@link #setDamage(float)} overrides it. */
    private float damage = 5.0f;
    /** Armor-piercing amount passed to {@link CombatController#hurtPiercing}. */
    private float armorPierce = 0.0f;

    /**
     * Gravity is switched off here and this class's tick applies no drag, so the bullet keeps the
     * delta movement it was given.
     */
    public UndertakerBullet(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
        this.setNoGravity(true);
    }

    /**
     * Read only in onHitEntity on the server, so it must be set before the bullet hits.
     */
    public void setDamage(float damage) {
        this.damage = damage;
    }

    /**
     * Passed unchanged to CombatController.hurtPiercing for living targets; non-living targets
     * take plain damage and ignore this value.
     */
    public void setArmorPierce(float armorPierce) {
        this.armorPierce = armorPierce;
    }

    /**
     * Returns a constant 2.6, unaffected by the damage or pierce fields.
     */
    public float launchSpeed() {
        return 2.6f;
    }

    /**
     * No synced fields, so damage and pierce exist only on the side that sets them; that is enough
     * because only the server applies damage.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    /**
     * Nothing is written or read, so a bullet restored from a save falls back to 5.0 damage and 0
     * pierce.
     */
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {}

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {}

    /**
     * The bullet itself can't be damaged.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    /**
     * Never hits its owner.
     */
    @Override
    protected boolean canHitEntity(Entity entity) {
        // The same predicate filters the swept-box search in tick, so the owner is excluded there
        // too.
        return entity != this.getOwner() && super.canHitEntity(entity);
    }

    @Override
    public void tick() {
        if (this.level() != null) {
            // xOld, yOld and zOld hold the position at the start of the tick; the midpoint between
            // that and the current position fills gaps in the trail, and it is skipped while
            // firstTick is set.
            if (!this.firstTick) {
                // Each velocity component is nextDouble() * 0.1 - 0.05, which falls in [-0.05,
                // 0.05); for example, a draw of 0.7 gives 0.02.
                this.level().addParticle(ParticleTypes.ASH, (this.getX() + this.xOld) / 2.0, (this.getY() + this.yOld) / 2.0, (this.getZ() + this.zOld) / 2.0, this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05);
                this.level().addParticle(ParticleTypes.FLAME, (this.getX() + this.xOld) / 2.0, (this.getY() + this.yOld) / 2.0, (this.getZ() + this.zOld) / 2.0, this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05);
                this.level().addParticle(ParticleTypes.SMOKE, (this.getX() + this.xOld) / 2.0, (this.getY() + this.yOld) / 2.0, (this.getZ() + this.zOld) / 2.0, this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05);
            }
            // A second set is placed at the current position, so up to six particles spawn in this
            // block.
            this.level().addParticle(ParticleTypes.ASH, this.getX(), this.getY(), this.getZ(), this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05);
            this.level().addParticle(ParticleTypes.FLAME, this.getX(), this.getY(), this.getZ(), this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05);
            this.level().addParticle(ParticleTypes.SMOKE, this.getX(), this.getY(), this.getZ(), this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05);
        }
        // Custom hit detection: entities in the box swept along this tick's motion,
        // then a block raycast along the same path.
        super.tick();
        // Motion is read after super.tick(), so the sweep, the raycast and the step below all use
        // the same vector.
        Vec3 movement = this.getDeltaMovement();
        Vec3 next = this.position().add(movement);
        if (this.level() instanceof ServerLevel) {
            // Example: moving (2.6, 0, 0) with a 0.25-wide box, the swept box spans 0.25 + 2.6 +
            // 0.4 = 3.25 blocks in x and 0.25 + 0.4 = 0.65 in y and z.
            AABB swept = this.getBoundingBox()
                .expandTowards(movement)
                .inflate(0.2);
            // Entities are tried in the order getEntities returns them; onHitEntity discards the
            // bullet, so the isRemoved check stops after the first one.
            for (Entity e : this.level().getEntities(this, swept, this::canHitEntity)) {
                this.onHitEntity(new EntityHitResult(e));
                if (this.isRemoved()) return;
            }
            // Traced from the current position to the next one against collision shapes while
            // ignoring fluids; on a hit the bullet is removed without stepping onto the block.
            BlockHitResult blockHit = this.level().clip(new ClipContext(
                this.position(), next, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this
            ));
            if (blockHit.getType() == HitResult.Type.BLOCK) {
                this.discard();
                return;
            }
        }
        // Reached on the client every tick, and on the server only when no entity or block was
        // hit; the position jumps by the full delta movement.
        this.setPos(next.x, next.y, next.z);
        this.updateRotationFromMovement();
        if (this.level() != null) {
            // Trail particles are emitted again around the new position after the step.
            if (!this.firstTick) {
                this.level().addParticle(ParticleTypes.ASH, (this.getX() + this.xOld) / 2.0, (this.getY() + this.yOld) / 2.0, (this.getZ() + this.zOld) / 2.0, this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05);
                this.level().addParticle(ParticleTypes.FLAME, (this.getX() + this.xOld) / 2.0, (this.getY() + this.yOld) / 2.0, (this.getZ() + this.zOld) / 2.0, this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05);
                this.level().addParticle(ParticleTypes.SMOKE, (this.getX() + this.xOld) / 2.0, (this.getY() + this.yOld) / 2.0, (this.getZ() + this.zOld) / 2.0, this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05);
            }
            this.level().addParticle(ParticleTypes.ASH, this.getX(), this.getY(), this.getZ(), this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05);
            this.level().addParticle(ParticleTypes.FLAME, this.getX(), this.getY(), this.getZ(), this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05);
            this.level().addParticle(ParticleTypes.SMOKE, this.getX(), this.getY(), this.getZ(), this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05);
        }
        // A tickCount above 100 ends the bullet; at 2.6 blocks per tick that caps travel at
        // roughly 260 blocks.
        if (this.tickCount > 100) this.discard();
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        // Damage is applied only on the server, while the particle and discard steps below run on
        // either side.
        if (this.level() instanceof ServerLevel server) {
            // Only a living owner is credited as the attacker.
            Entity owner = this.getOwner();
            // The bullet is the direct source; the attacker is the living owner, or null for any
            // other owner.
            DamageSource source = server.damageSources().mobProjectile(this,
                owner instanceof LivingEntity living ? living : null);
            // Living targets take armor-piercing damage; anything else is hurt normally.
            if (target instanceof LivingEntity hitLiving) {
                CombatController.hurtPiercing(hitLiving, source, this.damage, this.armorPierce);
            } else {
                target.hurt(source, this.damage);
            }
        }
        if (this.level() != null) {
            if (!this.firstTick) {
                this.level().addParticle(ParticleTypes.ASH, (this.getX() + this.xOld) / 2.0, (this.getY() + this.yOld) / 2.0, (this.getZ() + this.zOld) / 2.0, this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05);
                this.level().addParticle(ParticleTypes.FLAME, (this.getX() + this.xOld) / 2.0, (this.getY() + this.yOld) / 2.0, (this.getZ() + this.zOld) / 2.0, this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05);
                this.level().addParticle(ParticleTypes.SMOKE, (this.getX() + this.xOld) / 2.0, (this.getY() + this.yOld) / 2.0, (this.getZ() + this.zOld) / 2.0, this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05);
            }
            this.level().addParticle(ParticleTypes.ASH, this.getX(), this.getY(), this.getZ(), this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05);
            this.level().addParticle(ParticleTypes.FLAME, this.getX(), this.getY(), this.getZ(), this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05);
            this.level().addParticle(ParticleTypes.SMOKE, this.getX(), this.getY(), this.getZ(), this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05, this.getRandom().nextDouble() * 0.1 - 0.05);
        }
        // Discarding after any hit means each bullet damages at most one entity.
        this.discard();
    }

    /** Derive yaw/pitch from the current motion vector. */
    private void updateRotationFromMovement() {
        // Yaw is atan2(x, z) and pitch is atan2(y, horizontal), both in degrees; motion (1, 0, 0)
        // gives yaw 90 and pitch 0, and (0, 1, 0) gives pitch 90.
        Vec3 v = this.getDeltaMovement();
        double horizontal = v.horizontalDistance();
        this.setYRot((float) (Mth.atan2(v.x, v.z) * (180.0 / Math.PI)));
        this.setXRot((float) (Mth.atan2(v.y, horizontal) * (180.0 / Math.PI)));
        // The old rotations are set equal to the new ones, so render interpolation between ticks
        // has no stale angle to blend from.
        this.yRotO = this.getYRot();
        this.xRotO = this.getXRot();
    }

}
