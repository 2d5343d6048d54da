/*
 * Checks that ShortRangeTargetGoal, attached to an ordinary zombie, turns down a survival player
 * 12 blocks away and accepts the same player 4 blocks away, and that start() then makes that
 * player the zombie's target.
 */
package com.midadex.sculkandscavenge.content.undertaker.ai;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.sculkandscavenge.TestWorld;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

/** The public short-range target goal, used by a plain mob. */
class ShortRangeTargetGoalTest {
    @Test
    void takesOnlyAPlayerInsideItsAcquisitionBox() {
        ServerLevel level = TestWorld.level();
        Zombie zombie = TestWorld.spawn(level, EntityType.ZOMBIE, 0.5, 0.5);
        // The zombie stands at x 0.5 and the last argument is 5.0, so the player at x 12.5 (12
        // blocks off) must fail canUse and the same player at x 4.5 (4 blocks off) must pass it.
        ShortRangeTargetGoal<Player> goal = new ShortRangeTargetGoal<>(zombie, Player.class, false, 5.0);
        ServerPlayer player = TestWorld.player(level, 12.5, 0.5, GameType.SURVIVAL);
        assertFalse(goal.canUse(), "outside the box though within follow range");

        // canUse is asked again after the move, so its answer must follow where the player stands
        // at the moment of the call.
        player.setPos(4.5, TestWorld.GROUND, 0.5);
        assertTrue(goal.canUse());
        goal.start();
        assertSame(player, zombie.getTarget());
    }
}
