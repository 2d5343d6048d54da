// Plain stand-in for Minecraft: walks a mob straight toward a point at speed x movement speed.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    /** Horizontal distance at which a point counts as reached. */
    private static final double REACHED = 1.0;
    private final Mob mob;
    private Vec3 wanted;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(Entity entity, double speedModifier) {
        return this.moveTo(entity.getX(), entity.getY(), entity.getZ(), speedModifier);
    }

    public boolean moveTo(double x, double y, double z, double speedModifier) {
        this.wanted = new Vec3(x, y, z);
        this.speedModifier = speedModifier;
        // Always true, with no route worked out; Minecraft's returns false when it finds no path.
        return true;
    }

    public void stop() {
        this.wanted = null;
        this.mob.zza = 0.0F;
    }

    public boolean isDone() {
        return this.wanted == null;
    }

    /** Faces the point and walks on, or stops once it is reached. */
    public void tick() {
        if (this.wanted == null) {
            return;
        }
        double dx = this.wanted.x - this.mob.getX();
        double dz = this.wanted.z - this.mob.getZ();
        if (dx * dx + dz * dz < REACHED * REACHED) {
            this.stop();
            return;
        }
        this.mob.setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
        this.mob.setSpeed((float) (this.speedModifier * this.mob.getAttributeValue(Attributes.MOVEMENT_SPEED)));
        this.mob.zza = 1.0F;
    }
}
