/*
 * Drives a flying mob's movement as a per-tick state machine on the server, with serverTick
 * dispatching on the entity's MoveState to one handler per state. Two hub states, GROUNDED and
 * HOVERING, pick the next action from the target's horizontal distance band, weighted random rolls
 * and a posture-switch rule. Action states run until a tick budget ends or they arrive, then
 * return to a hub or another state through enter. enter resets the shared tick counter on every
 * change, and resets the posture counters when the airborne flag flips. The public request methods
 * let outside code start takeoffs, repositions, landings, dives, hovering and crashes, each only
 * from the states it checks.
 */
package com.midadex.sculkandscavenge.content.raven.ai;

import com.midadex.sculkandscavenge.content.raven.entity.SculkenRavenEntity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class RavenMovement {
    /**
     * Speeds are blocks per tick set as entity velocity; durations are server ticks counted since
     * the current state was entered.
     */
    private static final int RISE_TICKS = 12;
    private static final double RISE_SPEED = 0.55;
    private static final double HOVER_HEIGHT = 6.0;
    private static final int DIRECTIONAL_TICKS = 10;

    private static final double DIR_UP = 0.5;
    private static final double DIR_SPEED = 0.9;
    private static final int VERTICAL_TICKS = 10;
    private static final double VERT_SPEED = 0.7;
    private static final int FORWARD_TICKS = 14;
    private static final double FORWARD_SPEED = 0.9;
    private static final double FORWARD_LIFT = 0.05;
    /**
     * Hover spring: the pull is 0.12 of the offset to hoverTarget, capped at 0.28, and blended
     * into a velocity kept at 70%; within 0.5 blocks the velocity just decays.
     */
    private static final double HOVER_GAIN = 0.12;
    private static final double HOVER_MAX = 0.28;
    private static final double HOVER_DAMP = 0.7;
    private static final double HOVER_TOL = 0.5;

    private static final int REPOSITION_MAX_TICKS = 60;
    private static final double REPOSITION_SPEED = 0.45;
    private static final double ARRIVE_TOL = 1.2;
    private static final int GAP_CLOSE_MAX_TICKS = 90;
    private static final double GAP_CLOSE_SPEED = 1.1;

    private static final int LAND_APPROACH_MAX_TICKS = 50;
    private static final double LAND_APPROACH_HEIGHT = 4.0;
    private static final int LANDING_MAX_TICKS = 40;
    private static final double LANDING_SPEED = 0.35;

    private static final int DIVE_WINDUP_TICKS = 12;
    private static final double DIVE_SPEED = 1.25;
    private static final double DIVE_CORRECTION = 0.12;

    private static final int FLYBY_MAX_TICKS = 70;
    private static final double FLYBY_SPEED = 0.8;
    private static final double FLYBY_EXIT_DIST = 8.0;
    private static final double FLYBY_ALT = 4.0;
    /**
     * Bombing arms once the target is within 10 blocks horizontally, then drops at most 6 times,
     * one every 6 ticks.
     */
    private static final double CARPET_START_DIST = 10.0;
    private static final int CARPET_COUNT = 6;
    private static final int CARPET_INTERVAL = 6;

    /**
     * PECK_CONTACT_TICK and STOMP_FRAME_TICK are the ticks on which the hit callbacks fire; each
     * must be no greater than its duration or the callback never runs.
     */
    private static final int STAGGER_TICKS = 40;
    private static final int PECK_TICKS = 18;
    private static final int PECK_CONTACT_TICK = 14;
    private static final double PECK_SPEED = 0.26;
    private static final int STOMP_TICKS = 26;
    private static final int STOMP_FRAME_TICK = 18;
    private static final double STOMP_SPEED = 0.13;

    private static final float YAW_TURN_SPEED = 20f;

    private static final double FAR_DIST = 18.0;
    private static final double TOO_CLOSE_DIST = 4.5;

    /**
     * Searches try 8 random candidates: airborne points 5 to 9 blocks from the target and 3 to 6
     * blocks above the higher of target and ground, landing spots 4 to 8 blocks out.
     */
    private static final int CANDIDATES = 8;
    private static final double RING_MIN = 5.0;
    private static final double RING_MAX = 9.0;
    private static final double ALT_MIN = 3.0;
    private static final double ALT_MAX = 6.0;
    private static final double MIN_ALTITUDE = 3.0;
    private static final double LAND_RING_MIN = 4.0;
    private static final double LAND_RING_MAX = 8.0;

    /**
     * A hub waits HUB_SETTLE ticks in its state before deciding; a posture switch needs at least 2
     * actions and 40 ticks since the last switch.
     */
    private static final int HUB_SETTLE = 6;
    private static final int MIN_ACTIONS_BEFORE_SWITCH = 2;
    private static final int MIN_POSTURE_TICKS = 40;

    /**
     * Bands split horizontal distance at 4.5 and 18 blocks; see classify.
     */
    private enum Band { TOO_CLOSE, COMBAT_RANGE, FAR }

    private final SculkenRavenEntity raven;
    private final RandomSource random;

    /**
     * Zeroed by enter and by the airborne hub when nothing is viable, incremented at the top of
     * serverTick, so a state's first handler call sees 1.
     */
    private int ticks;
    /**
     * Its meaning depends on the state: walk velocity for peck and stomp, launch velocity for
     * directional and forward takeoff, the unit heading during a vertical takeoff, and the steered
     * velocity while diving.
     */
    private Vec3 committedVelocity = Vec3.ZERO;
    /**
     * Y at the start of a rise or vertical takeoff; both stop climbing 6 blocks above it.
     */
    private double originY;
    /**
     * Destination for reposition, gap close and landing approach; after a takeoff, null means
     * hover in place instead of entering postTakeoff.
     */
    private Vec3 committedDest;
    /**
     * Point that holdHover pulls toward.
     */
    private Vec3 hoverTarget = Vec3.ZERO;
    private Vec3 diveTarget = Vec3.ZERO;
    private Vec3 flybyExit = Vec3.ZERO;
    private int flybyBombs;
    private boolean flybyBombing;
    /**
     * State to enter once a takeoff ends; enterPostTakeoff clears it so it is used once.
     */
    private MoveState postTakeoff;

    /**
     * Actions started and ticks passed since the last change between ground and air; both feed
     * readyToSwitchPosture and switchChance.
     */
    private int actionsInPosture;
    private int ticksSincePostureChange;

    /**
     * Most recent hub or request action, whose weight antiRepeat cuts on the next pick.
     */
    private MoveState lastAction;
    private boolean lastDestFailed;

    public RavenMovement(SculkenRavenEntity raven) {
        this.raven = raven;
        this.random = raven.getRandom();
    }

    public boolean isGrounded() { return raven.getMoveState() == MoveState.GROUNDED; }
    public boolean isAirborne() { return raven.getMoveState().isAirborne(); }

    /**
     * With committedDest and postTakeoff cleared, the rise always ends by hovering at the point
     * reached.
     */
    public void requestSimpleTakeoff() {
        if (!isGrounded()) return;
        originY = raven.getY();
        committedDest = null;
        postTakeoff = null;
        enter(MoveState.TAKEOFF_RISE);
    }

    /**
     * Launches along the flattened direction at 0.9 horizontal and 0.5 up for 10 ticks, using the
     * facing direction when the given one has almost no horizontal part; with a destination it
     * then closes the gap to it, otherwise it hovers.
     */
    public void requestDirectionalLaunch(Vec3 horizontalDir, Vec3 destOrNull) {
        if (!isGrounded()) return;
        Vec3 flat = flatten(horizontalDir);
        Vec3 dir = flat.lengthSqr() < 1.0E-4 ? forward() : flat.normalize();
        committedVelocity = new Vec3(dir.x * DIR_SPEED, DIR_UP, dir.z * DIR_SPEED);
        committedDest = destOrNull;
        postTakeoff = destOrNull != null ? MoveState.FLY_GAP_CLOSE : null;
        enter(MoveState.TAKEOFF_DIRECTIONAL);
    }

    /**
     * The heading is stored unscaled because tickVertical scales it only when the forward leg
     * starts.
     */
    public void requestVerticalLaunch(Vec3 forwardDir, Vec3 destOrNull) {
        if (!isGrounded()) return;
        Vec3 flat = flatten(forwardDir);
        committedVelocity = flat.lengthSqr() < 1.0E-4 ? forward() : flat.normalize();
        committedDest = destOrNull;
        postTakeoff = destOrNull != null ? MoveState.FLY_GAP_CLOSE : null;
        originY = raven.getY();
        enter(MoveState.TAKEOFF_VERTICAL);
    }

    public void requestReposition(Vec3 dest) {
        // Any state other than HOVERING ignores the request.
        if (raven.getMoveState() != MoveState.HOVERING) return;
        committedDest = dest;
        enter(MoveState.REPOSITIONING);
    }

    /**
     * Lands on the ground column directly below the current position, first approaching a point 4
     * blocks above it.
     */
    public void requestLanding() {
        MoveState s = raven.getMoveState();
        if (s != MoveState.HOVERING && s != MoveState.REPOSITIONING) return;
        beginLanding(groundBelow(raven.position()));
    }

    /**
     * Unlike a hub-chosen dive this skips the posture check and does not count toward
     * actionsInPosture or lastAction.
     */
    public void requestDive(Vec3 groundTarget) {
        if (raven.getMoveState() != MoveState.HOVERING) return;
        startDiveWindup(groundTarget);
    }

    /**
     * Has no state check: from any state it switches to hovering at the current position.
     */
    public void resumeHover() { beginHoverHere(); }

    public void startCrash() {
        MoveState s = raven.getMoveState();
        // Does nothing on the ground or when already crashing.
        if (s.isAirborne() && s != MoveState.CRASHING) enter(MoveState.CRASHING);
    }

    /**
     * Counters advance before dispatch, and the target is checked again each tick so handlers get
     * null for a dead or missing one; a state without a case does nothing.
     */
    public void serverTick() {
        ticks++;
        ticksSincePostureChange++;
        LivingEntity target = validTarget();

        switch (raven.getMoveState()) {
            case GROUNDED -> tickGroundedHub(target);
            case ADVANCE_PECK -> tickPeck(target);
            case STOMP_ADVANCE -> tickStomp(target);

            case TAKEOFF_RISE -> tickRise();
            case TAKEOFF_DIRECTIONAL -> tickDirectional();
            case TAKEOFF_VERTICAL -> tickVertical();
            case TAKEOFF_FORWARD -> tickForward();

            case HOVERING -> tickHoverHub(target);
            case FLY_GAP_CLOSE -> tickGapClose();
            case REPOSITIONING -> tickReposition();
            case DIVE_WINDUP -> tickDiveWindup(target);
            case DIVING -> tickDive();
            case FLYBY_BOMB -> tickFlyby(target);

            case LAND_APPROACH -> tickLandApproach();
            case LANDING -> tickLanding();

            case CRASHING -> tickCrash();
            case GROUNDED_STAGGER -> tickStagger();

            default -> {
            }
        }
    }

    private LivingEntity validTarget() {
        LivingEntity t = raven.getTarget();
        return (t == null || !t.isAlive()) ? null : t;
    }

    // ================= hubs =================

    private void tickGroundedHub(LivingEntity target) {
        // With no target the settle count keeps growing, so once a target appears after 6 ticks in
        // the state the hub decides at once.
        if (target == null) return;
        faceTarget(target);
        if (ticks >= HUB_SETTLE) decide(target);
    }

    private void tickHoverHub(LivingEntity target) {
        // Runs even without a target, so an idle hovering raven keeps station.
        holdHover();
        if (target == null) return;
        faceTarget(target);
        if (ticks >= HUB_SETTLE) decide(target);
    }

    /**
     * A FAR target always closes the gap and bypasses the posture rules; otherwise a posture
     * switch is tried first and the band-weighted action runs only when it declines.
     */
    private void decide(LivingEntity target) {
        Band band = classify(target);
        if (band == Band.FAR) {
            if (isAirborne()) startGapCloseToward(target);
            else takeoffThenGapClose(target);
            return;
        }
        if (isAirborne()) {
            if (considerLanding(target)) return;
            chooseAirborneAction(target, band);
        } else {
            if (considerTakeoff(target, band)) return;
            chooseGroundedAction(target, band);
        }
    }

    /**
     * Example: 20 blocks is FAR, 3 is TOO_CLOSE, and exactly 18 or 4.5 both count as COMBAT_RANGE.
     */
    private Band classify(LivingEntity target) {
        double d = horizontalDistance(target);
        if (d > FAR_DIST) return Band.FAR;
        if (d < TOO_CLOSE_DIST) return Band.TOO_CLOSE;
        return Band.COMBAT_RANGE;
    }

    // ================= posture switching =================

    private boolean readyToSwitchPosture() {
        return actionsInPosture >= MIN_ACTIONS_BEFORE_SWITCH
                && ticksSincePostureChange >= MIN_POSTURE_TICKS;
    }

    private double switchChance(Band band, boolean takingOff) {
        // Rises 0.25 per action past the minimum: 2 actions give 0.25, 3 give 0.5 and 5 give 1.0,
        // which a nextFloat roll in [0,1) can never reach. A TOO_CLOSE takeoff adds 0.30, so 2
        // actions give 0.55.
        double chance = 0.25 * (actionsInPosture - MIN_ACTIONS_BEFORE_SWITCH + 1);
        if (takingOff && band == Band.TOO_CLOSE) chance += 0.30;
        return chance;
    }

    private boolean considerTakeoff(LivingEntity target, Band band) {
        if (!readyToSwitchPosture()) return false;
        // The search runs before the roll; with no roomy destination the switch is skipped
        // whatever the odds.
        Vec3 dest = findAirborneDest(target);
        if (dest == null) return false;
        if (random.nextFloat() >= switchChance(band, true)) return false;
        beginTakeoff(target, band, dest);
        return true;
    }

    private boolean considerLanding(LivingEntity target) {
        if (!readyToSwitchPosture()) return false;
        Vec3 spot = findLandingSpot(target);
        if (spot == null) return false;
        // Landing uses the COMBAT_RANGE odds, so the TOO_CLOSE bonus never applies here.
        if (random.nextFloat() >= switchChance(Band.COMBAT_RANGE, false)) return false;
        beginLanding(spot);
        return true;
    }

    private void chooseGroundedAction(LivingEntity target, Band band) {
        LinkedHashMap<MoveState, Double> w = new LinkedHashMap<>();
        // TOO_CLOSE favours stomping, 5.0 against 1.5 or about 77%; otherwise pecking wins 3.0
        // against 2.0, 60%. After a stomp the repeat cut makes TOO_CLOSE 2.0 against 1.5.
        w.put(MoveState.ADVANCE_PECK, band == Band.TOO_CLOSE ? 1.5 : 3.0);
        w.put(MoveState.STOMP_ADVANCE, band == Band.TOO_CLOSE ? 5.0 : 2.0);
        antiRepeat(w);
        MoveState pick = pickWeighted(w);
        // The else branch also takes a null pick, so a grounded decision always starts a peck or a
        // stomp.
        if (pick == MoveState.STOMP_ADVANCE) {
            startAction(pick, () -> enterStomp(target));
        } else {
            startAction(MoveState.ADVANCE_PECK, () -> enterPeck(target));
        }
    }

    private void enterPeck(LivingEntity target) {
        // The heading is fixed at entry; the raven turns toward the target each tick but keeps
        // walking this way.
        committedVelocity = toward(target, PECK_SPEED);
        enter(MoveState.ADVANCE_PECK);
    }

    private void enterStomp(LivingEntity target) {
        committedVelocity = toward(target, STOMP_SPEED);
        enter(MoveState.STOMP_ADVANCE);
    }

    private void tickPeck(LivingEntity target) {
        groundAdvance(target);
        // With ticks at 1 on the first call, contact fires on the 14th tick and the peck ends on
        // the 18th.
        if (ticks == PECK_CONTACT_TICK) raven.onPeckContact();
        if (ticks >= PECK_TICKS) enter(MoveState.GROUNDED);
    }

    private void tickStomp(LivingEntity target) {
        groundAdvance(target);
        if (ticks == STOMP_FRAME_TICK) raven.onStompImpact();
        if (ticks >= STOMP_TICKS) enter(MoveState.GROUNDED);
    }

    private void groundAdvance(LivingEntity target) {
        if (target != null) faceTarget(target);
        Vec3 d = raven.getDeltaMovement();
        // Only horizontal velocity is overwritten; the current vertical component is kept.
        raven.setDeltaMovement(committedVelocity.x, d.y, committedVelocity.z);
    }

    // ================= takeoff =================

    private void beginTakeoff(LivingEntity target, Band band, Vec3 dest) {
        originY = raven.getY();
        if (band == Band.TOO_CLOSE) {
            // Too close: burst straight away from the target.
            Vec3 away = flatten(raven.position().subtract(target.position()));
            Vec3 dir = away.lengthSqr() < 1.0E-4 ? forward() : away.normalize();
            committedVelocity = new Vec3(dir.x * DIR_SPEED, DIR_UP, dir.z * DIR_SPEED);
            // With no destination the burst ends in hovering wherever it is after 10 ticks.
            committedDest = null;
            postTakeoff = null;
            enter(MoveState.TAKEOFF_DIRECTIONAL);
        } else {
            // Otherwise a 50/50 roll picks a straight rise or a vertical-then-forward launch, both
            // followed by a gap close to dest; the unit heading is what the vertical variant
            // needs.
            committedVelocity = forward();
            committedDest = dest;
            postTakeoff = MoveState.FLY_GAP_CLOSE;
            enter(random.nextBoolean() ? MoveState.TAKEOFF_RISE : MoveState.TAKEOFF_VERTICAL);
        }
    }

    /**
     * Used for FAR targets while grounded; with no roomy airborne point it falls back to a
     * grounded action as for COMBAT_RANGE.
     */
    private void takeoffThenGapClose(LivingEntity target) {
        Vec3 dest = findAirborneDest(target);
        if (dest == null) {
            chooseGroundedAction(target, Band.COMBAT_RANGE);
            return;
        }
        originY = raven.getY();
        committedVelocity = forward();
        committedDest = dest;
        postTakeoff = MoveState.FLY_GAP_CLOSE;
        enter(MoveState.TAKEOFF_VERTICAL);
    }

    private void tickRise() {
        raven.setDeltaMovement(0, RISE_SPEED, 0);
        // At 0.55 per tick, 12 ticks allow 6.6 blocks, so at full speed the 6-block check ends the
        // rise first; the tick limit ends a blocked one.
        if (ticks >= RISE_TICKS || raven.getY() >= originY + HOVER_HEIGHT) enterPostTakeoff();
    }

    private void tickDirectional() {
        raven.setDeltaMovement(committedVelocity);
        if (ticks >= DIRECTIONAL_TICKS) enterPostTakeoff();
    }

    private void tickVertical() {
        raven.setDeltaMovement(0, VERT_SPEED, 0);
        // Same cap as the rise: 10 ticks at 0.7 allow 7 blocks against the 6-block target.
        if (ticks >= VERTICAL_TICKS || raven.getY() >= originY + HOVER_HEIGHT) {
            // committedVelocity still holds the unit direction set at launch; enter() leaves it be.
            enter(MoveState.TAKEOFF_FORWARD);
            // Example: heading (0, 0, 1) becomes (0, 0.05, 0.9) for the 14-tick forward leg.
            committedVelocity = new Vec3(committedVelocity.x * FORWARD_SPEED, FORWARD_LIFT, committedVelocity.z * FORWARD_SPEED);
        }
    }

    private void tickForward() {
        raven.setDeltaMovement(committedVelocity);
        if (ticks >= FORWARD_TICKS) enterPostTakeoff();
    }

    private void enterPostTakeoff() {
        // Both must be set to continue into the follow-up state; otherwise the takeoff ends by
        // hovering where it is.
        if (postTakeoff != null && committedDest != null) {
            MoveState next = postTakeoff;
            postTakeoff = null;
            enter(next);
        } else {
            beginHoverHere();
        }
    }

    // ================= airborne hub =================

    private void chooseAirborneAction(LivingEntity target, Band band) {
        Vec3 airDest = findAirborneDest(target);
        Vec3 flybyPt = findFlybyExit(target);
        Vec3 divePt = findDiveTarget(target);

        // An option gets weight only if its point was found; the dive also needs posture
        // readiness, since it ends grounded in GROUNDED_STAGGER.
        LinkedHashMap<MoveState, Double> w = new LinkedHashMap<>();
        if (airDest != null) w.put(MoveState.REPOSITIONING, band == Band.TOO_CLOSE ? 4.0 : 2.0);
        if (flybyPt != null) w.put(MoveState.FLYBY_BOMB, band == Band.TOO_CLOSE ? 4.0 : 2.5);
        // No dive unless a reachable ground placement exists.
        if (divePt != null && readyToSwitchPosture()) {
            w.put(MoveState.DIVE_WINDUP, band == Band.TOO_CLOSE ? 1.0 : 3.0);
        }

        antiRepeat(w);
        MoveState pick = pickWeighted(w);

        if (pick == null) {
            // Nothing viable: keep hovering and re-arm the settle delay.
            lastDestFailed = true;
            ticks = 0;
            return;
        }

        lastDestFailed = false;
        // Only a successful pick counts as an action toward the posture switch.
        actionsInPosture++;
        lastAction = pick;
        switch (pick) {
            case REPOSITIONING -> startReposition(airDest);
            case DIVE_WINDUP -> startDiveWindup(divePt);
            case FLYBY_BOMB -> startFlyby(flybyPt);
            default -> beginHoverHere();
        }
    }

    private void startReposition(Vec3 dest) { committedDest = dest; enter(MoveState.REPOSITIONING); }

    private void startGapCloseToward(LivingEntity target) {
        Vec3 dest = findAirborneDest(target);
        // Falls back to a point 3 blocks over the target's column, so a gap close always has a
        // destination.
        committedDest = dest != null ? dest : airPointNear(target);
        enter(MoveState.FLY_GAP_CLOSE);
    }

    private void startFlyby(Vec3 exit) {
        flybyExit = exit;
        // Each flyby starts unarmed with its full drop budget.
        flybyBombs = 0;
        flybyBombing = false;
        enter(MoveState.FLYBY_BOMB);
    }

    private void startDiveWindup(Vec3 groundTarget) {
        diveTarget = groundTarget;
        // Pinning hoverTarget at the start lets holdHover keep the raven in place during the
        // windup; the charge sound plays once on entry.
        hoverTarget = raven.position();
        enter(MoveState.DIVE_WINDUP);
        raven.playSound(SoundEvents.WARDEN_SONIC_CHARGE);
    }

    // ================= airborne motion =================

    private void holdHover() {
        Vec3 toTarget = hoverTarget.subtract(raven.position());
        if (toTarget.lengthSqr() < HOVER_TOL * HOVER_TOL) {
            // Inside the tolerance velocity decays to 60% per tick, so drift dies out near the
            // point.
            raven.setDeltaMovement(raven.getDeltaMovement().scale(0.6));
            return;
        }
        // Example: 4 blocks off, the pull 0.48 is capped to 0.28 and adds 0.084 after the 0.3
        // blend, on top of 70% of the old velocity.
        Vec3 pull = clampLength(toTarget.scale(HOVER_GAIN), HOVER_MAX);
        raven.setDeltaMovement(raven.getDeltaMovement().scale(HOVER_DAMP).add(pull.scale(1.0 - HOVER_DAMP)));
    }

    private void tickReposition() {
        if (arriveFlight(committedDest, REPOSITION_SPEED, REPOSITION_MAX_TICKS)) {
            // The arrival point may be against a wall; hover at a free position instead.
            hoverTarget = raven.ensureFreePosition(committedDest);
            enter(MoveState.HOVERING);
        }
    }

    private void tickGapClose() {
        if (arriveFlight(committedDest, GAP_CLOSE_SPEED, GAP_CLOSE_MAX_TICKS)) {
            hoverTarget = raven.ensureFreePosition(committedDest);
            enter(MoveState.HOVERING);
        }
    }

    /**
     * Treats a spent budget like arrival, so callers move on either way. Velocity points straight
     * at dest, capped at speed: 5 blocks away at 1.1 it moves 1.1 per tick, while closer than the
     * speed the velocity equals the remaining offset.
     */
    private boolean arriveFlight(Vec3 dest, double speed, int budget) {
        Vec3 to = dest.subtract(raven.position());
        if (to.lengthSqr() <= ARRIVE_TOL * ARRIVE_TOL || ticks >= budget) return true;
        raven.setDeltaMovement(clampLength(to, speed));
        return false;
    }

    private void tickDiveWindup(LivingEntity target) {
        holdHover();
        if (target != null) raven.getLookControl().setLookAt(target, 30f, 30f);
        if (ticks >= DIVE_WINDUP_TICKS) {
            // The dive starts on the straight line to the ground point at 1.25 per tick.
            committedVelocity = diveTarget.subtract(raven.position()).normalize().scale(DIVE_SPEED);
            enter(MoveState.DIVING);
        }
    }

    private void tickDive() {
        Vec3 desired = diveTarget.subtract(raven.position());
        if (desired.lengthSqr() > 1.0E-4) {
            // Keeps 88% of the current velocity and adds 12% of the capped heading to the target,
            // so the dive curves gradually; within 0.01 blocks the velocity is kept as is.
            committedVelocity = committedVelocity.scale(1.0 - DIVE_CORRECTION).add(clampLength(desired, DIVE_SPEED).scale(DIVE_CORRECTION));
        }
        raven.setDeltaMovement(committedVelocity);
        // Impact fires on ground contact or once within 1.1 blocks above the target height, then
        // the raven staggers.
        if (raven.onGround() || raven.getY() <= diveTarget.y + 1.1) {
            raven.onDiveImpact();
            enter(MoveState.GROUNDED_STAGGER);
        }
    }

    private void tickFlyby(LivingEntity target) {
        // Recomputed each tick, so the flyby homes on the exit at up to 0.8 per tick.
        raven.setDeltaMovement(clampLength(flybyExit.subtract(raven.position()), FLYBY_SPEED));

        if (target != null) {
            raven.getLookControl().setLookAt(target, 30f, 30f);
            if (flybyBombs < CARPET_COUNT) {
                // Once armed it stays armed for the rest of the flyby.
                if (!flybyBombing && horizontalDistance(target) < CARPET_START_DIST) flybyBombing = true;
                // The budget counts drop attempts.
                if (flybyBombing && ticks % CARPET_INTERVAL == 0) {
                    raven.onFlybyDropPoint();
                    flybyBombs++;
                }
            }
        }

        Vec3 to = flybyExit.subtract(raven.position());
        // Ends hovering at the point reached, not at the exit itself.
        if (to.lengthSqr() <= ARRIVE_TOL * ARRIVE_TOL || ticks >= FLYBY_MAX_TICKS) beginHoverHere();
    }

    // ================= landing =================

    private void beginLanding(Vec3 spot) {
        // LAND_APPROACH flies to this point; LANDING then sinks from there.
        committedDest = new Vec3(spot.x, spot.y + LAND_APPROACH_HEIGHT, spot.z);
        enter(MoveState.LAND_APPROACH);
    }

    private void tickLandApproach() {
        if (arriveFlight(committedDest, REPOSITION_SPEED, LAND_APPROACH_MAX_TICKS)) enter(MoveState.LANDING);
    }

    private void tickLanding() {
        Vec3 d = raven.getDeltaMovement();
        // Sideways drift keeps 60% each tick while sinking at 0.35; for example 0.5 becomes 0.3,
        // then 0.18.
        raven.setDeltaMovement(d.x * 0.6, -LANDING_SPEED, d.z * 0.6);
        // After 40 ticks it becomes GROUNDED even off the ground, and velocity is zeroed on exit.
        if (raven.onGround() || ticks >= LANDING_MAX_TICKS) {
            raven.setDeltaMovement(Vec3.ZERO);
            enter(MoveState.GROUNDED);
        }
    }

    private void tickCrash() {
        // Sets no velocity; the state only waits for onGround().
        if (raven.onGround()) enter(MoveState.GROUNDED_STAGGER);
    }

    private void tickStagger() {
        if (ticks >= STAGGER_TICKS) enter(MoveState.GROUNDED);
    }

    // ================= destination search =================

    private Vec3 findAirborneDest(LivingEntity target) {
        // Returns the first candidate with room and a clear shot, else the first with room only,
        // else null; each call draws fresh random points.
        Vec3 fallback = null;
        for (int i = 0; i < CANDIDATES; i++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            double r = RING_MIN + random.nextDouble() * (RING_MAX - RING_MIN);
            double x = target.getX() + Math.cos(angle) * r;
            double z = target.getZ() + Math.sin(angle) * r;
            double groundY = groundHeight(x, z);
            double y = Math.max(target.getY(), groundY) + ALT_MIN + random.nextDouble() * (ALT_MAX - ALT_MIN);
            Vec3 pos = new Vec3(x, y, z);
            if (raven.hasRoomAirborne(pos) && y - groundY >= MIN_ALTITUDE) {
                if (hasClearShot(pos, target)) return pos;
                if (fallback == null) fallback = pos;
            }
        }
        return fallback;
    }

    // Line of sight from just above the candidate point to the target's eyes.
    private boolean hasClearShot(Vec3 pos, LivingEntity target) {
        Vec3 from = pos.add(0, 2.5, 0);
        BlockHitResult hit = raven.level().clip(new ClipContext(
                from, target.getEyePosition(),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, raven));
        // Only block collision shapes stop the ray and fluids are ignored, so MISS means no block
        // lies between.
        return hit.getType() == HitResult.Type.MISS;
    }

    private Vec3 findFlybyExit(LivingEntity target) {
        // Example: raven at x 0 and target at x 5 on the same z give axis (1, 0, 0) and an exit at
        // x 13, past the target; only this one point is tried.
        Vec3 axis = flatten(target.position().subtract(raven.position()));
        axis = axis.lengthSqr() < 1.0E-4 ? forward() : axis.normalize();
        double x = target.getX() + axis.x * FLYBY_EXIT_DIST;
        double z = target.getZ() + axis.z * FLYBY_EXIT_DIST;
        double y = Math.max(target.getY(), groundHeight(x, z)) + FLYBY_ALT;
        Vec3 pos = new Vec3(x, y, z);
        return raven.hasRoomAirborne(pos) ? pos : null;
    }

    // A ground point within 2.5 blocks of the target, or null.
    private Vec3 findDiveTarget(LivingEntity target) {
        for (int i = 0; i < CANDIDATES; i++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            // The radius is uniform from 0 to 2.5, so points cluster near the target; y is the
            // column's heightmap top.
            double r = random.nextDouble() * 2.5;
            double x = target.getX() + Math.cos(angle) * r;
            double z = target.getZ() + Math.sin(angle) * r;
            Vec3 pos = new Vec3(x, groundHeight(x, z), z);
            if (raven.hasRoomGrounded(pos)) return pos;
        }
        return null;
    }

    private Vec3 findLandingSpot(LivingEntity target) {
        // Same sampling as findDiveTarget on a 4 to 8 block ring; the first point with grounded
        // room wins.
        for (int i = 0; i < CANDIDATES; i++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            double r = LAND_RING_MIN + random.nextDouble() * (LAND_RING_MAX - LAND_RING_MIN);
            double x = target.getX() + Math.cos(angle) * r;
            double z = target.getZ() + Math.sin(angle) * r;
            Vec3 pos = new Vec3(x, groundHeight(x, z), z);
            if (raven.hasRoomGrounded(pos)) return pos;
        }
        return null;
    }

    private Vec3 airPointNear(LivingEntity target) {
        double groundY = groundHeight(target.getX(), target.getZ());
        // Straight above the target, 3 blocks over the higher of its feet and the ground, with no
        // room check.
        return new Vec3(target.getX(), Math.max(target.getY(), groundY) + ALT_MIN, target.getZ());
    }

    // ================= helpers =================

    private void startAction(MoveState action, Runnable enter) {
        // Peck and stomp stay grounded, so enter keeps the count just raised.
        actionsInPosture++;
        lastAction = action;
        enter.run();
    }

    private void antiRepeat(Map<MoveState, Double> weights) {
        // Cuts the last action's weight to 40%, e.g. 3.0 becomes 1.2; an action not in the map is
        // left out.
        if (lastAction != null) weights.computeIfPresent(lastAction, (k, w) -> w * 0.4);
    }

    /**
     * Walks the insertion order of the map, which is why callers use LinkedHashMap. Example: with
     * weights 3.0 and 2.0 and a roll of 3.5, the first entry leaves 0.5 and the second entry then
     * wins. An empty map has a total of 0 and returns null.
     */
    private MoveState pickWeighted(Map<MoveState, Double> weights) {
        double total = weights.values().stream().mapToDouble(Double::doubleValue).sum();
        if (total <= 0.0) return null;
        double r = random.nextDouble() * total;
        for (Map.Entry<MoveState, Double> e : weights.entrySet()) {
            r -= e.getValue();
            if (r <= 0.0) return e.getKey();
        }
        return null;
    }

    private void beginHoverHere() { hoverTarget = raven.position(); enter(MoveState.HOVERING); }

    private void enter(MoveState next) {
        // Only crossing between ground and air resets posture counters; ticks always restarts.
        if (next.isAirborne() != raven.getMoveState().isAirborne()) {
            actionsInPosture = 0;
            ticksSincePostureChange = 0;
        }
        ticks = 0;
        raven.setMoveState(next);
    }

    private Vec3 toward(LivingEntity target, double speed) {
        Vec3 dir = flatten(target.position().subtract(raven.position()));
        // Nearly overlapping positions fall back to the facing direction.
        return dir.lengthSqr() < 1.0E-4 ? forward().scale(speed) : dir.normalize().scale(speed);
    }

    private double horizontalDistance(LivingEntity target) {
        double dx = target.getX() - raven.getX();
        double dz = target.getZ() - raven.getZ();
        return Math.sqrt(dx * dx + dz * dz);
    }

    private void faceTarget(LivingEntity target) {
        double dx = target.getX() - raven.getX();
        double dz = target.getZ() - raven.getZ();
        // Maps the offset to Minecraft yaw, where 0 faces +Z: an offset along +Z gives atan2 of 90
        // degrees, minus 90, so 0.
        float desired = (float) (Mth.atan2(dz, dx) * (180.0 / Math.PI)) - 90f;
        // Turns at most 20 degrees per tick the short way: from 170 toward -170 the wrapped
        // difference is +20, giving 190, wrapped to -170.
        float step = Mth.clamp(Mth.wrapDegrees(desired - raven.getYRot()), -YAW_TURN_SPEED, YAW_TURN_SPEED);
        float yaw = Mth.wrapDegrees(raven.getYRot() + step);
        raven.setYRot(yaw);
        raven.setYBodyRot(yaw);
        raven.setYHeadRot(yaw);
    }

    private Vec3 forward() {
        Vec3 look = flatten(raven.getLookAngle());
        // A look straight up or down flattens to almost nothing, so +Z is used.
        return look.lengthSqr() < 1.0E-4 ? new Vec3(0, 0, 1) : look.normalize();
    }

    private double groundHeight(double x, double z) {
        // Coordinates are floored to the block column, and this heightmap ignores leaves, so
        // canopies do not count as ground.
        return raven.level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(x), Mth.floor(z));
    }

    /** World-surface point below {@code from}. */
    public Vec3 groundBelow(Vec3 from) {
        // Keeps the exact x and z and takes y from the heightmap.
        return new Vec3(from.x, groundHeight(from.x, from.z), from.z);
    }

    private static Vec3 flatten(Vec3 v) { return new Vec3(v.x, 0, v.z); }

    private static Vec3 clampLength(Vec3 v, double max) {
        double lenSq = v.lengthSqr();
        // Example: (3, 4, 0) with max 1 has length 5 and becomes (0.6, 0.8, 0); shorter vectors
        // come back unchanged.
        return (lenSq > max * max) ? v.scale(max / Math.sqrt(lenSq)) : v;
    }
}
