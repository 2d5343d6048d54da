// Plain stand-in for Minecraft: who may be attacked: alive, not a creative player, within range.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class TargetingConditions {
    private double range = -1.0;

    private TargetingConditions() {
    }

    public static TargetingConditions forCombat() {
        return new TargetingConditions();
    }

    public TargetingConditions range(double range) {
        this.range = range;
        return this;
    }

    /**
     * Checks only identity, life, creative mode and range; Minecraft also rejects spectators and
     * allies, among others.
     */
    public boolean test(LivingEntity attacker, LivingEntity target) {
        if (attacker == target || !target.isAlive()) {
            return false;
        }
        if (target instanceof Player player && player.isCreative()) {
            return false;
        }
        return this.range < 0.0 || attacker == null || attacker.distanceToSqr(target) <= this.range * this.range;
    }
}
