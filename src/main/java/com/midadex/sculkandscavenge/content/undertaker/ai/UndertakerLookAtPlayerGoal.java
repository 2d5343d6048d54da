package com.midadex.sculkandscavenge.content.undertaker.ai;

import com.midadex.sculkandscavenge.content.undertaker.entity.UndertakerEntity;

import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.player.Player;

/**
 * Idle gaze at nearby players while the Undertaker has no target. A player seen
 * when the goal starts is recorded as the observed player until the goal stops.
 */
public final class UndertakerLookAtPlayerGoal extends LookAtPlayerGoal {

    private final UndertakerEntity undertaker;

    public UndertakerLookAtPlayerGoal(UndertakerEntity undertaker, float range, float probability) {
        super(undertaker, Player.class, range, probability);
        this.undertaker = undertaker;
    }

    @Override
    public boolean canUse() {
        // Gazing yields entirely to combat; with a target set this goal never starts.
        if (this.undertaker.getTarget() != null) return false;
        return super.canUse();
    }

    @Override
    public void start() {
        super.start();
        // The observed player is recorded only when the looked-at entity is a player and is in
        // line of sight at start; later sightings during the goal are not recorded.
        if (this.lookAt instanceof Player player && this.undertaker.hasLineOfSight(player)) {
            this.undertaker.setObservedPlayer(player);
        }
    }

    @Override
    public boolean canContinueToUse() {
        // Stop gazing as soon as a target has been acquired.
        return this.undertaker.getTarget() == null && super.canContinueToUse();
    }

    @Override
    public void stop() {
        super.stop();
        // Runs on every stop, including a stop forced by acquiring a target, so the observed
        // player never outlives the gaze.
        this.undertaker.clearObservedPlayer();
    }
}
