/*
 * Exercises the sculken raven on a test level. It covers taking off toward a far player, ground
 * attacks on a near one with the peck applying wither, half damage at the top tier and extra loot
 * rolls per tier, and healing while its target stays hidden. It also covers the boss bar's player
 * range, immunity to fall damage, saving and loading its tier and move state, and which movement
 * requests each move state accepts. Most tests spawn ravens through the raven helper in the test's
 * level; the attack test opens a new level per trial because the attack that lands varies between
 * trials.
 */
package com.midadex.sculkandscavenge.content.raven.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.sculkandscavenge.TestWorld;
import com.midadex.sculkandscavenge.content.raven.ai.MoveState;
import com.midadex.sculkandscavenge.content.raven.ai.RavenMovement;
import com.midadex.sculkandscavenge.registry.ModEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Job 9: the raven boss on the stand-in world. */
class SculkenRavenEntityTest {
    private final ServerLevel level = TestWorld.level();

    @Test
    void takesOffAndClosesInOnAFarPlayer() {
        SculkenRavenEntity raven = this.raven(0.5, 0.5);
        TestWorld.player(this.level, 20.5, 0.5, GameType.SURVIVAL);
        // Tracks the highest y over 40 ticks: starting on the ground at y 64, the raven must pass
        // y 67 and end in a non-grounded state.
        double highest = raven.getY();
        for (int tick = 0; tick < 40; tick++) {
            TestWorld.tick(this.level, 1);
            highest = Math.max(highest, raven.getY());
        }
        assertNotEquals(MoveState.GROUNDED, raven.getMoveState());
        assertTrue(highest > TestWorld.GROUND + 3, "gained height: " + highest);
    }

    @Test
    void itsGroundAttacksHurtANearPlayerAndAPeckWithers() {
        boolean pecked = false;
        // Up to 30 trials, each in a new level, until a hit comes from an advance peck; every
        // trial must still land some hit within 40 ticks.
        for (int trial = 0; trial < 30 && !pecked; trial++) {
            ServerLevel arena = TestWorld.level();
            SculkenRavenEntity raven = TestWorld.spawn(arena, ModEntities.SCULKEN_RAVEN.get(), 0.5, 0.5);
            ServerPlayer player = TestWorld.player(arena, 0.5, 6.5, GameType.SURVIVAL);
            MoveState attack = null;
            // Stops ticking at the first damage to the player, whose health starts at 20.
            for (int tick = 0; tick < 40 && player.getHealth() == 20.0F; tick++) {
                TestWorld.tick(arena, 1);
                // Keeps the last non-grounded state, which stands for the attack that landed; it
                // stays null if the raven never left GROUNDED.
                attack = raven.getMoveState() == MoveState.GROUNDED ? attack : raven.getMoveState();
            }
            assertTrue(player.getHealth() < 20.0F, "hit by " + attack);
            pecked = attack == MoveState.ADVANCE_PECK;
            // Wither must be present exactly when the attack was ADVANCE_PECK.
            assertEquals(pecked, player.hasEffect(MobEffects.WITHER));
        }
        assertTrue(pecked);
    }

    @Test
    void atTheTopTierTakesHalfDamageAndEachTierAddsLootRolls() {
        SculkenRavenEntity plain = this.raven(0.5, 0.5);
        SculkenRavenEntity top = this.raven(10.5, 0.5);
        top.setDifficultyTier(SculkenRavenEntity.MAX_DIFFICULTY_TIER);
        // Both start at the same full health so their losses compare: if the plain raven loses 20,
        // the top-tier one loses 10.
        top.setHealth(plain.getHealth());
        plain.hurt(this.level.damageSources().generic(), 20.0F);
        top.hurt(this.level.damageSources().generic(), 20.0F);
        assertEquals((plain.getMaxHealth() - plain.getHealth()) / 2, plain.getMaxHealth() - top.getHealth(), 1.0E-3);

        SculkenRavenEntity tierTwo = this.raven(20.5, 0.5);
        tierTwo.setDifficultyTier(2);
        // Out-of-world damage of 10000 kills both; the tier 2 raven drops two rolls of a two-item
        // table, four items at its x 20.5, and the tier 0 raven drops nothing.
        tierTwo.hurt(this.level.damageSources().fellOutOfWorld(), 10000.0F);
        plain.hurt(this.level.damageSources().fellOutOfWorld(), 10000.0F);
        List<ItemEntity> drops = this.level.getAllEntities().stream().filter(e -> e instanceof ItemEntity)
                .map(e -> (ItemEntity) e).toList();
        assertEquals(4, drops.size(), "two rolls of a two-item table, none for tier 0");
        for (ItemEntity drop : drops) {
            assertTrue(List.of(Items.BREAD, Items.SADDLE, Items.IRON_INGOT).contains(drop.getItem().getItem()));
            assertEquals(20.5, drop.getX());
        }
    }

    @Test
    void healsWhenItsTargetStaysOutOfSight() {
        SculkenRavenEntity raven = this.raven(0.5, 0.5);
        ServerPlayer player = TestWorld.player(this.level, 0.5, 12.5, GameType.SURVIVAL);
        // With 1000 health the player outlasts the raven's attacks for the whole test.
        player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1000.0);
        player.setHealth(1000.0F);
        // Fills a 3 by 3 by 3 stone box from y 64 to 66 around (0, 12), leaving air only in the
        // player's own column at y 64 and 65.
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-1, 64, 11), new BlockPos(1, 66, 13))) {
            if (pos.getX() != 0 || pos.getZ() != 12 || pos.getY() == 66) {
                this.level.setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
            }
        }
        raven.setHealth(100.0F);
        // No healing in the first 55 ticks, but some by tick 85, so out-of-sight healing starts
        // between the two.
        TestWorld.tick(this.level, 55);
        assertEquals(100.0F, raven.getHealth());
        TestWorld.tick(this.level, 30);
        assertTrue(raven.getHealth() > 100.0F);
    }

    @Test
    void showsItsBossBarToPlayersInRange() throws Exception {
        SculkenRavenEntity raven = this.raven(0.5, 0.5);
        ServerPlayer player = TestWorld.player(this.level, 30.5, 0.5, GameType.CREATIVE);
        // bossEvent is private, so reflection reads it.
        var field = SculkenRavenEntity.class.getDeclaredField("bossEvent");
        field.setAccessible(true);
        ServerBossEvent bar = (ServerBossEvent) field.get(raven);
        TestWorld.tick(this.level, 1);
        // A creative player 30 blocks away is on the bar after one tick; moved 500 blocks off,
        // they are dropped after the next tick.
        assertTrue(bar.getPlayers().contains(player));
        player.setPos(500.5, TestWorld.GROUND, 0.5);
        TestWorld.tick(this.level, 1);
        assertFalse(bar.getPlayers().contains(player));
    }

    @Test
    void takesNoFallDamage() {
        SculkenRavenEntity raven = this.raven(0.5, 0.5);
        var zombie = TestWorld.spawn(this.level, net.minecraft.world.entity.EntityType.ZOMBIE, 10.5, 0.5);
        raven.setPos(0.5, TestWorld.GROUND + 20.0, 0.5);
        zombie.setPos(10.5, TestWorld.GROUND + 20.0, 0.5);
        // Both fall 20 blocks within 60 ticks; the zombie's lost health shows the fall hurts,
        // while the raven stays at full health.
        TestWorld.tick(this.level, 60);
        assertEquals(raven.getMaxHealth(), raven.getHealth());
        assertTrue(zombie.getHealth() < zombie.getMaxHealth(), "the same fall hurts a zombie");
    }

    @Test
    void keepsItsTierAndResumesHoveringAfterALoad() {
        SculkenRavenEntity raven = this.raven(0.5, 0.5);
        // Tier 3 raises max health to 700, and full health must come through the save and load.
        raven.setDifficultyTier(3);
        raven.setHealth(raven.getMaxHealth());
        // FLY_GAP_CLOSE is not restored as itself: the loaded raven comes back HOVERING.
        raven.setMoveState(MoveState.FLY_GAP_CLOSE);
        CompoundTag tag = new CompoundTag();
        raven.saveWithoutId(tag);
        SculkenRavenEntity loaded = ModEntities.SCULKEN_RAVEN.get().create(this.level);
        loaded.load(tag);
        assertEquals(3, loaded.getDifficultyTier());
        assertEquals(MoveState.HOVERING, loaded.getMoveState());
        assertEquals(700.0F, loaded.getMaxHealth());
        assertEquals(700.0F, loaded.getHealth(), "full tiered health");
    }

    @Test
    void itsMovementTakesRequestsOnlyInTheStatesTheySuit() {
        SculkenRavenEntity raven = this.raven(0.5, 0.5);
        RavenMovement movement = raven.movement();
        // On the ground, dive and landing requests are ignored; a simple takeoff moves to
        // TAKEOFF_RISE, where a vertical launch is ignored.
        movement.requestDive(Vec3.ZERO);
        movement.requestLanding();
        assertEquals(MoveState.GROUNDED, raven.getMoveState());
        movement.requestSimpleTakeoff();
        assertEquals(MoveState.TAKEOFF_RISE, raven.getMoveState());
        movement.requestVerticalLaunch(new Vec3(1, 0, 0), null);
        assertEquals(MoveState.TAKEOFF_RISE, raven.getMoveState());
        // From hovering, a reposition and then a landing request are both taken, REPOSITIONING
        // then LAND_APPROACH; after hover resumes, a dive starts with DIVE_WINDUP.
        movement.resumeHover();
        movement.requestReposition(new Vec3(5, 70, 5));
        assertEquals(MoveState.REPOSITIONING, raven.getMoveState());
        movement.requestLanding();
        assertEquals(MoveState.LAND_APPROACH, raven.getMoveState());
        movement.resumeHover();
        movement.requestDive(new Vec3(3, 64, 3));
        assertEquals(MoveState.DIVE_WINDUP, raven.getMoveState());
        // startCrash moves to CRASHING, and in that state the raven has gravity.
        movement.startCrash();
        assertEquals(MoveState.CRASHING, raven.getMoveState());
        assertFalse(raven.isNoGravity());
    }

    private SculkenRavenEntity raven(double x, double z) {
        return TestWorld.spawn(this.level, ModEntities.SCULKEN_RAVEN.get(), x, z);
    }
}
