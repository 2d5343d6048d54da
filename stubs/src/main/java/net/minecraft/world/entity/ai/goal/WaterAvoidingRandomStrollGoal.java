// Plain stand-in for Minecraft: now and then walks to a random dry point nearby (inside the
// restriction when the mob has one).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;

public class WaterAvoidingRandomStrollGoal extends Goal {
    private final Mob mob;
    private final double speedModifier;
    private BlockPos wanted;

    public WaterAvoidingRandomStrollGoal(Mob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
    }

    @Override
    public boolean canUse() {
        if (!this.mob.getNavigation().isDone() || this.mob.getRandom().nextInt(120) != 0) {
            return false;
        }
        BlockPos from = this.mob.hasRestriction() ? this.mob.getRestrictCenter() : this.mob.blockPosition();
        int reach = this.mob.hasRestriction() ? Math.min(10, (int) this.mob.getRestrictRadius()) : 10;
        // Keeps the y level and checks only for fluid; Minecraft also varies height and picks
        // walkable land.
        this.wanted = from.offset(this.mob.getRandom().nextInt(2 * reach + 1) - reach, 0,
                this.mob.getRandom().nextInt(2 * reach + 1) - reach);
        return this.mob.level().getFluidState(this.wanted).isEmpty();
    }

    @Override
    public boolean canContinueToUse() {
        return !this.mob.getNavigation().isDone();
    }

    @Override
    public void start() {
        this.mob.getNavigation().moveTo(this.wanted.getX() + 0.5, this.wanted.getY(), this.wanted.getZ() + 0.5,
                this.speedModifier);
    }
}
