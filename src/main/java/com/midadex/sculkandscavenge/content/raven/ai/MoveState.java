package com.midadex.sculkandscavenge.content.raven.ai;

/**
 * Movement states of the raven. Each state declares whether it is airborne, whether
 * gravity applies, whether it phases and whether it is steered.
 */
public enum MoveState {
    /** On foot. */
    GROUNDED(false, true, false, false),
    /** Advance-peck charge on foot. */
    ADVANCE_PECK(false, true, false, false),
    /** Stomp-advance on foot. */
    STOMP_ADVANCE(false, true, false, false),
    /** Takeoff rising upward. */
    TAKEOFF_RISE(true, false, true, true),
    /** Takeoff in a free direction. */
    TAKEOFF_DIRECTIONAL(true, false, true, true),
    /** Vertical takeoff. */
    TAKEOFF_VERTICAL(true, false, true, true),
    /** Forward takeoff. */
    TAKEOFF_FORWARD(true, false, true, true),
    /** Free flight hover. */
    HOVERING(true, false, false, true),
    /** Flying to close the gap to the target. */
    FLY_GAP_CLOSE(true, false, true, true),
    /** Repositioning in flight. */
    REPOSITIONING(true, false, true, true),
    /** Wind-up before a dive. */
    DIVE_WINDUP(true, false, true, true),
    /** Diving. */
    DIVING(true, false, true, true),
    /** Fly-by bombing pass. */
    FLYBY_BOMB(true, false, true, true),
    /** Approach before landing. */
    LAND_APPROACH(true, false, true, true),
    /** Final touchdown. */
    LANDING(true, false, false, true),
    /** Falling from the sky until touchdown. */
    CRASHING(true, true, false, false),
    /** Stunned on the ground. */
    GROUNDED_STAGGER(false, true, false, false);

    /** Whether the state counts as airborne. */
    private final boolean airborne;
    /** Whether gravity pulls the body. */
    private final boolean gravity;
    /** Whether the body phases in this state. */
    private final boolean phases;
    /** Whether movement is steered toward an aim point. */
    private final boolean steered;

    /**
     * Arguments are positional in the order airborne, gravity, phases, steered; CRASHING is the
     * only airborne state that has gravity and no steering.
     */
    MoveState(final boolean airborne, final boolean gravity, final boolean phases, final boolean steered) {
        this.airborne = airborne;
        this.gravity = gravity;
        this.phases = phases;
        this.steered = steered;
    }

    public boolean isAirborne() {
        return this.airborne;
    }

    public boolean hasGravity() {
        return this.gravity;
    }

    /**
     * LANDING and HOVERING are airborne but do not phase; every takeoff, dive, approach and
     * repositioning state does.
     */
    public boolean phases() {
        return this.phases;
    }

    /**
     * True for every airborne state except CRASHING, and false for all grounded ones.
     */
    public boolean isSteered() {
        return this.steered;
    }

    /**
     * Whether the body faces the target in this state: the grounded states and hovering.
     */
    public boolean facesTarget() {
        // Takeoff, dive and other flight states return false here even though HOVERING returns
        // true, so only on-foot states and a hover keep the body turned to the target.
        return this == GROUNDED || this == ADVANCE_PECK || this == STOMP_ADVANCE || this == HOVERING;
    }
}
