// Plain stand-in for Minecraft: who may be targeted: alive, attackable (in combat no creative
// player), within range.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class TargetingConditions {
    private final boolean isCombat;
    private double range = -1.0;

    private TargetingConditions(boolean isCombat) {
        this.isCombat = isCombat;
    }

    public static TargetingConditions forCombat() {
        return new TargetingConditions(true);
    }

    public static TargetingConditions forNonCombat() {
        return new TargetingConditions(false);
    }

    public TargetingConditions range(double range) {
        this.range = range;
        return this;
    }

    public boolean test(LivingEntity attacker, LivingEntity target) {
        if (attacker == target || !target.isAlive()) {
            return false;
        }
        if (this.isCombat && target instanceof Player player && player.isCreative()) {
            return false;
        }
        return this.range < 0.0 || attacker == null || attacker.distanceToSqr(target) <= this.range * this.range;
    }
}
