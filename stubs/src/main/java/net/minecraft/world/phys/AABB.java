// Plain stand-in for Minecraft: an axis-aligned box.
package net.minecraft.world.phys;

import java.util.Optional;

public class AABB {
    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    public static AABB ofSize(Vec3 center, double xSize, double ySize, double zSize) {
        return new AABB(center.x - xSize / 2, center.y - ySize / 2, center.z - zSize / 2,
                center.x + xSize / 2, center.y + ySize / 2, center.z + zSize / 2);
    }

    public AABB inflate(double amount) {
        return this.inflate(amount, amount, amount);
    }

    public AABB inflate(double x, double y, double z) {
        return new AABB(this.minX - x, this.minY - y, this.minZ - z, this.maxX + x, this.maxY + y, this.maxZ + z);
    }

    public AABB move(double x, double y, double z) {
        return new AABB(this.minX + x, this.minY + y, this.minZ + z, this.maxX + x, this.maxY + y, this.maxZ + z);
    }

    /** Grows the box toward the motion on each axis. */
    public AABB expandTowards(Vec3 motion) {
        return new AABB(this.minX + Math.min(0, motion.x), this.minY + Math.min(0, motion.y), this.minZ + Math.min(0, motion.z),
                this.maxX + Math.max(0, motion.x), this.maxY + Math.max(0, motion.y), this.maxZ + Math.max(0, motion.z));
    }

    public Vec3 getCenter() {
        return new Vec3((this.minX + this.maxX) / 2, (this.minY + this.maxY) / 2, (this.minZ + this.maxZ) / 2);
    }

    public boolean intersects(AABB o) {
        return this.minX < o.maxX && this.maxX > o.minX && this.minY < o.maxY && this.maxY > o.minY
                && this.minZ < o.maxZ && this.maxZ > o.minZ;
    }

    public double min(int axis) {
        return axis == 0 ? this.minX : axis == 1 ? this.minY : this.minZ;
    }

    public double max(int axis) {
        return axis == 0 ? this.maxX : axis == 1 ? this.maxY : this.maxZ;
    }

    /**
     * How far {@code moving} may travel by {@code offset} along the axis before it meets this box;
     * boxes that do not overlap it on the other two axes never stop it.
     */
    public double collide(int axis, AABB moving, double offset) {
        for (int other = 0; other < 3; other++) {
            if (other != axis && (moving.max(other) <= this.min(other) || moving.min(other) >= this.max(other))) {
                return offset;
            }
        }
        if (offset > 0 && moving.max(axis) <= this.min(axis)) {
            return Math.min(offset, this.min(axis) - moving.max(axis));
        }
        if (offset < 0 && moving.min(axis) >= this.max(axis)) {
            return Math.max(offset, this.max(axis) - moving.min(axis));
        }
        return offset;
    }

    /** Where the segment from {@code from} to {@code to} first enters this box, if it does. */
    public Optional<Vec3> clip(Vec3 from, Vec3 to) {
        double[] start = {from.x, from.y, from.z};
        double[] delta = {to.x - from.x, to.y - from.y, to.z - from.z};
        double enter = 0.0;
        double exit = 1.0;
        for (int axis = 0; axis < 3; axis++) {
            if (Math.abs(delta[axis]) < 1.0E-9) {
                if (start[axis] < this.min(axis) || start[axis] > this.max(axis)) {
                    return Optional.empty();
                }
                continue;
            }
            double t1 = (this.min(axis) - start[axis]) / delta[axis];
            double t2 = (this.max(axis) - start[axis]) / delta[axis];
            enter = Math.max(enter, Math.min(t1, t2));
            exit = Math.min(exit, Math.max(t1, t2));
        }
        // A start inside the box gives the start itself here, while Minecraft reports a hit only
        // where the segment crosses a face it enters through, so it gives none.
        return enter <= exit ? Optional.of(from.add(delta[0] * enter, delta[1] * enter, delta[2] * enter)) : Optional.empty();
    }
}
