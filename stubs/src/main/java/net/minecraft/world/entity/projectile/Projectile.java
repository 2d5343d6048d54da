// Plain stand-in for Minecraft: a projectile with an owner; its base tick does not move it.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(Entity owner) {
        this.owner = owner;
    }

    public Entity getOwner() {
        return this.owner;
    }

    /** Launches along (x, y, z) at {@code velocity}, spread by a random share of {@code inaccuracy}. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 direction = new Vec3(x, y, z).normalize().add(this.random.nextGaussian() * 0.0075 * inaccuracy,
                this.random.nextGaussian() * 0.0075 * inaccuracy, this.random.nextGaussian() * 0.0075 * inaccuracy);
        Vec3 motion = direction.scale(velocity);
        this.setDeltaMovement(motion);
        this.setYRot((float) Math.toDegrees(Math.atan2(-motion.x, motion.z)));
        this.setXRot((float) Math.toDegrees(-Math.atan2(motion.y, motion.horizontalDistance())));
    }

    /** Only living things are hit. */
    protected boolean canHitEntity(Entity entity) {
        // Minecraft also lets some non-living entities, such as end crystals, be hit.
        return entity instanceof LivingEntity && entity.isAlive();
    }

    protected void onHitEntity(EntityHitResult result) {
    }
}
