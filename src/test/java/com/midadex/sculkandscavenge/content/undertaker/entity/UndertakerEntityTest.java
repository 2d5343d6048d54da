/*
 * Spawns UndertakerEntity in test levels and drives it tick by tick against players and zombies.
 * The tests check its action states, ambient sounds, targeting, melee effects, interruption,
 * sprinting, how it saves and loads its anchor, and its health taken from the config. The
 * @BeforeAll step loads the mod on the client side and sets all four attack damages to 10, so any
 * melee hit can be checked as exactly 20 − 10 whichever attack was picked. Melee tests repeat in
 * fresh levels because the attack is chosen at random. Changed config values are written back in
 * finally blocks so later tests see them unchanged.
 */
package com.midadex.sculkandscavenge.content.undertaker.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.sculkandscavenge.TestWorld;
import com.midadex.sculkandscavenge.config.SculkAndScavengeConfig;
import com.midadex.sculkandscavenge.registry.ModEntities;
import com.midadex.sculkandscavenge.registry.ModSounds;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 5 and 6: the warning sequence, combat, persistence and ambient sounds. */
class UndertakerEntityTest {
    /**
     * Used both as every attack's configured damage and as the expected health loss from one hit.
     */
    private static final float DAMAGE = 10.0F;
    /**
     * JUnit builds a new instance per test method by default, so each test here gets its own
     * level.
     */
    private final ServerLevel level = TestWorld.level();

    @BeforeAll
    static void sameDamageForEveryAttack() {
        TestWorld.load(net.neoforged.api.distmarker.Dist.CLIENT);
        SculkAndScavengeConfig.Undertaker config = SculkAndScavengeConfig.undertaker();
        config.basicShovelDamage = DAMAGE;
        config.heavyShovelDamage = DAMAGE;
        config.jumpSmashDamage = DAMAGE;
        config.sweepDamage = DAMAGE;
    }

    @Test
    void warnsAPlayerThenTargetsThem() {
        UndertakerEntity undertaker = this.undertaker(0.5, 0.5);
        ServerPlayer player = TestWorld.player(this.level, 10.5, 0.5, GameType.SURVIVAL);
        TestWorld.tick(this.level, 1);
        // One tick after a survival player appears 10 blocks away, the undertaker is watching and
        // plays the wary sound. 30 more ticks move it to warning.
        assertEquals(UndertakerEntity.ACTION_WATCHING, undertaker.getActionState());
        assertSame(ModSounds.UNDERTAKER_WARY.get(), undertaker.getAmbientSound());
        TestWorld.tick(this.level, 30);
        assertEquals(UndertakerEntity.ACTION_WARNING, undertaker.getActionState());

        // Waits up to 80 ticks for a target and keeps the largest number of bullets alive at once.
        // Exactly two warning shots are expected, and the player's untouched 20 health shows
        // neither one hit.
        int shots = 0;
        for (int tick = 0; tick < 80 && undertaker.getTarget() == null; tick++) {
            TestWorld.tick(this.level, 1);
            // The running maximum is kept because bullets are removed later, so the count on the
            // last tick alone could be lower.
            shots = Math.max(shots, (int) this.level.getAllEntities().stream().filter(e -> e instanceof UndertakerBullet).count());
        }
        assertEquals(2, shots);
        assertEquals(20.0F, player.getHealth());
        assertSame(player, undertaker.getTarget());
        // The ambient sound is checked one tick after targeting, and by then it must be the notice
        // sound.
        TestWorld.tick(this.level, 1);
        assertSame(ModSounds.UNDERTAKER_NOTICE.get(), undertaker.getAmbientSound());
    }

    @Test
    void aPlayerWhoLeavesEndsTheWarningAndACreativeOneIsNeverWarned() {
        UndertakerEntity undertaker = this.undertaker(0.5, 0.5);
        ServerPlayer player = TestWorld.player(this.level, 10.5, 0.5, GameType.SURVIVAL);
        TestWorld.tick(this.level, 1);
        assertEquals(UndertakerEntity.ACTION_WATCHING, undertaker.getActionState());
        // Moving the player to x 30.5, 30 blocks away, must end the watching on the next tick,
        // with no target and the idle sound.
        player.setPos(30.5, TestWorld.GROUND, 0.5);
        TestWorld.tick(this.level, 1);
        assertEquals(UndertakerEntity.ACTION_IDLE, undertaker.getActionState());
        assertNull(undertaker.getTarget());
        assertSame(ModSounds.UNDERTAKER_IDLE.get(), undertaker.getAmbientSound());

        // A creative player 3 blocks away for 40 ticks stays unwarned, even though that is longer
        // than the 31 ticks that led to a warning above.
        player.setGameMode(GameType.CREATIVE);
        player.setPos(3.5, TestWorld.GROUND, 0.5);
        TestWorld.tick(this.level, 40);
        assertEquals(UndertakerEntity.ACTION_IDLE, undertaker.getActionState());
        assertNull(undertaker.getTarget());
    }

    /** Each melee attack, as the undertaker picks them at random, until all three kinds were seen. */
    @Test
    void meleeAttacksHitForTheConfiguredDamageWithTheirEffects() {
        Set<String> seen = new HashSet<>();
        // Runs up to 60 trials, each in a fresh level, and stops once all three attack kinds have
        // been seen. The final assert fails if any kind never came up.
        for (int trial = 0; trial < 60 && seen.size() < 3; trial++) {
            ServerLevel arena = TestWorld.level();
            UndertakerEntity undertaker = TestWorld.spawn(arena, ModEntities.UNDERTAKER.get(), 0.5, 0.5);
            // The player stands 2.5 blocks off in z and the zombie 3 blocks off in x, close enough
            // that a sweep is expected to hurt the zombie too.
            ServerPlayer player = TestWorld.player(arena, 0.5, 3.0, GameType.SURVIVAL);
            // A raised shield lets the sweep branch check that the block was broken: the shield is
            // no longer in use and is on cooldown. The hit itself still lands in full, as the 20 −
            // 10 assert requires.
            player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.SHIELD));
            player.startUsingItem(InteractionHand.OFF_HAND);
            Zombie bystander = TestWorld.spawn(arena, EntityType.ZOMBIE, -2.5, 0.5);
            undertaker.setTarget(player);
            int ticks = 0;
            // Ticks until the first damage or until 60 ticks have passed. The post-increment test
            // caps the loop at 60 ticks.
            while (player.getHealth() == 20.0F && ticks++ < 60) {
                TestWorld.tick(arena, 1);
            }
            assertEquals(20.0F - DAMAGE, player.getHealth(), "a hit within its wind-up, less no armor");
            // The action state after the hit tells which attack landed: 3 is the sweep and 2 is
            // the heavy. Otherwise the wither effect marks the jump smash.
            if (undertaker.getActionState() == 3) {
                seen.add("sweep");
                assertTrue(bystander.getHealth() < bystander.getMaxHealth());
                assertTrue(player.hasEffect(MobEffects.MOVEMENT_SLOWDOWN) && player.hasEffect(MobEffects.WEAKNESS));
                assertFalse(player.isUsingItem());
                assertTrue(player.getCooldowns().isOnCooldown(Items.SHIELD));
            } else if (undertaker.getActionState() == 2) {
                seen.add("heavy");
                assertTrue(player.hasEffect(MobEffects.POISON));
                // After a heavy, the state has up to 40 ticks to reach 4, the pistol follow-up.
                for (int tick = 0; tick < 40 && undertaker.getActionState() != 4; tick++) {
                    TestWorld.tick(arena, 1);
                }
                assertEquals(4, undertaker.getActionState(), "the pistol follows a heavy that connected");
            } else if (player.hasEffect(MobEffects.WITHER)) {
                seen.add("jump smash");
            }
        }
        assertEquals(Set.of("sweep", "heavy", "jump smash"), seen);
    }

    @Test
    void heavyDamageDuringAWindUpInterruptsIt() {
        UndertakerEntity undertaker = this.undertaker(0.5, 0.5);
        ServerPlayer player = TestWorld.player(this.level, 0.5, 3.0, GameType.SURVIVAL);
        undertaker.setTarget(player);
        // Waits until the undertaker leaves idle, which means its wind-up has started, with the
        // player 2.5 blocks away.
        while (undertaker.getActionState() == UndertakerEntity.ACTION_IDLE) {
            TestWorld.tick(this.level, 1);
        }
        // 6 damage from the player during the wind-up must drop the state straight back to idle.
        // 15 more ticks must then pass with the player still at full health.
        undertaker.hurt(this.level.damageSources().mobAttack(player), 6.0F);
        assertEquals(UndertakerEntity.ACTION_IDLE, undertaker.getActionState());
        TestWorld.tick(this.level, 15);
        assertEquals(20.0F, player.getHealth(), "no hit lands");
    }

    /** A heavy that kills its target drops its pistol follow-up, so the next fight's first swing ends idle. */
    @Test
    void aHeavyThatKillsItsTargetLeavesNoPistolForTheNextFight() {
        // Runs up to 60 trials. A trial whose killing swing was not the heavy (state 2) is
        // skipped, and the test fails only if no trial picked a heavy.
        for (int trial = 0; trial < 60; trial++) {
            ServerLevel arena = TestWorld.level();
            UndertakerEntity undertaker = TestWorld.spawn(arena, ModEntities.UNDERTAKER.get(), 0.5, 0.5);
            ServerPlayer first = TestWorld.player(arena, 0.5, 3.0, GameType.SURVIVAL);
            // At 10 health, a single 10-damage hit kills the first player.
            first.setHealth(DAMAGE);
            undertaker.setTarget(first);
            for (int tick = 0; tick < 60 && first.isAlive(); tick++) {
                TestWorld.tick(arena, 1);
            }
            if (undertaker.getActionState() != 2) {
                continue;
            }
            // Waits for the heavy to finish and the state to return to idle before the second
            // fight starts.
            while (undertaker.getActionState() != UndertakerEntity.ACTION_IDLE) {
                TestWorld.tick(arena, 1);
            }
            ServerPlayer second = TestWorld.player(arena, 0.5, 3.0, GameType.SURVIVAL);
            undertaker.setTarget(second);
            while (second.getHealth() == 20.0F) {
                TestWorld.tick(arena, 1);
            }
            // Records the swing that first hurt the second player and waits for it to end. The
            // next state must be idle, which shows no pistol was carried over from the first
            // fight.
            int swing = undertaker.getActionState();
            while (undertaker.getActionState() == swing) {
                TestWorld.tick(arena, 1);
            }
            assertEquals(UndertakerEntity.ACTION_IDLE, undertaker.getActionState(), "a breather, not the pistol");
            return;
        }
        throw new AssertionError("no heavy was picked");
    }

    @Test
    void aRangedHitMakesItSprintAfterTheTarget() {
        UndertakerEntity undertaker = this.undertaker(0.5, 0.5);
        // The helper holds this creative player 10 blocks off in z, so the hit is the only
        // difference between the two sprint checks.
        ServerPlayer player = TestWorld.player(this.level, 0.5, 10.5, GameType.CREATIVE);
        undertaker.setTarget(player);
        assertFalse(this.sprintsWithin(undertaker, player, 40), "a still target 10 blocks away is walked to");
        // A projectile damage source with the player as both projectile and owner acts as a ranged
        // hit. After it, the undertaker must start sprinting within 60 ticks.
        undertaker.hurt(this.level.damageSources().mobProjectile(player, player), 1.0F);
        assertTrue(this.sprintsWithin(undertaker, player, 60));
    }

    @Test
    void retaliatesAgainstItsAttacker() {
        UndertakerEntity undertaker = this.undertaker(0.5, 0.5);
        Zombie attacker = TestWorld.spawn(this.level, EntityType.ZOMBIE, 8.5, 0.5);
        // Hurting the undertaker with this zombie's melee source must make the zombie its target
        // one tick later.
        undertaker.hurt(this.level.damageSources().mobAttack(attacker), 1.0F);
        TestWorld.tick(this.level, 1);
        assertSame(attacker, undertaker.getTarget());
    }

    @Test
    void keepsItsAnchorAndRestrictionAcrossSaveAndLoad() {
        UndertakerEntity undertaker = this.undertaker(0.5, 0.5);
        // saveWithoutId writes the anchor (4, 64, 7) and load reads it into a fresh entity. The
        // loaded undertaker must also be restricted to that point with a radius of 16.
        undertaker.setAnchor(new BlockPos(4, 64, 7));
        CompoundTag tag = new CompoundTag();
        undertaker.saveWithoutId(tag);

        UndertakerEntity loaded = ModEntities.UNDERTAKER.get().create(this.level);
        loaded.load(tag);
        assertEquals(new BlockPos(4, 64, 7), loaded.getAnchor());
        assertEquals(new BlockPos(4, 64, 7), loaded.getRestrictCenter());
        assertEquals(16.0F, loaded.getRestrictRadius());
    }

    @Test
    void takesItsAttributesFromTheConfig() {
        // The finally block writes back 150.0, so later tests spawn undertakers with that maximum
        // health.
        SculkAndScavengeConfig.undertaker().maxHealth = 300.0;
        try {
            assertEquals(300.0F, this.undertaker(0.5, 0.5).getMaxHealth());
        } finally {
            SculkAndScavengeConfig.undertaker().maxHealth = 150.0;
        }
    }

    /** Keeps the target standing 10 blocks away while the undertaker moves. */
    private boolean sprintsWithin(UndertakerEntity undertaker, ServerPlayer target, int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            // Putting the target back 10 blocks along z from the undertaker's current position
            // each tick keeps the distance fixed while it moves, so range cannot decide the
            // outcome.
            target.setPos(undertaker.getX(), TestWorld.GROUND, undertaker.getZ() + 10.0);
            TestWorld.tick(this.level, 1);
            if (undertaker.isSprinting()) {
                return true;
            }
        }
        return false;
    }

    private UndertakerEntity undertaker(double x, double z) {
        return TestWorld.spawn(this.level, ModEntities.UNDERTAKER.get(), x, z);
    }
}
