// Plain stand-in for Minecraft: a goal that sets the mob's target and keeps it while it is valid.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;

    protected TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
        this.mustSee = mustSee;
    }

    protected double getFollowDistance() {
        return this.mob.getAttributeValue(Attributes.FOLLOW_RANGE);
    }

    /** Whether this mob may take {@code target}: attackable, within follow range, seen if it must be. */
    protected boolean canAttack(LivingEntity target) {
        return target != null && TargetingConditions.forCombat().range(this.getFollowDistance()).test(this.mob, target)
                && (!this.mustSee || this.mob.hasLineOfSight(target));
    }

    @Override
    public boolean canContinueToUse() {
        // Drops an unseen target at once; Minecraft keeps it for a while first.
        return this.canAttack(this.mob.getTarget());
    }

    @Override
    public void stop() {
        this.mob.setTarget(null);
    }
}
