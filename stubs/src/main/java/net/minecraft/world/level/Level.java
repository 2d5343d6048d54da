// Plain stand-in for Minecraft: a level: a block map over flat ground, block entities, entities,
// rays and box tests against block boxes, and an event log of sounds and particles.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    /**
     * Fixed limits for every level; in Minecraft they come from the dimension type, and these are
     * the overworld's.
     */
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 320;
    /** No ground at all: a void level. */
    public static final int NO_GROUND = Integer.MIN_VALUE;

    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks;
    /** Unset positions below this height are stone. */
    private final int groundTop;
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private final RandomSource random = RandomSource.create();
    private final DamageSources damageSources = new DamageSources();

    protected Level(ResourceKey<Level> dimension, int groundTop) {
        this.isClientSide = false;
        this.dimension = dimension;
        this.blocks = new HashMap<>();
        this.groundTop = groundTop;
    }

    /** A client view that shares the blocks of {@code mirrored}. */
    protected Level(Level mirrored) {
        this.isClientSide = true;
        this.dimension = mirrored.dimension;
        this.blocks = mirrored.blocks;
        this.groundTop = mirrored.groundTop;
    }

    public ResourceKey<Level> dimension() {
        return this.dimension;
    }

    public RandomSource getRandom() {
        return this.random;
    }

    public DamageSources damageSources() {
        return this.damageSources;
    }

    // ---- blocks

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = this.blocks.get(pos);
        if (state != null) {
            return state;
        }
        return pos.getY() < this.groundTop ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }

    public FluidState getFluidState(BlockPos pos) {
        return this.getBlockState(pos).getFluidState();
    }

    /** Sets the block; a new block type replaces the block entity. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored, so there are no neighbour updates, and the result is always true,
        // where Minecraft gives false outside the build height or when nothing changed.
        BlockPos key = pos.immutable();
        BlockState old = this.blocks.put(key, state);
        if (old == null || old.getBlock() != state.getBlock()) {
            this.blockEntities.remove(key);
            BlockEntity blockEntity = state.getBlock().newBlockEntity(key, state);
            if (blockEntity != null) {
                blockEntity.setLevel(this);
                this.blockEntities.put(key, blockEntity);
            }
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return this.setBlock(pos, state, 3);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // Always leaves air; Minecraft leaves the block's fluid in place, so removing a
        // waterlogged block keeps its water.
        return this.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return this.blockEntities.get(pos);
    }

    public Collection<BlockEntity> blockEntities() {
        return this.blockEntities.values();
    }

    /** The height above the topmost block of the column that counts for the heightmap. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = MAX_Y - 1; y >= MIN_Y; y--) {
            if (type.isOpaque(this.getBlockState(new BlockPos(x, y, z)))) {
                return y + 1;
            }
        }
        return MIN_Y;
    }

    /** The collision boxes of the blocks that the area touches. */
    public List<AABB> getBlockCollisions(AABB area) {
        List<AABB> boxes = new ArrayList<>();
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(area.minX, area.minY, area.minZ),
                BlockPos.containing(area.maxX, area.maxY, area.maxZ))) {
            AABB box = this.getBlockState(pos).getCollisionShape(this, pos).at(pos);
            if (box != null) {
                boxes.add(box);
            }
        }
        return boxes;
    }

    public boolean noCollision(Entity entity, AABB box) {
        return this.getBlockCollisions(box).stream().noneMatch(block -> block.intersects(box));
    }

    /** Walks the ray block by block and stops at the first collision box it enters. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        double[] start = {from.x, from.y, from.z};
        double[] delta = {to.x - from.x, to.y - from.y, to.z - from.z};
        int[] cell = {Mth.floor(from.x), Mth.floor(from.y), Mth.floor(from.z)};
        int[] step = new int[3];
        double[] next = new double[3];
        double[] span = new double[3];
        for (int axis = 0; axis < 3; axis++) {
            step[axis] = delta[axis] > 0 ? 1 : -1;
            span[axis] = delta[axis] == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(delta[axis]);
            double edge = delta[axis] > 0 ? cell[axis] + 1 - start[axis] : start[axis] - cell[axis];
            next[axis] = delta[axis] == 0 ? Double.MAX_VALUE : edge * span[axis];
        }
        while (true) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            AABB box = this.getBlockState(pos).getCollisionShape(this, pos).at(pos);
            if (box != null) {
                var hit = box.clip(from, to);
                if (hit.isPresent()) {
                    return new BlockHitResult(hit.get(), pos);
                }
            }
            int axis = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            if (next[axis] > 1.0) {
                return BlockHitResult.miss(to);
            }
            cell[axis] += step[axis];
            next[axis] += span[axis];
        }
    }

    // ---- entities

    public boolean addFreshEntity(Entity entity) {
        // Adds even an entity that is already present; Minecraft's server level rejects one whose
        // UUID is already loaded.
        this.entities.add(entity);
        return true;
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        return this.getEntitiesOfClass(Entity.class, box, e -> e != except && filter.test(e));
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : this.entities) {
            if (!entity.isRemoved() && type.isInstance(entity) && entity.getBoundingBox().intersects(box)
                    && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public List<Player> players() {
        return this.entities.stream().filter(e -> e instanceof Player && !e.isRemoved()).map(e -> (Player) e).toList();
    }

    public Player getNearestPlayer(TargetingConditions conditions, LivingEntity entity, double x, double y, double z) {
        return this.players().stream().filter(player -> conditions.test(entity, player))
                .min(Comparator.comparingDouble(player -> player.distanceToSqr(x, y, z))).orElse(null);
    }

    // ---- sounds and particles (the event log)

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        this.playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        // Logs the sound once, ignoring except, volume and pitch; Minecraft's server sends it to
        // nearby players other than except.
        this.log("sound " + sound.location(), x, y, z);
    }

    public void addParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        // Logs on either side; in Minecraft, addParticle on a server level shows nothing, since
        // particles are drawn only on the client.
        this.log("particle " + Registry.of(Registries.PARTICLE_TYPE).getKey(options.getType()), x, y, z);
    }

    protected void log(String event, double x, double y, double z) {
        this.events.add(String.format(Locale.ROOT, "%s at %.2f %.2f %.2f", event, x, y, z));
    }

    /** Every sound and particle so far, oldest first. */
    public List<String> events() {
        return this.events;
    }
}
