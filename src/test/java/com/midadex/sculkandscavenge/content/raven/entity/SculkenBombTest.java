/*
 * Checks the sculken bomb. Dropped from eight blocks above a mob, it falls, is removed on impact,
 * and damages living entities in range except its owner. With no ground it is removed after
 * exactly 200 ticks.
 */
package com.midadex.sculkandscavenge.content.raven.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.sculkandscavenge.TestWorld;
import com.midadex.sculkandscavenge.config.SculkAndScavengeConfig;
import com.midadex.sculkandscavenge.registry.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.Test;

/** Job 10: the sculken bomb. */
class SculkenBombTest {
    @Test
    void fallsOntoAMobAndHurtsAllAroundButItsOwner() {
        ServerLevel level = TestWorld.level();
        Zombie owner = TestWorld.spawn(level, EntityType.ZOMBIE, 1.5, 0.5);
        Zombie below = TestWorld.spawn(level, EntityType.ZOMBIE, 0.5, 0.5);
        Zombie beside = TestWorld.spawn(level, EntityType.ZOMBIE, 0.5, 2.5);
        Zombie far = TestWorld.spawn(level, EntityType.ZOMBIE, 0.5, 8.5);
        SculkenBomb bomb = new SculkenBomb(ModEntities.SCULKEN_BOMB.get(), level);
        bomb.setOwner(owner);
        bomb.setPos(0.5, TestWorld.GROUND + 8.0, 0.5);
        level.addFreshEntity(bomb);
        // Ticks one at a time, stopping as soon as the bomb is removed or after 60 ticks, so
        // damage is read right after impact.
        for (int tick = 0; tick < 60 && !bomb.isRemoved(); tick++) {
            TestWorld.tick(level, 1);
        }
        assertTrue(bomb.isRemoved());
        // Both the zombie under the bomb and the one two blocks to the side lose bombDamage times
        // 1 - 2/25 = 0.92; a bombDamage of 10 would cost each 9.2 health.
        float expected = SculkAndScavengeConfig.raven().bombDamage * (1.0F - 2.0F / 25.0F);
        assertEquals(expected, lost(below), 1.0E-4);
        assertEquals(expected, lost(beside), 1.0E-4);
        // The owner, one block away, loses nothing; the zombie 8 blocks off is out of range.
        assertEquals(0.0F, lost(owner));
        assertEquals(0.0F, lost(far));
    }

    @Test
    void isGoneAfter200TicksInTheVoid() {
        // Level.NO_GROUND leaves nothing for the bomb to hit, so only its age removes it: still
        // there after 200 ticks, gone on tick 201.
        ServerLevel level = TestWorld.load(Dist.CLIENT).openLevel(Level.NO_GROUND);
        SculkenBomb bomb = new SculkenBomb(ModEntities.SCULKEN_BOMB.get(), level);
        level.addFreshEntity(bomb);
        TestWorld.tick(level, 200);
        assertFalse(bomb.isRemoved());
        TestWorld.tick(level, 1);
        assertTrue(bomb.isRemoved());
    }

    /**
     * Health lost so far, since each zombie starts at full health.
     */
    private static float lost(LivingEntity entity) {
        return entity.getMaxHealth() - entity.getHealth();
    }
}
