// Plain stand-in for Minecraft: targets the last mob that hurt this one.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.Mob;

public class HurtByTargetGoal extends TargetGoal {
    private int timestamp = -1;

    /**
     * Ignores the class list; Minecraft skips attackers of those classes.
     */
    public HurtByTargetGoal(Mob mob, Class<?>... toIgnoreDamage) {
        super(mob, false);
    }

    @Override
    public boolean canUse() {
        return this.mob.getLastHurtByMobTimestamp() != this.timestamp && this.canAttack(this.mob.getLastHurtByMob());
    }

    @Override
    public void start() {
        this.mob.setTarget(this.mob.getLastHurtByMob());
        this.timestamp = this.mob.getLastHurtByMobTimestamp();
    }
}
