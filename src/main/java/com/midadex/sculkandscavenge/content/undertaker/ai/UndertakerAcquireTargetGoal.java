/*
 * Gives the mob the nearest player within range when it has no target. canUse looks up that player
 * and caches it, and start then passes it to setTarget and clears the cache; the goal system runs
 * start only after canUse succeeds.
 */
package com.midadex.sculkandscavenge.content.undertaker.ai;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;

/**
 * Targets the nearest player within range while the mob has no target.
 */
public final class UndertakerAcquireTargetGoal extends Goal {

    private final Mob mob;
    private final double range;
    private Player candidate;

    public UndertakerAcquireTargetGoal(Mob mob, double range) {
        this.mob = mob;
        this.range = range;
    }

    @Override
    public boolean canUse() {
        // An existing target is never replaced.
        if (this.mob.getTarget() != null) return false;
        TargetingConditions cond = TargetingConditions.forCombat().range(this.range);
        // Distance is measured from the mob's eye height.
        this.candidate = this.mob.level().getNearestPlayer(cond, this.mob, this.mob.getX(), this.mob.getEyeY(), this.mob.getZ());
        return this.candidate != null;
    }

    @Override
    public void start() {
        this.mob.setTarget(this.candidate);
        this.candidate = null;
    }
}
