package com.midadex.sculkandscavenge.content.undertaker.ai;

import com.midadex.sculkandscavenge.config.SculkAndScavengeConfig;
import com.midadex.sculkandscavenge.content.undertaker.entity.UndertakerBullet;
import com.midadex.sculkandscavenge.content.undertaker.entity.UndertakerEntity;
import com.midadex.sculkandscavenge.particle.ParticleHelpers;
import com.midadex.sculkandscavenge.registry.ModEntities;
import com.midadex.sculkandscavenge.registry.ModParticles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The undertaker's combat logic. {@link #serverTick()} drives the whole loop:
 * pick an attack, play its animation, resolve damage once the wind-up has
 * elapsed, disrupt item use, react to ranged pressure, and reposition around
 * the target. Without a target it runs the warning sequence instead.
 */
public final class CombatController {

    /**
     * IDLE moves and may start an attack, ATTACKING runs one attack to its total, ADVANCE_SHOOT
     * runs the fixed walk-and-fire window; every exit goes through toIdle.
     */
    private enum State { IDLE, ATTACKING, ADVANCE_SHOOT }

    private final UndertakerEntity boss;
    private final RandomSource random;

    private State state = State.IDLE;
    /**
     * Non-null only while state is ATTACKING; toIdle clears it, so code that reads it must check
     * the state first.
     */
    private AttackTimings.AttackDef current;
    /**
     * Kept across toIdle so selectAttack can drop it from the next pool; it is never cleared.
     */
    private AttackTimings.AttackDef lastAttack;
    /** Attack to launch right after this one's recovery (used for the heavy's pistol follow-up). */
    private AttackTimings.AttackDef queuedAttack;
    /**
     * Counts ticks since the current attack or advance began; both start it at 0 and raise it
     * before checking timings, so the first checked value is 1.
     */
    private int actionTick;
    /**
     * Set once the wind-up resolves, so damage lands at most once per attack and onHeavyDamage can
     * no longer interrupt.
     */
    private boolean hitApplied;
    /** Short gap enforced after any attack so the boss never spams back-to-back swings. */
    private int globalCooldown;
    /**
     * Ticks left per attack; a missing entry counts as ready, and tickCooldowns floors every entry
     * at 0.
     */
    private final Map<AttackTimings.AttackDef, Integer> cooldowns = new HashMap<>();

    // --- relative positioning ---
    private MovementIntent intent = MovementIntent.NONE;
    /**
     * Used only by chooseIntent to avoid picking ADVANCE or RETREAT twice in a row; setIntent
     * keeps it equal to intent.
     */
    private MovementIntent lastIntent = MovementIntent.NONE;
    /**
     * Counted down only while the target is not fleeing; at 0 or below a new intent is chosen.
     */
    private int intentTicks;

    /** While >0 the boss chases the target and favors the pistol. */
    private static final int RANGED_PRESSURE_TICKS = 200;
    /**
     * Set to RANGED_PRESSURE_TICKS by onRangedDamage and lowered by one each tick, so repeated
     * hits refresh the window rather than add to it.
     */
    private int rangedPressure;

    // --- non-lethal warning for nearby players while the boss has no target ---
    private static final int WARN_NONE = 0, WARN_WATCH = 1, WARN_AIM = 2, WARN_SHOT = 3;
    private static final int WARN_RADIUS = 12;       // notices a player this close
    private static final int WATCH_TICKS = 30;       // watch before raising the pistol
    private static final int WARN_AIM_TICKS = 30;    // aim time before the warning shot
    private static final int WARN_SHOT_TICKS = 50;   // length of the warning-shot phase
    private static final double WARN_ESCALATE_DIST = 6.0;
    /**
     * Advances only NONE, WATCH, AIM, SHOT; resetWarning is the only way back to NONE.
     */
    private int warnStage = WARN_NONE;
    private int warnTimer;

    // --- advance: walk toward the target while shooting ---
    private static final int ADVANCE_SHOOT_TICKS = 30;    // shooting-while-moving window (~1.5s)
    private static final int ADVANCE_SHOOT_COOLDOWN = 120; // wait before another advance
    /**
     * Set when an advance ends; advances are only started while it is at 0.
     */
    private int advanceShootCooldown;

    public CombatController(UndertakerEntity boss) {
        this.boss = boss;
        this.random = boss.getRandom();
    }

    public boolean isAttacking() {
        return state == State.ATTACKING;
    }

    public void serverTick() {
        // Cooldowns tick before the early returns, so they keep running while the boss has no
        // target or is warning.
        tickCooldowns();

        LivingEntity target = boss.getTarget();
        if (target == null || !target.isAlive()) {
            // Finish a swing even if the target drops — don't freeze mid-attack.
            if (state == State.ATTACKING) {
                // Without a target the attack still plays to its total but resolveHit is never
                // called, so no damage lands, though the cooldown still applies; a queued
                // follow-up is dropped with the fight.
                if (++actionTick < current.total()) {
                    return;
                }
                applyCooldown(current);
                queuedAttack = null;
                toIdle();
                return;
            }
            // An advance in progress simply ends.
            if (state == State.ADVANCE_SHOOT) {
                toIdle();
                return;
            }
            warningTick(); // no combat target -> maybe warn a nearby player
            return;
        }

        // A target can appear mid-warning, for example after the handover in runWarningShot;
        // clearing here resets the action state before combat states set their own.
        if (warnStage != WARN_NONE) {
            resetWarning(); // hostile target acquired -> drop the non-lethal warning
        }
        boss.setAggressive(true);
        switch (state) {
            case IDLE -> {
                updateMovement(target);
                maybeStartAttack(target);
            }
            case ATTACKING -> runActiveAttack(target);
            case ADVANCE_SHOOT -> runAdvanceShoot(target);
        }
    }

    // -------------------------------------------------------------------------
    //  Warning — escalate from watching to a warning shot, then target the player
    // -------------------------------------------------------------------------

    public boolean isWarning() {
        return warnStage != WARN_NONE;
    }

    /**
     * Notice a nearby player, then cycle watch -> aim -> warning shots. Each
     * stage escalates once its time runs out or the player comes too close.
     */
    private void warningTick() {
        // Checked before looking for an intruder, so once shots begin the phase runs to its end
        // even if the player leaves.
        if (warnStage == WARN_SHOT) {
            runWarningShot();
            return;
        }
        Player intruder = findIntruder();
        if (intruder == null) {
            // Losing the intruder during WATCH or AIM drops the whole sequence; the next intruder
            // starts again from WATCH.
            if (warnStage != WARN_NONE) resetWarning();
            return;
        }
        boss.getNavigation().stop();
        boss.getLookControl().setLookAt(intruder, 30f, 30f);
        float dist = boss.distanceTo(intruder);
        // Counted before the switch, so WARN_NONE's reset to 0 takes effect and the watch time is
        // measured from the next tick.
        warnTimer++;

        switch (warnStage) {
            case WARN_NONE -> {
                boss.setObservedPlayer(intruder);
                boss.setActionState(UndertakerEntity.ACTION_WATCHING);
                warnStage = WARN_WATCH;
                warnTimer = 0;
            }
            case WARN_WATCH -> { // watch; escalate if ignored or too close
                // The watch stage escalates under 8 blocks, a wider ring than WARN_ESCALATE_DIST,
                // which the aim stage uses.
                if (warnTimer >= WATCH_TICKS || dist < 8.0) {
                    boss.setActionState(UndertakerEntity.ACTION_WARNING);
                    warnStage = WARN_AIM;
                    warnTimer = 0;
                }
            }
            case WARN_AIM -> { // pistol raised; escalate if ignored or too close
                if (warnTimer >= WARN_AIM_TICKS || dist < WARN_ESCALATE_DIST) {
                    boss.triggerAnim("locomotion", "aim_up_shoot");
                    warnStage = WARN_SHOT;
                    warnTimer = 0;
                }
            }
        }
    }

    /** Drive the warning-shot phase: two harmless shots, then hand the
     *  intruder over as the combat target when the phase ends. */
    private void runWarningShot() {
        boss.getNavigation().stop();
        warnTimer++;
        Player intruder = findIntruder();
        if (intruder != null) {
            boss.getLookControl().setLookAt(intruder, 30f, 30f);
        }
        // Two shots ten ticks apart, both well inside the WARN_SHOT_TICKS window.
        if (warnTimer == 6 || warnTimer == 16) {
            fireWarningShot();
        }
        if (warnTimer >= WARN_SHOT_TICKS) {
            // When the intruder has gone at the end, no target is set and the boss just returns to
            // the idle warning state.
            if (intruder != null) {
                boss.setTarget(intruder); // aggro handover -> combat next tick
            }
            resetWarning();
        }
    }

    /** Full reset of the warning stage and timer. */
    private void resetWarning() {
        this.warnStage = WARN_NONE;
        this.warnTimer = 0;
        boss.clearObservedPlayer();
        boss.setActionState(UndertakerEntity.ACTION_IDLE);
    }

    /** Nearest player that can be targeted within {@link #WARN_RADIUS}. */
    private Player findIntruder() {
        // Built per call; forCombat leaves out players that cannot be attacked, so those never
        // start the sequence.
        TargetingConditions conditions = TargetingConditions.forCombat().range(WARN_RADIUS);
        return boss.level().getNearestPlayer(conditions, boss, boss.getX(), boss.getEyeY(), boss.getZ());
    }

    /** One harmless round fired mostly upward. */
    private void fireWarningShot() {
        if (!(boss.level() instanceof ServerLevel server)) return;
        Vec3 eye = boss.getEyePosition();
        // Bias the shot straight up, leaning slightly in the look direction.
        Vec3 look = boss.getLookAngle();
        // Example: level look (1, 0, 0) gives (0.25, 1, 0) normalized, about 14 degrees off
        // vertical.
        Vec3 up = new Vec3(look.x * 0.25, 1.0, look.z * 0.25).normalize();
        UndertakerBullet bullet = new UndertakerBullet(ModEntities.UNDERTAKER_BULLET.get(), boss.level());
        bullet.setOwner(boss);
        bullet.setDamage(0f); // warning shot never hurts
        bullet.setPos(eye.x, eye.y, eye.z);
        bullet.shoot(up.x, up.y, up.z, bullet.launchSpeed(), 3.0f);
        boss.level().addFreshEntity(bullet);
        boss.playSound(SoundEvents.BLAZE_SHOOT, 1.0f, 1.0f);
        muzzleBlast(server, eye.add(up.scale(0.5)), up, 45, 30.0, 0.7, 1.1,
                ParticleTypes.FLAME, ParticleTypes.LARGE_SMOKE, boss.getRandom());
    }

    // -------------------------------------------------------------------------
    //  ADVANCE + SHOOT — walk at the target and fire while moving
    // -------------------------------------------------------------------------

    private void startAdvanceShoot() {
        state = State.ADVANCE_SHOOT;
        actionTick = 0;
        boss.setSprinting(false);
        boss.setActionState(UndertakerEntity.ACTION_ADVANCE_SHOOT);
    }

    /**
     * Runs the full ADVANCE_SHOOT_TICKS window unless the target is lost; onHeavyDamage does not
     * end it, since it only acts while ATTACKING.
     */
    private void runAdvanceShoot(LivingEntity target) {
        actionTick++;
        boss.getLookControl().setLookAt(target, 30f, 30f);
        boss.getNavigation().moveTo(target, 1.0); // keep walking it down
        // Two shots per advance at fixed ticks; they use the pistol's damage without going through
        // its cooldown.
        if (actionTick == 6 || actionTick == 14) {
            firePistolAt(target, AttackTimings.PISTOL.damage());
        }
        if (actionTick >= ADVANCE_SHOOT_TICKS) {
            advanceShootCooldown = ADVANCE_SHOOT_COOLDOWN;
            globalCooldown = AttackTimings.GLOBAL_COOLDOWN;
            toIdle();
        }
    }

    // -------------------------------------------------------------------------
    //  Attack lifecycle
    // -------------------------------------------------------------------------

    /**
     * Heavy damage taken before the hit lands interrupts the current attack
     * and puts it on cooldown. The pistol is exempt.
     */
    public void onHeavyDamage() {
        // Once hitApplied is set the attack cannot be interrupted, so a heavy follow-up queued by
        // a connected hit survives.
        if (state == State.ATTACKING && !hitApplied
                && current.kind() != AttackTimings.AttackKind.PISTOL) {
            applyCooldown(current);
            // Dropping the queue stops a pending follow-up from starting when the next attack
            // ends.
            queuedAttack = null;
            globalCooldown = AttackTimings.STAGGER;
            toIdle();
        }
    }

    /** Ranged hits on the boss start a pressure window. */
    public void onRangedDamage() {
        this.rangedPressure = RANGED_PRESSURE_TICKS;
    }

    private boolean underRangedPressure() {
        return rangedPressure > 0;
    }

    private void maybeStartAttack(LivingEntity target) {
        if (this.globalCooldown > 0) return;
        float dist = boss.distanceTo(target);
        // Sometimes close the gap walking-and-firing instead of swinging.
        if (advanceShootCooldown <= 0 && dist >= 6f && dist <= 14f && boss.hasLineOfSight(target)
                && random.nextFloat() < 0.6f) {
            startAdvanceShoot();
            return;
        }
        AttackTimings.AttackDef def = selectAttack(dist, target);
        // The arc is checked only for the chosen attack; a miss leaves the boss idle this tick and
        // it tries again next tick with a new random pick.
        if (def != null && frontal(target, def.arcCos())) {
            startAttack(def);
        }
    }

    /**
     * Random selection among the ready attacks in range: heavy shovel, jump
     * smash, sweep, basic shovel and — at range with line of sight — the pistol.
     */
    private AttackTimings.AttackDef selectAttack(double dist, LivingEntity target) {
        ArrayList<AttackTimings.AttackDef> options = new ArrayList<>(6);
        if (dist <= AttackTimings.HEAVY_SHOVEL.range() && isReady(AttackTimings.HEAVY_SHOVEL)) {
            options.add(AttackTimings.HEAVY_SHOVEL);
        }
        // At a chance of 1.0 this extra check never excludes the jump smash, as nextFloat() is
        // always below 1.0.
        if (dist <= AttackTimings.JUMP_SMASH.range() && isReady(AttackTimings.JUMP_SMASH)
                && random.nextFloat() < AttackTimings.JUMP_SMASH_CHANCE) {
            options.add(AttackTimings.JUMP_SMASH);
        }
        if (dist <= AttackTimings.SWEEP.range() && isReady(AttackTimings.SWEEP)) {
            options.add(AttackTimings.SWEEP);
        }
        if (dist <= AttackTimings.BASIC_SHOVEL.range() && isReady(AttackTimings.BASIC_SHOVEL)) {
            options.add(AttackTimings.BASIC_SHOVEL);
        }
        // While under ranged pressure the pistol gets extra weight in the pool.
        if (dist >= 5f && dist <= AttackTimings.PISTOL.range() && isReady(AttackTimings.PISTOL)
                && boss.hasLineOfSight(target)) {
            options.add(AttackTimings.PISTOL);
            // Under pressure the pistol is in the pool three times, tripling its chance against
            // each melee option.
            if (underRangedPressure()) {
                options.add(AttackTimings.PISTOL);
                options.add(AttackTimings.PISTOL);
            }
        }
        if (options.isEmpty()) return null;
        // Avoid repeating the last attack while an alternative exists.
        if (options.size() > 1) {
            // remove(Object) takes out only the first match, so a pressured pistol keeps two of
            // its three entries even when it was the last attack.
            options.remove(lastAttack);
        }
        return options.get(random.nextInt(options.size()));
    }

    private void startAttack(AttackTimings.AttackDef def) {
        this.state = State.ATTACKING;
        this.current = def;
        this.lastAttack = def;
        this.actionTick = 0;
        this.hitApplied = false;
        boss.getNavigation().stop();
        boss.setSprinting(false); // every attack starts planted
        // Action states 1 upward map to AttackKind ordinals; 0 is idle and 10 to 12 are the
        // warning and advance states, so reordering AttackKind changes what the client sees.
        boss.setActionState(def.kind().ordinal() + 1); // per-kind action state
        // Pick one of the attack's animation variants at random.
        String[] triggers = def.animTriggers();
        boss.triggerAnim("locomotion", triggers[random.nextInt(triggers.length)]);
    }

    private void runActiveAttack(LivingEntity target) {
        actionTick++;
        boss.getLookControl().setLookAt(target, 30f, 30f);

        // Sweep wind-up: pulse the ground aura until the hit lands.
        if (current.kind() == AttackTimings.AttackKind.SWEEP && !hitApplied
                && actionTick % 10 == 1 && boss.level() instanceof ServerLevel server) {
            ParticleHelpers.flatAround(server, boss, ModParticles.AREA.get(), (float) current.range(), 1.0f, 0.1f, 0.1f);
        }

        if (!hitApplied && actionTick >= current.windup()) {
            hitApplied = true;
            resolveHit(current, target);
        }

        // Checked after the hit in the same tick, so an attack whose wind-up equals its total
        // still resolves before it ends.
        if (actionTick >= current.total()) {
            applyCooldown(current);
            // A follow-up skips globalCooldown and the frontal check; its own cooldown is not
            // checked either.
            if (queuedAttack != null) {
                // Follow-up: start straight out of the recovery.
                AttackTimings.AttackDef next = queuedAttack;
                queuedAttack = null;
                startAttack(next);
            } else {
                globalCooldown = AttackTimings.GLOBAL_COOLDOWN; // ~0.6s breather before anything else
                toIdle();
            }
        }
    }

    private void resolveHit(AttackTimings.AttackDef def, LivingEntity target) {
        if (!boss.isAlive()) return;
        switch (def.kind()) {
            case SHOVEL -> resolveMelee(def, target);
            case HEAVY -> {
                if (resolveMelee(def, target)) {
                    // Only a connected heavy queues the pistol; a missed heavy ends normally.
                    queuedAttack = AttackTimings.PISTOL; // pistol follow-up
                }
            }
            case SWEEP -> resolveSweep(def);
            case PISTOL -> resolvePistol(def, target);
            // JUMP_SMASH's kind is not handled directly here, so its hit reaches resolveMelee only
            // if its kind is SHOVEL or HEAVY.
            default -> { }
        }
    }

    /** Arc + reach check, then damage + per-attack effects. True if it connected. */
    private boolean resolveMelee(AttackTimings.AttackDef def, LivingEntity target) {
        if (target == null || !target.isAlive()) return false;
        // Example: range 3 against a target 0.6 wide gives reach 3.3, and the distance check
        // allows up to 4.3.
        double reach = def.range() + target.getBbWidth() * 0.5F;
        if (boss.distanceTo(target) > reach + 1.0 || !frontal(target, def.arcCos())) return false;

        boss.playSound(SoundEvents.PLAYER_ATTACK_SWEEP);
        DamageSource source = boss.damageSources().mobAttack(boss);
        if (def == AttackTimings.JUMP_SMASH) {
            // The jump smash pierces part of the target's armor.
            hurtPiercing(target, source, def.damage(), signaturePierce());
            target.addEffect(new MobEffectInstance(MobEffects.WITHER, 80, 0));
        } else {
            target.hurt(source, def.damage());
            if (def == AttackTimings.HEAVY_SHOVEL) {
                target.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 0));
            }
        }
        applyKnockback(target, def.knockback());
        return true;
    }

    /** Sweep: hits and disrupts everything in range in front of the boss. */
    private void resolveSweep(AttackTimings.AttackDef def) {
        if (boss.level() instanceof ServerLevel server) {
            ParticleHelpers.flatAround(server, boss, ModParticles.SWIRL.get(), (float) def.range(), 1.0f, 1.0f, 1.0f);
        }
        AABB box = boss.getBoundingBox().inflate(def.range());
        // The box is only a broad pass; the filter applies the real reach and arc, and the boss
        // itself is excluded.
        List<LivingEntity> hit = boss.level().getEntitiesOfClass(LivingEntity.class, box,
                e -> e != boss && e.isAlive()
                        && boss.distanceTo(e) <= def.range() + e.getBbWidth() * 0.5F
                        && frontal(e, def.arcCos()));
        boss.playSound(SoundEvents.PLAYER_ATTACK_SWEEP);
        for (LivingEntity e : hit) {
            e.hurt(boss.damageSources().mobAttack(boss), def.damage());
            applyKnockback(e, def.knockback());
            disrupt(e);
            e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 1));
            e.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 0));
        }
    }

    private void resolvePistol(AttackTimings.AttackDef def, LivingEntity target) {
        firePistolAt(target, def.damage());
    }

    private void firePistolAt(LivingEntity target, float damage) {
        if (!(boss.level() instanceof ServerLevel serverLevel)) return;
        UndertakerBullet bullet = new UndertakerBullet(ModEntities.UNDERTAKER_BULLET.get(), boss.level());
        bullet.setOwner(boss);
        bullet.setDamage(damage);
        bullet.setArmorPierce(signaturePierce());
        Vec3 eye = boss.getEyePosition();
        bullet.setPos(eye.x, eye.y - 0.1, eye.z);
        // Aimed from where the bullet spawns, 0.1 below the eye, so the line runs to the target's
        // eye.
        Vec3 aim = target.getEyePosition().subtract(bullet.position());
        bullet.shoot(aim.x, aim.y, aim.z, bullet.launchSpeed(), 2.0f); // some spread
        boss.level().addFreshEntity(bullet);
        boss.playSound(SoundEvents.BLAZE_SHOOT, 1.0f, 1.0f);
        // Muzzle blast so the shot is visible.
        muzzleBlast(serverLevel, eye.add(boss.getLookAngle().scale(0.5)), boss.getLookAngle(), 55, 35.0, 0.7, 1.3,
                ParticleTypes.FLAME, ParticleTypes.LARGE_SMOKE, boss.getRandom());
    }

    // -------------------------------------------------------------------------
    //  Effects
    // -------------------------------------------------------------------------

    /** Cone of flame and smoke particles along {@code direction}. */
    public static void muzzleBlast(ServerLevel level, Vec3 origin, Vec3 direction, int count, double coneDegrees,
                                   double speed, double lengthSpread,
                                   ParticleOptions flame, ParticleOptions smoke, RandomSource random) {
        Vec3 axis = direction.normalize();
        for (int i = 0; i < count; i++) {
            Vec3 velocity = coneDirection(axis, coneDegrees, random).scale(speed * (0.6 + random.nextDouble() * 0.7));
            Vec3 pos = origin.add(axis.scale(random.nextDouble() * lengthSpread));
            ParticleOptions particle = random.nextBoolean() ? flame : smoke;
            // Count 0 makes sendParticles treat the offsets as the velocity of one particle, so
            // each one flies along its own cone direction.
            level.sendParticles(particle, pos.x, pos.y, pos.z, 0, velocity.x, velocity.y, velocity.z, 1.0);
        }
    }

    private static Vec3 coneDirection(Vec3 axis, double coneDegrees, RandomSource random) {
        double maxAngle = Math.toRadians(coneDegrees) / 2.0;
        // Without the square root the directions would bunch near the axis.
        double phi = maxAngle * Math.sqrt(random.nextDouble()); // sqrt -> even disc distribution
        double theta = random.nextDouble() * 2.0 * Math.PI;
        // Another reference is used when the axis is almost vertical, so the cross product never
        // collapses to zero.
        Vec3 reference = Math.abs(axis.y) < 0.99 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0);
        Vec3 u = axis.cross(reference).normalize();
        Vec3 v = axis.cross(u).normalize();
        return axis.scale(Math.cos(phi))
                .add(u.scale(Math.sin(phi) * Math.cos(theta)))
                .add(v.scale(Math.sin(phi) * Math.sin(theta)))
                .normalize();
    }

    /** Interrupt item use; players also get a short cooldown on that item. */
    private void disrupt(LivingEntity target) {
        if (target.isUsingItem()) {
            ItemStack using = target.getUseItem();
            target.stopUsingItem();
            if (target instanceof Player player && !using.isEmpty()) {
                // 20 ticks; the item must be captured before stopUsingItem, which may clear the
                // use item.
                player.getCooldowns().addCooldown(using.getItem(), 20);
            }
        }
    }

    private void applyKnockback(LivingEntity target, double strength) {
        if (strength > 0) {
            // The vector points from the target to the boss, and knockback pushes against it, so
            // the target moves away from the boss.
            target.knockback(strength, boss.getX() - target.getX(), boss.getZ() - target.getZ());
        }
    }

    private void toIdle() {
        this.state = State.IDLE;
        // Cleared here and set again by serverTick on the next tick while a target exists.
        boss.setAggressive(false);
        boss.setSprinting(false);
        this.current = null;
        boss.setActionState(UndertakerEntity.ACTION_IDLE);
    }

    // -------------------------------------------------------------------------
    //  Relative positioning
    // -------------------------------------------------------------------------

    /**
     * Movement while idle in combat: sprint after a fleeing target, otherwise
     * follow the current intent, re-chosen when its timer runs out.
     */
    private void updateMovement(LivingEntity target) {
        boss.getLookControl().setLookAt(target, 30f, 30f);

        if (isTargetFleeing(target)) {
            boss.setSprinting(true);
            setIntent(MovementIntent.ADVANCE);
            // Kept short so chooseIntent runs soon after the chase stops.
            this.intentTicks = 10; // re-evaluate promptly
            boss.getNavigation().moveTo(target, 1.0);
            return;
        }
        boss.setSprinting(false);

        if (--intentTicks <= 0) {
            chooseIntent(target);
        }

        switch (intent) {
            case ADVANCE -> boss.getNavigation().moveTo(target, 1.0);
            case RETREAT -> moveAway(target);
            case STRAFE_LEFT -> strafe(target, 1);
            case STRAFE_RIGHT -> strafe(target, -1);
            default -> { }
        }
        // If navigation finished and the target is still away, move back in.
        if (boss.getNavigation().isDone() && intent != MovementIntent.ADVANCE && boss.distanceTo(target) > 3.5f) {
            boss.getNavigation().moveTo(target, 1.0);
        }
    }

    private void chooseIntent(LivingEntity target) {
        // Each intent lasts 20 to 39 ticks.
        this.intentTicks = 20 + random.nextInt(20);
        float dist = boss.distanceTo(target);
        if (dist > 8f) {
            setIntent(MovementIntent.ADVANCE); // too far to circle yet
            return;
        }
        if (dist < 2.5f) {
            setIntent(randomStrafe()); // too close -> circle
            return;
        }
        // Mix of strafing, advancing and retreating.
        int roll = random.nextInt(10);
        MovementIntent next;
        if (roll < 5) {
            next = randomStrafe();
        } else if (roll < 8) {
            next = MovementIntent.ADVANCE;
        } else {
            next = MovementIntent.RETREAT;
        }
        // A repeated strafe is allowed; only ADVANCE and RETREAT are swapped to keep the boss
        // circling.
        if (next == lastIntent && (next == MovementIntent.ADVANCE || next == MovementIntent.RETREAT)) {
            next = randomStrafe();
        }
        setIntent(next);
    }

    private void setIntent(MovementIntent next) {
        this.intent = next;
        this.lastIntent = next;
    }

    private MovementIntent randomStrafe() {
        return random.nextBoolean() ? MovementIntent.STRAFE_LEFT : MovementIntent.STRAFE_RIGHT;
    }

    /**
     * A target counts as fleeing when it is at least 4 blocks away and either
     * the boss is under ranged pressure, the target is beyond 12 blocks, or it
     * is moving away from the boss.
     */
    private boolean isTargetFleeing(LivingEntity target) {
        // At close range the boss never sprints, even under ranged pressure.
        if (boss.distanceTo(target) < 4f) {
            return false;
        }
        if (underRangedPressure()) {
            return true;
        }
        if (boss.distanceTo(target) > 12f) {
            return true; // too far away
        }
        Vec3 toTarget = flatten(target.position().subtract(boss.position()));
        Vec3 targetVel = flatten(target.getDeltaMovement());
        if (toTarget.lengthSqr() < 1.0e-4 || targetVel.lengthSqr() < 1.0e-4) {
            return false;
        }
        // Positive dot = moving away.
        return targetVel.normalize().dot(toTarget.normalize()) > 0.35;
    }

    /**
     * Sideways move around the target, {@code sign} +1 left / -1 right, keeping
     * a radius of 3 to 6 blocks.
     */
    private void strafe(LivingEntity target, int sign) {
        Vec3 out = flatten(boss.position().subtract(target.position()));
        if (out.lengthSqr() < 0.001) {
            return;
        }
        out = out.normalize();
        // Rotates out by 90 degrees in the horizontal plane; the sign picks the side.
        Vec3 perp = new Vec3(-out.z, 0, out.x).scale(sign);
        // Example: at 8 blocks the point is placed 6 blocks out and 2.5 to the side.
        float radius = Mth.clamp(boss.distanceTo(target), 3f, 6f);
        Vec3 dest = target.position().add(out.scale(radius)).add(perp.scale(2.5));
        boss.getNavigation().moveTo(dest.x, dest.y, dest.z, 1.0);
    }

    /** Back off 6 blocks directly away from the target. */
    private void moveAway(LivingEntity target) {
        Vec3 away = flatten(boss.position().subtract(target.position()));
        if (away.lengthSqr() < 0.001) {
            return;
        }
        Vec3 dest = boss.position().add(away.normalize().scale(6.0));
        boss.getNavigation().moveTo(dest.x, dest.y, dest.z, 1.0);
    }

    // -------------------------------------------------------------------------
    //  Helpers
    // -------------------------------------------------------------------------

    /** Whether the target lies within the horizontal cone given by {@code arcCos}. */
    private boolean frontal(LivingEntity target, double arcCos) {
        Vec3 look = flatten(boss.getLookAngle());
        Vec3 to = flatten(target.position().subtract(boss.position()));
        if (look.lengthSqr() < 1.0e-4 || to.lengthSqr() < 1.0e-4) {
            // When directions cannot be measured, such as an overlapping target, it counts as in
            // front.
            return true;
        }
        return look.normalize().dot(to.normalize()) >= arcCos;
    }

    private boolean isReady(AttackTimings.AttackDef def) {
        return cooldowns.getOrDefault(def, 0) <= 0;
    }

    private void applyCooldown(AttackTimings.AttackDef def) {
        cooldowns.put(def, def.cooldown());
    }

    private void tickCooldowns() {
        if (globalCooldown > 0) globalCooldown--;
        if (rangedPressure > 0) rangedPressure--;
        if (advanceShootCooldown > 0) advanceShootCooldown--;
        // replaceAll keeps every key; entries stay at 0 rather than being removed.
        cooldowns.replaceAll((def, ticks) -> ticks > 0 ? ticks - 1 : 0);
    }

    private static Vec3 flatten(Vec3 v) {
        return new Vec3(v.x, 0, v.z);
    }

    // -------------------------------------------------------------------------
    //  Signature armor pierce
    // -------------------------------------------------------------------------
    //
    // Reduces the target's ARMOR by the given share through a transient
    // multiplicative modifier that is applied only for the duration of the
    // hurt call, then removed.
    public static void hurtPiercing(LivingEntity target, DamageSource source, float amount, float share) {
        AttributeInstance armorAttr = target.getAttribute(Attributes.ARMOR);
        // Skipped for entities without ARMOR or with a share of 0 or less; a share of 1 removes
        // all armor for the hit.
        boolean pierced = armorAttr != null && share > 0f;
        if (pierced) {
            // ADD_MULTIPLIED_TOTAL multiplies total armor by 1 - share, so 20 armor with share
            // 0.25 counts as 15. The fixed ID means adding it twice would clash, so it must be
            // removed before the next call.
            armorAttr.addTransientModifier(new AttributeModifier(
                    ARMOR_PIERCE_ID, -share, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
        // If hurt throws, the modifier is not removed.
        target.hurt(source, amount);
        if (pierced) {
            armorAttr.removeModifier(ARMOR_PIERCE_ID);
        }
    }

    private static final ResourceLocation ARMOR_PIERCE_ID =
            ResourceLocation.fromNamespaceAndPath("sculk_and_scavenge", "armor_pierce");

    // Share of the target's ARMOR ignored by signature hits, from the config.
    public static float signaturePierce() {
        // Read on every call, so config changes apply to the next hit.
        return SculkAndScavengeConfig.undertaker().signatureArmorPierce;
    }
}
