package com.midadex.sculkandscavenge.content.undertaker.ai;

/**
 * Movement choice made by {@link CombatController} while idle in combat.
 */
public enum MovementIntent {
    /**
     * The starting value; chooseIntent never picks it, and updateMovement does nothing while it is
     * set.
     */
    NONE,
    ADVANCE,
    RETREAT,
    STRAFE_LEFT,
    STRAFE_RIGHT
}
