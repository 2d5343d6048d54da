// Plain stand-in for Minecraft: the server level: ticks its entities, tracks who sees them, loads
// chunks around players, fires Architectury's level tick event, places features from data, and
// feeds the client mirror when one is attached.
package net.minecraft.server.level;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.architectury.event.events.common.TickEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

public class ServerLevel extends Level implements WorldGenLevel {
    /** Chunks loaded around each player, in chunks. */
    private static final int VIEW_DISTANCE = 2;
    private final MinecraftServer server = new MinecraftServer();
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final Map<Entity, Set<ServerPlayer>> seenBy = new HashMap<>();
    private ClientLevel client;

    public ServerLevel(ResourceKey<Level> dimension, int groundTop) {
        super(dimension, groundTop);
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    public MinecraftServer getServer() {
        return this.server;
    }

    public ServerChunkCache getChunkSource() {
        return this.chunkSource;
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        // This is a fixed normal difficulty whatever the position or time, while vanilla derives
        // it from the world's difficulty, the day time, the moon phase and the chunk's inhabited
        // time.
        return new DifficultyInstance(Difficulty.NORMAL);
    }

    public List<Entity> getAllEntities() {
        return List.copyOf(this.entities);
    }

    /** Logs the particles and, with a client mirror, sends them to it. */
    public <T extends ParticleOptions> int sendParticles(T options, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        this.log("particles " + Registry.of(Registries.PARTICLE_TYPE).getKey(options.getType()) + " x" + count, x, y, z);
        if (this.client != null) {
            this.client.receiveParticles(options, x, y, z, count, dx, dy, dz, speed);
        }
        // Returns the requested count, while vanilla returns how many players the particles were
        // sent to.
        return count;
    }

    /** Starts a client mirror of this level, updated at the end of each tick. */
    public ClientLevel attachClient() {
        this.client = new ClientLevel(this);
        return this.client;
    }

    public ClientLevel getClient() {
        return this.client;
    }

    public void tick() {
        for (Player player : this.players()) {
            ChunkPos center = new ChunkPos(player.blockPosition());
            // Loads a fixed 5 by 5 square of chunks around each player, and nothing here unloads
            // them. Vanilla uses the server view distance and chunk tickets.
            for (int x = -VIEW_DISTANCE; x <= VIEW_DISTANCE; x++) {
                for (int z = -VIEW_DISTANCE; z <= VIEW_DISTANCE; z++) {
                    this.chunkSource.load(center.x + x, center.z + z);
                }
            }
        }
        for (Entity entity : List.copyOf(this.entities)) {
            if (!entity.isRemoved()) {
                entity.setOldPosAndRot();
                entity.tickCount++;
                entity.tick();
            }
        }
        this.updateTracking();
        this.entities.removeIf(Entity::isRemoved);
        for (TickEvent.ServerLevelTick listener : TickEvent.SERVER_LEVEL_POST.listeners()) {
            listener.tick(this);
        }
        if (this.client != null) {
            this.client.tick();
        }
    }

    /** Starts or stops each entity being seen by each player as it enters or leaves its tracking range. */
    private void updateTracking() {
        List<Player> players = this.players();
        for (Entity entity : this.entities) {
            Set<ServerPlayer> seen = this.seenBy.computeIfAbsent(entity, e -> new HashSet<>());
            // The range is the type's tracking range times 16 blocks, checked on x and z only.
            // Vanilla also caps this range by the server view distance.
            double range = entity.getType().clientTrackingRange() * 16.0;
            Set<ServerPlayer> near = new HashSet<>();
            for (Player player : players) {
                double dx = player.getX() - entity.getX();
                double dz = player.getZ() - entity.getZ();
                if (player != entity && !entity.isRemoved() && dx * dx + dz * dz <= range * range) {
                    near.add((ServerPlayer) player);
                }
            }
            for (ServerPlayer player : Set.copyOf(seen)) {
                if (!near.contains(player)) {
                    seen.remove(player);
                    entity.stopSeenByPlayer(player);
                }
            }
            for (ServerPlayer player : near) {
                if (seen.add(player)) {
                    entity.startSeenByPlayer(player);
                }
            }
        }
        this.seenBy.keySet().removeIf(Entity::isRemoved);
    }

    /**
     * Places a placed feature from data at {@code pos}, as /place feature does: its JSON names a
     * configured feature, whose JSON names the registered feature and its config. Placement
     * modifiers are not read.
     */
    public boolean placeFeature(ResourceLocation placedFeature, BlockPos pos) {
        JsonObject placed = readData("placed_feature", placedFeature);
        JsonObject configured = readData("configured_feature", ResourceLocation.parse(placed.get("feature").getAsString()));
        ResourceLocation type = ResourceLocation.parse(configured.get("type").getAsString());
        Feature<?> feature = Registry.of(Registries.FEATURE).get(type);
        if (feature == null) {
            throw new IllegalStateException("No feature registered as " + type);
        }
        return this.place(feature, configured.get("config"), pos);
    }

    private <FC> boolean place(Feature<FC> feature, JsonElement config, BlockPos pos) {
        return feature.place(new FeaturePlaceContext<>(this, this.getRandom(), pos, feature.configCodec().decode(config)));
    }

    private static JsonObject readData(String kind, ResourceLocation id) {
        return ResourceManager.readJson("data/" + id.namespace() + "/worldgen/" + kind + "/" + id.path() + ".json");
    }
}
