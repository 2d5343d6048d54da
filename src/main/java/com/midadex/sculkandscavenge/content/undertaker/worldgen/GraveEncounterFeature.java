package com.midadex.sculkandscavenge.content.undertaker.worldgen;

import com.midadex.sculkandscavenge.config.SculkAndScavengeConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.AnvilBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * The grave encounter: a small surface cluster of one to three graves, each a
 * buried double chest with grave loot, covered by slabs and marked by a damaged
 * anvil. An Undertaker is spawned at the first grave that was built.
 */
public class GraveEncounterFeature extends Feature<NoneFeatureConfiguration> {

    private static final ResourceKey<LootTable> GRAVE_LOOT =
            ResourceKey.create(Registries.LOOT_TABLE,
                    ResourceLocation.fromNamespaceAndPath("sculk_and_scavenge", "chests/undertaker_grave"));

    /** Half-extent of the checked footprint: 3x3 blocks. */
    private static final int FOOTPRINT_RADIUS = 1;
    /** Max floor-to-floor height difference tolerated across the 3x3 terrain. */
    private static final int MAX_HEIGHT_DIFF = 3;
    /**
     * More than a quarter of the nine footprint cells with fluid rejects the site: two wet cells
     * pass, three (0.333) do not.
     */
    private static final double MAX_FLUID_FRACTION = 0.25;

    /** Candidate grave positions relative to the feature origin. */
    private static final int[][] GRAVE_OFFSETS = {
            {0, 0}, {4, 1}, {-3, 4}, {3, -4}, {-4, -3}
    };

    public GraveEncounterFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        if (!SculkAndScavengeConfig.undertaker().generateGraves) {
            return false;
        }
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        RandomSource random = context.random();

        if (!validate(level, origin)) {
            return false;
        }

        // A mutable copy so shuffling never reorders the shared GRAVE_OFFSETS array.
        ArrayList<int[]> offsets = new ArrayList<>(List.of(GRAVE_OFFSETS));
        // A java.util.Random seeded from the context random keeps the shuffle tied to the worldgen
        // seed.
        Collections.shuffle(offsets, new Random(random.nextLong()));
        // Builds one to three graves; nextInt(3) yields 0 to 2.
        int count = 1 + random.nextInt(3);
        BlockPos spawnMarker = null;
        for (int i = 0; i < count && i < offsets.size(); i++) {
            int[] off = offsets.get(i);
            BlockPos candidate = origin.offset(off[0], 0, off[1]);
            BlockPos placed = buildGrave(level, candidate, random);
            // The first grave actually built becomes the spawn point; failed candidates are
            // skipped, not retried.
            if (placed != null && spawnMarker == null) {
                spawnMarker = placed;
            }
        }
        // Reports no placement when every grave failed, so no Undertaker is queued.
        if (spawnMarker == null) {
            return false;
        }

        // The spawn is deferred to the level tick (EncounterSpawnManager):
        // markPending records the position and the spawn happens once the chunk
        // is loaded. The spawnUndertaker toggle is checked there.
        EncounterSpawnManager.markPending(level.getLevel(), spawnMarker);
        return true;
    }

    /**
     * Scans the column from the top of the range down and returns the first solid
     * block that is not bedrock or a block entity, with a non-solid, fluid-free
     * block above it.
     */
    private BlockPos findSurface(WorldGenLevel level, BlockPos candidate, int verticalRange) {
        BlockPos.MutableBlockPos mutable = candidate.mutable();
        // Scans top-down, so the highest qualifying block within the range wins, from
        // verticalRange above to verticalRange below the candidate.
        for (int offset = verticalRange; offset >= -verticalRange; offset--) {
            mutable.set(candidate.getX(), candidate.getY() + offset, candidate.getZ());
            BlockState groundState = level.getBlockState(mutable);
            BlockState aboveState = level.getBlockState(mutable.above());
            if (groundState.blocksMotion() && !groundState.hasBlockEntity()
                    && !groundState.is(Blocks.BEDROCK)
                    && !aboveState.blocksMotion() && level.getFluidState(mutable.above()).isEmpty()) {
                return mutable.immutable();
            }
        }
        return null;
    }

    /** Anything except bedrock and blocks with a block entity. */
    private boolean canReplace(WorldGenLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return !state.is(Blocks.BEDROCK) && !state.hasBlockEntity();
    }

    /**
     * Builds one grave: a double chest set into the ground, a slab above each
     * chest half and a damaged anvil on the block in front. Returns the position
     * above the left chest, or null if the grave could not be built.
     */
    private BlockPos buildGrave(WorldGenLevel level, BlockPos candidate, RandomSource random) {
        // Starts one block below the candidate so the scan is centred on the ground under the
        // feature's origin height.
        BlockPos ground = findSurface(level, candidate.below(), 3);
        if (ground == null) {
            return null;
        }
        Direction facing = Direction.Plane.HORIZONTAL.getRandomDirection(random);
        Direction sideways = facing.getClockWise();

        // The right chest half must sit at the same height as the left one.
        BlockPos left = ground;
        BlockPos rightCandidate = ground.relative(sideways);
        BlockPos right = findSurface(level, rightCandidate, 1);
        // Only a range of 1 for the right half; the halves need equal heights to form a double
        // chest.
        if (right == null || right.getY() != left.getY()) {
            return null;
        }
        BlockPos frontCandidate = ground.relative(facing);
        BlockPos front = findSurface(level, frontCandidate, 3);
        if (front == null) {
            return null;
        }

        // All five target positions are checked before any block is set, so a rejected grave
        // leaves no partial build.
        if (!canReplace(level, left) || !canReplace(level, right)
                || !canReplace(level, left.above()) || !canReplace(level, right.above())
                || !canReplace(level, front.above())) {
            return null;
        }

        placeChest(level, left, facing, ChestType.LEFT, random);
        placeChest(level, right, facing, ChestType.RIGHT, random);
        BlockState slab = Blocks.COBBLED_DEEPSLATE_SLAB.defaultBlockState();
        place(level, left.above(), slab);
        place(level, right.above(), slab);
        BlockState markerState = Blocks.DAMAGED_ANVIL.defaultBlockState()
                .setValue(AnvilBlock.FACING, facing.getClockWise());
        place(level, front.above(), markerState);
        // Equals left.above(), where the left slab now sits; EncounterSpawnManager later tests
        // this block for blocksMotion.
        return ground.above();
    }

    private void placeChest(WorldGenLevel level, BlockPos pos, Direction facing, ChestType type, RandomSource random) {
        place(level, pos, Blocks.CHEST.defaultBlockState()
                .setValue(ChestBlock.FACING, facing)
                .setValue(ChestBlock.TYPE, type));
        // Loot is assigned as a table plus seed, so contents are rolled when the chest is first
        // opened.
        if (level.getBlockEntity(pos) instanceof RandomizableContainerBlockEntity chest) {
            chest.setLootTable(GRAVE_LOOT, random.nextLong());
        }
    }

    private void place(WorldGenLevel level, BlockPos pos, BlockState state) {
        BlockState existing = level.getBlockState(pos);
        if (existing.is(Blocks.BEDROCK) || existing.hasBlockEntity()) {
            return;
        }
        // Flag 2 sends the change to clients without block updates to neighbours.
        level.setBlock(pos, state, 2);
    }

    private boolean validate(WorldGenLevel level, BlockPos origin) {
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        int fluid = 0;
        int cells = 0;
        // There must be a usable surface near the origin.
        BlockPos surface = findSurface(level, origin, 3);
        if (surface == null) {
            return false;
        }
        for (int dx = -FOOTPRINT_RADIUS; dx <= FOOTPRINT_RADIUS; dx++) {
            for (int dz = -FOOTPRINT_RADIUS; dz <= FOOTPRINT_RADIUS; dz++) {
                int x = origin.getX() + dx;
                int z = origin.getZ() + dz;
                // Each cell's height is its own topmost non-air block, fluids included, wherever it
                // lies, so the fluid test below sees the cell's own top.
                int h = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z) - 1;
                min = Math.min(min, h);
                max = Math.max(max, h);
                if (!level.getFluidState(new BlockPos(x, h, z)).isEmpty()) {
                    fluid++;
                }
                cells++;
            }
        }
        if (max - min > MAX_HEIGHT_DIFF) {
            return false;
        }
        if ((double) fluid / cells > MAX_FLUID_FRACTION) {
            return false;
        }
        if (!level.getFluidState(origin).isEmpty()) {
            return false;
        }
        // Three blocks of open space starting at the origin.
        for (int k = 0; k < 3; k++) {
            if (level.getBlockState(origin.above(k)).blocksMotion()) {
                return false;
            }
        }
        return true;
    }
}
