// Plain stand-in for Minecraft: turns a mob's head toward a wanted point, a limited step per tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;
    private boolean looking;
    private double wantedX;
    private double wantedY;
    private double wantedZ;
    private float yMaxRotSpeed;
    private float xMaxRotAngle;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        this.setLookAt(entity.getX(), entity.getEyeY(), entity.getZ(), yMaxRotSpeed, xMaxRotAngle);
    }

    public void setLookAt(double x, double y, double z) {
        this.setLookAt(x, y, z, 10.0F, 40.0F);
    }

    private void setLookAt(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.yMaxRotSpeed = yMaxRotSpeed;
        this.xMaxRotAngle = xMaxRotAngle;
        this.looking = true;
    }

    /** One step toward the wanted point; the wish lasts one tick. */
    public void tick() {
        // When no point is wanted the head stays put here; Minecraft turns it back toward the body
        // and keeps it within range of the body.
        if (!this.looking) {
            return;
        }
        this.looking = false;
        double dx = this.wantedX - this.mob.getX();
        double dy = this.wantedY - this.mob.getEyeY();
        double dz = this.wantedZ - this.mob.getZ();
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        this.mob.yHeadRot += Mth.clamp(Mth.wrapDegrees(yaw - this.mob.yHeadRot), -this.yMaxRotSpeed, this.yMaxRotSpeed);
        this.mob.setXRot(this.mob.getXRot()
                + Mth.clamp(Mth.wrapDegrees(pitch - this.mob.getXRot()), -this.xMaxRotAngle, this.xMaxRotAngle));
    }
}
