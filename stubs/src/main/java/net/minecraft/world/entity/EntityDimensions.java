// Plain stand-in for Minecraft: an entity's box size.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public record EntityDimensions(float width, float height) {
    public static EntityDimensions scalable(float width, float height) {
        return new EntityDimensions(width, height);
    }

    /** The box standing on {@code pos}, centred on it horizontally. */
    public AABB makeBoundingBox(Vec3 pos) {
        double half = this.width / 2.0;
        return new AABB(pos.x - half, pos.y, pos.z - half, pos.x + half, pos.y + this.height, pos.z + half);
    }
}
