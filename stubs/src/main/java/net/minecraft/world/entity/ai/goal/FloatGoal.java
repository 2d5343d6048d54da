// Plain stand-in for Minecraft: keeps a mob swimming up in water.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
    }

    @Override
    public boolean canUse() {
        return this.mob.isInWater();
    }

    @Override
    public void tick() {
        // Minecraft's goal jumps instead, and also works in lava.
        this.mob.setDeltaMovement(this.mob.getDeltaMovement().add(0.0, 0.04, 0.0));
    }
}
