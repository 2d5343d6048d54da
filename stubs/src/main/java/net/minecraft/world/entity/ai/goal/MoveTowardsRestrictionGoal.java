// Plain stand-in for Minecraft: walks a mob that is outside its restriction back to its centre.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;

public class MoveTowardsRestrictionGoal extends Goal {
    private final Mob mob;
    private final double speedModifier;

    public MoveTowardsRestrictionGoal(Mob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
    }

    @Override
    public boolean canUse() {
        return !this.mob.isWithinRestriction();
    }

    @Override
    public boolean canContinueToUse() {
        return !this.mob.getNavigation().isDone();
    }

    @Override
    public void start() {
        BlockPos center = this.mob.getRestrictCenter();
        // Paths straight to the centre; Minecraft walks to a random point toward it.
        this.mob.getNavigation().moveTo(center.getX() + 0.5, center.getY(), center.getZ() + 0.5, this.speedModifier);
    }
}
