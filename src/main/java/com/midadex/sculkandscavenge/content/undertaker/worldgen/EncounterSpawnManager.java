package com.midadex.sculkandscavenge.content.undertaker.worldgen;

import com.midadex.sculkandscavenge.config.SculkAndScavengeConfig;
import com.midadex.sculkandscavenge.content.undertaker.entity.UndertakerEntity;
import com.midadex.sculkandscavenge.registry.ModEntities;

import dev.architectury.event.events.common.TickEvent;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/**
 * Spawns the Undertaker at a generated grave once its chunk is loaded.
 * Generation only records a position here; this tick hook performs the actual
 * spawn later, outside the feature's placement callback.
 */
public final class EncounterSpawnManager {

    private EncounterSpawnManager() {
    }

    private record Pending(ResourceKey<Level> level, BlockPos pos) {
    }

    /** A long-encoded chunk in one dimension. */
    private record ChunkKey(ResourceKey<Level> level, long chunk) {
    }

    /**
     * Pending spawn points, keyed by the dimension and long-encoded chunk they sit in. The value
     * holds the explicit target position rather than the chunk origin.
     */
    private static final Map<ChunkKey, Pending> PENDING = new ConcurrentHashMap<>();

    /**
     * Keyed by dimension and chunk so two graves marked in one chunk of one dimension collapse to a
     * single spawn; a ServerLevel is not held, only its dimension key.
     */
    public static void markPending(ServerLevel level, BlockPos ground) {
        // One pending spawn per chunk of a dimension; a later mark in the same chunk replaces it.
        PENDING.put(new ChunkKey(level.dimension(), new ChunkPos(ground).toLong()),
                new Pending(level.dimension(), ground));
    }

    public static void register() {
        TickEvent.SERVER_LEVEL_POST.register(EncounterSpawnManager::drain);
    }

    /**
     * Runs after every level's tick, so entries for other dimensions are skipped and left for
     * their own level's tick.
     */
    private static void drain(ServerLevel level) {
        if (PENDING.isEmpty()) {
            return;
        }
        // The explicit iterator lets entries be removed while walking a ConcurrentHashMap, which
        // marks may add to concurrently.
        Iterator<Map.Entry<ChunkKey, Pending>> it = PENDING.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<ChunkKey, Pending> entry = it.next();
            Pending pending = entry.getValue();
            if (!pending.level().equals(level.dimension())) {
                continue;
            }
            ChunkPos chunkPos = new ChunkPos(entry.getKey().chunk());
            // Wait until the chunk holding the marked position is loaded.
            if (!level.getChunkSource().hasChunk(chunkPos.x, chunkPos.z)) {
                continue;
            }
            // Removed before spawning, so an entry is tried once; if the config or block checks
            // reject it, it is dropped, not retried.
            it.remove();
            spawn(level, pending.pos());
        }
    }

    private static void spawn(ServerLevel level, BlockPos ground) {
        if (!SculkAndScavengeConfig.undertaker().spawnUndertaker) {
            return;
        }
        // The marked block has since been removed or replaced by something that
        // is not solid.
        if (!level.getBlockState(ground).blocksMotion()) {
            return;
        }
        // The entity stands on the block above the marked ground, and the same position becomes
        // its anchor.
        UndertakerEntity undertaker = ModEntities.UNDERTAKER.get().spawn(level, ground.above(),
                MobSpawnType.STRUCTURE);
        if (undertaker != null) {
            undertaker.setAnchor(ground.above());
        }
    }
}
