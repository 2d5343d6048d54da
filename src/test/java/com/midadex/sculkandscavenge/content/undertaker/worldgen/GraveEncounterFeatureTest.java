/*
 * Places the grave_encounter feature into test levels by its id and checks several things: the
 * blocks it builds, the sites it rejects, and the undertaker it spawns only once a player loads
 * the chunk. It also checks the config switches that disable graves or the spawn, and which biomes
 * receive the feature. The loader from @BeforeAll supplies the biome list. pillar shapes the
 * terrain under test sites, and undertakers collects what spawned, for counting after ticks.
 */
package com.midadex.sculkandscavenge.content.undertaker.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.sculkandscavenge.TestWorld;
import com.midadex.sculkandscavenge.config.SculkAndScavengeConfig;
import com.midadex.sculkandscavenge.content.undertaker.entity.UndertakerEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.AnvilBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 4: the grave encounter placed from its data, its site checks and the deferred spawn. */
class GraveEncounterFeatureTest {
    /**
     * The feature id passed to every placeFeature call here.
     */
    private static final ResourceLocation GRAVE_ENCOUNTER =
            ResourceLocation.fromNamespaceAndPath("sculk_and_scavenge", "grave_encounter");
    private static StandInLoader loader;

    @BeforeAll
    static void load() {
        loader = TestWorld.load(Dist.CLIENT);
    }

    @Test
    void buildsGravesAndSpawnsTheUndertakerOnceTheChunkIsLoaded() {
        ServerLevel level = TestWorld.level();
        BlockPos origin = new BlockPos(1000, TestWorld.GROUND, 1000);
        // On flat ground at origin the placement must succeed.
        assertTrue(level.placeFeature(GRAVE_ENCOUNTER, origin));

        List<BlockPos> leftChests = new ArrayList<>();
        // Scans a 17×3×17 box around origin, from 2 blocks below up to origin height, and counts
        // each left chest half as one grave.
        for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-8, -2, -8), origin.offset(8, 0, 8))) {
            BlockState state = level.getBlockState(pos);
            if (state.is(Blocks.CHEST) && state.getValue(ChestBlock.TYPE) == ChestType.LEFT) {
                leftChests.add(pos);
                Direction facing = state.getValue(ChestBlock.FACING);
                // The right half sits clockwise of the facing direction, with the same facing.
                // Both halves are capped by cobbled deepslate slabs, and a damaged anvil stands
                // one block in front and one up, turned clockwise of the chest.
                BlockPos right = pos.relative(facing.getClockWise());
                assertEquals(ChestType.RIGHT, level.getBlockState(right).getValue(ChestBlock.TYPE));
                assertEquals(facing, level.getBlockState(right).getValue(ChestBlock.FACING));
                assertTrue(level.getBlockState(pos.above()).is(Blocks.COBBLED_DEEPSLATE_SLAB));
                assertTrue(level.getBlockState(right.above()).is(Blocks.COBBLED_DEEPSLATE_SLAB));
                BlockState anvil = level.getBlockState(pos.relative(facing).above());
                assertTrue(anvil.is(Blocks.DAMAGED_ANVIL));
                assertEquals(facing.getClockWise(), anvil.getValue(AnvilBlock.FACING));
                // Both chest halves must carry the undertaker_grave loot table.
                for (BlockPos half : List.of(pos, right)) {
                    var chest = (RandomizableContainerBlockEntity) level.getBlockEntity(half);
                    assertEquals(ResourceLocation.fromNamespaceAndPath("sculk_and_scavenge", "chests/undertaker_grave"),
                            chest.getLootTable().location());
                }
            }
        }
        // Each placement must produce between 1 and 3 graves.
        assertTrue(leftChests.size() >= 1 && leftChests.size() <= 3, "graves: " + leftChests.size());

        // With no player present, 3 ticks must pass without a spawn, because the spawn waits until
        // the chunk is loaded.
        TestWorld.tick(level, 3);
        assertTrue(undertakers(level).isEmpty(), "not before the chunk is loaded");

        // A creative player 20 blocks away in z loads the chunk, and two ticks later exactly one
        // undertaker must exist.
        ServerPlayer player = TestWorld.player(level, origin.getX() + 0.5, origin.getZ() + 20.5, GameType.CREATIVE);
        TestWorld.tick(level, 2);
        List<UndertakerEntity> spawned = undertakers(level);
        assertEquals(1, spawned.size());
        BlockPos anchor = spawned.get(0).getAnchor();
        // The anchor lies two blocks above a left chest, the spot above its slab, and the
        // undertaker stands exactly on it.
        assertTrue(leftChests.contains(anchor.offset(0, -2, 0)), "above the slab over a grave");
        assertEquals(anchor, spawned.get(0).blockPosition());

        var chest = (RandomizableContainerBlockEntity) level.getBlockEntity(anchor.offset(0, -2, 0));
        // unpackLootTable fills the chest, and every stack in it must be one of the four listed
        // items.
        chest.unpackLootTable(player);
        assertFalse(chest.getItems().isEmpty());
        Set<Object> table = Set.of(Items.BONE, Items.ROTTEN_FLESH, Items.IRON_INGOT, Items.GOLD_INGOT);
        for (ItemStack stack : chest.getItems()) {
            assertTrue(table.contains(stack.getItem()));
        }
    }

    @Test
    void rejectsWaterUnevenGroundAndBlockedHeadroom() {
        ServerLevel level = TestWorld.level();
        BlockPos wet = new BlockPos(2000, TestWorld.GROUND, 2000);
        // Fills the 3×3 layer just under the site with water, which must be rejected.
        for (BlockPos pos : BlockPos.betweenClosed(wet.offset(-1, -1, -1), wet.offset(1, -1, 1))) {
            level.setBlockAndUpdate(pos, Blocks.WATER.defaultBlockState());
        }
        assertFalse(level.placeFeature(GRAVE_ENCOUNTER, wet));
        // Only the x + 1 column is changed: three cells along z are emptied at y − 1 with water
        // one block deeper. Water in 3 of the 9 cells under the site must still cause rejection.
        BlockPos sunkenWater = new BlockPos(2000, TestWorld.GROUND, 2100);
        for (int dz = -1; dz <= 1; dz++) {
            level.setBlockAndUpdate(sunkenWater.offset(1, -1, dz), Blocks.AIR.defaultBlockState());
            level.setBlockAndUpdate(sunkenWater.offset(1, -2, dz), Blocks.WATER.defaultBlockState());
        }
        assertFalse(level.placeFeature(GRAVE_ENCOUNTER, sunkenWater), "3 of 9 cells of water below the ground");

        BlockPos stepped = new BlockPos(2100, TestWorld.GROUND, 2000);
        // A 4-high and a 5-high stone pillar at offset (1, 1) are both rejected, as is a 4-deep
        // hole there, while a 3-high pillar is accepted.
        pillar(level, stepped.offset(1, 0, 1), 4);
        assertFalse(level.placeFeature(GRAVE_ENCOUNTER, stepped), "a 4-block step");
        BlockPos highStep = new BlockPos(2100, TestWorld.GROUND, 2100);
        pillar(level, highStep.offset(1, 0, 1), 5);
        assertFalse(level.placeFeature(GRAVE_ENCOUNTER, highStep), "a 5-block step");
        BlockPos drop = new BlockPos(2100, TestWorld.GROUND, 2200);
        for (int y = 1; y <= 4; y++) {
            level.setBlockAndUpdate(drop.offset(1, -y, 1), Blocks.AIR.defaultBlockState());
        }
        assertFalse(level.placeFeature(GRAVE_ENCOUNTER, drop), "a 4-block drop");
        BlockPos lowStep = new BlockPos(2200, TestWorld.GROUND, 2000);
        pillar(level, lowStep.offset(1, 0, 1), 3);
        assertTrue(level.placeFeature(GRAVE_ENCOUNTER, lowStep), "a 3-block step");

        BlockPos covered = new BlockPos(2300, TestWorld.GROUND, 2000);
        // Stone two blocks above the site blocks the headroom, so placement must fail.
        level.setBlockAndUpdate(covered.above(2), Blocks.STONE.defaultBlockState());
        assertFalse(level.placeFeature(GRAVE_ENCOUNTER, covered));

        // A player at each site loads every chunk. Only lowStep may spawn, and its undertaker must
        // be within 10 blocks (squared distance under 100).
        for (BlockPos site : List.of(wet, sunkenWater, stepped, highStep, drop, lowStep, covered)) {
            TestWorld.player(level, site.getX(), site.getZ(), GameType.CREATIVE);
        }
        TestWorld.tick(level, 2);
        assertEquals(1, undertakers(level).size(), "only the accepted site spawns");
        assertTrue(undertakers(level).get(0).distanceToSqr(lowStep.getX(), lowStep.getY(), lowStep.getZ()) < 100);
    }

    @Test
    void gravesInTheSameChunkOfTwoDimensionsEachSpawnTheirUndertaker() {
        ServerLevel overworld = TestWorld.level();
        // A second level is keyed to the nether dimension and gets a grave at the same
        // coordinates, so both share chunk position. Each level must spawn its own undertaker, so
        // a spawn in one level cannot use up the other's.
        ServerLevel nether = new ServerLevel(
                ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether")), TestWorld.GROUND);
        for (ServerLevel level : List.of(overworld, nether)) {
            assertTrue(level.placeFeature(GRAVE_ENCOUNTER, new BlockPos(4008, TestWorld.GROUND, 4008)));
        }
        for (ServerLevel level : List.of(overworld, nether)) {
            TestWorld.player(level, 4008.5, 4008.5, GameType.CREATIVE);
            TestWorld.tick(level, 2);
            assertEquals(1, undertakers(level).size(), level.dimension().location().toString());
        }
    }

    @Test
    void configSwitchesOffGravesAndTheSpawn() {
        ServerLevel level = TestWorld.level();
        SculkAndScavengeConfig.Undertaker config = SculkAndScavengeConfig.undertaker();
        // The finally block puts both switches back on even if an assert fails.
        try {
            // With generateGraves off, placement fails. With it on but spawnUndertaker off,
            // placement succeeds, yet a loaded chunk yields no undertaker.
            config.generateGraves = false;
            assertFalse(level.placeFeature(GRAVE_ENCOUNTER, new BlockPos(3000, TestWorld.GROUND, 3000)));
            config.generateGraves = true;
            config.spawnUndertaker = false;
            assertTrue(level.placeFeature(GRAVE_ENCOUNTER, new BlockPos(3100, TestWorld.GROUND, 3000)));
            TestWorld.player(level, 3100, 3000, GameType.CREATIVE);
            TestWorld.tick(level, 2);
            assertTrue(undertakers(level).isEmpty());
        } finally {
            config.generateGraves = true;
            config.spawnUndertaker = true;
        }
    }

    @Test
    void theBiomeModificationSkipsOceanNetherAndEnd() {
        // A biome must have the grave placed feature among its surface structures exactly when its
        // path is plains or forest. The final assert stops the loop from passing on an empty biome
        // list.
        for (Biome biome : loader.biomes()) {
            boolean graves = biome.features(GenerationStep.Decoration.SURFACE_STRUCTURES).contains(ModFeatures.GRAVE_PLACED);
            assertEquals(Set.of("plains", "forest").contains(biome.id().path()), graves, biome.id().toString());
        }
        assertNotEquals(0, loader.biomes().size());
    }

    /**
     * Stacks height stone blocks upward from bottom; a height of 0 places nothing.
     */
    private static void pillar(ServerLevel level, BlockPos bottom, int height) {
        for (int y = 0; y < height; y++) {
            level.setBlockAndUpdate(bottom.above(y), Blocks.STONE.defaultBlockState());
        }
    }

    /**
     * Returns every UndertakerEntity in the level at the time of the call.
     */
    private static List<UndertakerEntity> undertakers(ServerLevel level) {
        List<UndertakerEntity> found = new ArrayList<>();
        for (Entity entity : level.getAllEntities()) {
            if (entity instanceof UndertakerEntity undertaker) {
                found.add(undertaker);
            }
        }
        return found;
    }
}
