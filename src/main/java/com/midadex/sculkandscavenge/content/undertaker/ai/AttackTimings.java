/*
 * Defines the undertaker AI's fixed attack profiles. Each AttackDef bundles an attack kind,
 * animation trigger names, windup, recovery and cooldown durations, reach, an arc value, damage
 * and knockback. Durations, arc and knockback are constants. Reach and damage come from suppliers,
 * so the damage values and the sweep radius are read from SculkAndScavengeConfig each time they
 * are requested. Shared constants for a global cooldown, stagger length and jump smash chance sit
 * beside the profiles.
 */
package com.midadex.sculkandscavenge.content.undertaker.ai;

import com.midadex.sculkandscavenge.config.SculkAndScavengeConfig;

import java.util.function.DoubleSupplier;

public final class AttackTimings {

    private AttackTimings() {}

    public enum AttackKind { SHOVEL, HEAVY, SWEEP, PISTOL }

    public static final class AttackDef {
        private final AttackKind kind;
        private final String[]   animTriggers;
        private final int        windup;
        private final int        recovery;
        private final int        cooldown;
        private final DoubleSupplier range;
        private final double arcCos;
        private final DoubleSupplier damage;
        private final double     knockback;

        /**
         * Package-private, so only code in this package can create new attack profiles.
         */
        AttackDef(AttackKind kind, String[] animTriggers, int windup,
                  int recovery, int cooldown, DoubleSupplier range,
                  double arcCos, DoubleSupplier damage, double knockback) {
            this.kind = kind;
            this.animTriggers = animTriggers;
            this.windup = windup;
            this.recovery = recovery;
            this.cooldown = cooldown;
            this.range = range;
            this.arcCos = arcCos;
            this.damage = damage;
            this.knockback = knockback;
        }

        public AttackKind kind()         { return kind; }
        public String[]   animTriggers() { return animTriggers; }
        public int windup()              { return windup; }
        public int recovery()            { return recovery; }
        public int cooldown()            { return cooldown; }
        /**
         * Evaluates the supplier on every call, so config edits show up without rebuilding the
         * definition.
         */
        public double range()            { return range.getAsDouble(); }
        public double arcCos()           { return arcCos; }
        /**
         * The supplier yields a double, which is narrowed to float here.
         */
        public float damage()            { return (float) damage.getAsDouble(); }
        public double knockback()        { return knockback; }

        /** Total committed duration. */
        public int total() { return windup + recovery; }
    }

    public static final AttackDef BASIC_SHOVEL = new AttackDef(
            AttackKind.SHOVEL, new String[]{"basic_swing_1", "basic_swing_2"},
            5,  8, 30, () -> 4.25, 0.5,
            () -> SculkAndScavengeConfig.undertaker().basicShovelDamage, 0.0);

    public static final AttackDef HEAVY_SHOVEL = new AttackDef(
            AttackKind.HEAVY, new String[]{"long_swing_1", "long_swing_2"},
            16, 14, 70, () -> 4.85, 0.6,
            () -> SculkAndScavengeConfig.undertaker().heavyShovelDamage, 1.2);

    /**
     * Shares the SHOVEL kind with BASIC_SHOVEL, yet its windup, recovery and knockback of 1.6
     * exceed even HEAVY_SHOVEL's values.
     */
    public static final AttackDef JUMP_SMASH = new AttackDef(
            AttackKind.SHOVEL, new String[]{"jumpswing", "kick"},
            16, 16, 50, () -> 4.85, 0.55,
            () -> SculkAndScavengeConfig.undertaker().jumpSmashDamage, 1.6);

    /**
     * Reach is the config's sweepRadius rather than a constant. total() is 50 + 14 = 64, and its
     * cooldown of 380 is the longest of the five.
     */
    public static final AttackDef SWEEP = new AttackDef(
            AttackKind.SWEEP, new String[]{"charge_sweep"},
            50, 14, 380,
            () -> SculkAndScavengeConfig.undertaker().sweepRadius,
            -1.0,
            () -> SculkAndScavengeConfig.undertaker().sweepDamage,
            0.35);

    /**
     * total() is 20 + 50 = 70, the largest of the five, and its fixed reach of 28.0 far exceeds
     * the melee profiles' 4.25 to 4.85.
     */
    public static final AttackDef PISTOL = new AttackDef(
            AttackKind.PISTOL, new String[]{"shoot"},
            20, 50, 65, () -> 28.0, 0.5,
            () -> SculkAndScavengeConfig.undertaker().pistolDamage, 0.0);

    public static final int GLOBAL_COOLDOWN = 12;
    public static final int STAGGER = 16;
    /** Chance of a jump smash. */
    public static final float JUMP_SMASH_CHANCE = 1.0f;
}
