/*
 * Checks the raven summoning ritual. A sculk catalyst set into the ground with a soul lantern on
 * it counts mob deaths nearby, and with ritualBlooms set to 3 the third death removes the lantern,
 * turns the catalyst to sculk and summons a raven above it. The tests also cover sculk sensors
 * raising the raven's tier, a charge kept while the summon space is blocked, and a charge lost
 * when the lantern is taken away. The last case is the enableRitual switch. Each setup stands at
 * its own x (0, 100, 200, 300), so sites in one level stay apart.
 */
package com.midadex.sculkandscavenge.content.raven;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.sculkandscavenge.TestWorld;
import com.midadex.sculkandscavenge.config.SculkAndScavengeConfig;
import com.midadex.sculkandscavenge.content.raven.entity.SculkenRavenEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 8: the summoning ritual, started by catalyst blooms through the catalyst mixin. */
class RavenRitualTest {
    private final ServerLevel level = TestWorld.level();

    @BeforeEach
    void threeBlooms() {
        TestWorld.load(Dist.CLIENT);
        // Config values are shared static state; three blooms keep each test to a few deaths.
        SculkAndScavengeConfig.raven().ritualBlooms = 3;
    }

    @AfterEach
    void restore() {
        // One test switches the ritual off, so it is turned back on after every test to keep the
        // others working.
        SculkAndScavengeConfig.raven().enableRitual = true;
    }

    @Test
    void theThirdDeathSummonsARavenWhoseTierComesFromSensors() {
        BlockPos catalyst = this.ritual(0);
        // Five sculk sensors in a row 7 blocks east of the catalyst and one level up make the
        // summoned raven tier 1, with max health 1.25 times the configured base.
        for (int z = -2; z <= 2; z++) {
            this.level.setBlockAndUpdate(catalyst.offset(7, 1, z), Blocks.SCULK_SENSOR.defaultBlockState());
        }
        this.kill(catalyst, 2);
        assertTrue(this.ravens().isEmpty());
        this.kill(catalyst, 1);
        assertEquals(1, this.ravens().size());
        // A summon uses up the setup: the lantern block becomes air, the catalyst becomes plain
        // sculk and the raven stands where the lantern was.
        assertTrue(this.level.getBlockState(catalyst.above()).isAir());
        assertTrue(this.level.getBlockState(catalyst).is(Blocks.SCULK));
        SculkenRavenEntity raven = this.ravens().get(0);
        assertEquals(1, raven.getDifficultyTier());
        assertEquals(SculkAndScavengeConfig.raven().maxHealth * 1.25, raven.getMaxHealth(), 1.0E-3);
        assertEquals(catalyst.above(), raven.blockPosition());
    }

    @Test
    void aBlockedSummonKeepsTheChargeUntilTheSpaceIsClear() {
        BlockPos catalyst = this.ritual(100);
        // Stone at one east, two up and one south of the catalyst, (101, 65, 1), blocks the summon
        // space.
        this.level.setBlockAndUpdate(catalyst.offset(1, 2, 1), Blocks.STONE.defaultBlockState());
        this.kill(catalyst, 3);
        assertTrue(this.ravens().isEmpty());
        // The lantern is still in place after three deaths, and the fourth death summons once the
        // stone is gone, so the count was kept while blocked.
        assertTrue(this.level.getBlockState(catalyst.above()).is(Blocks.SOUL_LANTERN));
        this.level.removeBlock(catalyst.offset(1, 2, 1), false);
        this.kill(catalyst, 1);
        assertEquals(1, this.ravens().size());
    }

    @Test
    void aBrokenSetupLosesItsChargeAndTheConfigSwitchesItOff() {
        BlockPos catalyst = this.ritual(200);
        this.kill(catalyst, 2);
        // A death with no lantern drops the charge: after the lantern is put back, two deaths are
        // not enough and the third summons.
        this.level.removeBlock(catalyst.above(), false);
        this.kill(catalyst, 1);
        this.level.setBlockAndUpdate(catalyst.above(), Blocks.SOUL_LANTERN.defaultBlockState());
        this.kill(catalyst, 2);
        assertTrue(this.ravens().isEmpty(), "the charge started again");
        this.kill(catalyst, 1);
        assertEquals(1, this.ravens().size());

        // With the ritual off, four deaths at a new setup add no raven; the one counted is from
        // the setup at x 200.
        SculkAndScavengeConfig.raven().enableRitual = false;
        BlockPos off = this.ritual(300);
        this.kill(off, 4);
        assertEquals(1, this.ravens().size());
    }

    /** A catalyst in the ground with a soul lantern on it, under open sky. */
    private BlockPos ritual(int x) {
        // Catalyst in the top ground layer at y 63, lantern on it at y 64.
        BlockPos catalyst = new BlockPos(x, TestWorld.GROUND - 1, 0);
        this.level.setBlockAndUpdate(catalyst, Blocks.SCULK_CATALYST.defaultBlockState());
        this.level.setBlockAndUpdate(catalyst.above(), Blocks.SOUL_LANTERN.defaultBlockState());
        return catalyst;
    }

    private void kill(BlockPos catalyst, int count) {
        for (int i = 0; i < count; i++) {
            // Each zombie spawns 3.5 blocks west of the catalyst at z 0.5 and takes 1000 generic
            // damage, enough to kill it so its death counts.
            TestWorld.spawn(this.level, EntityType.ZOMBIE, catalyst.getX() - 3.5, 0.5)
                    .hurt(this.level.damageSources().generic(), 1000.0F);
        }
    }

    private List<SculkenRavenEntity> ravens() {
        return this.level.getAllEntities().stream().filter(e -> e instanceof SculkenRavenEntity)
                .map(e -> (SculkenRavenEntity) e).toList();
    }
}
