// Plain stand-in for Minecraft: which chunks of a level are loaded (around players, or asked for).
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.level.ChunkPos;

public class ServerChunkCache {
    private final Set<Long> loaded = new HashSet<>();

    public boolean hasChunk(int x, int z) {
        return this.loaded.contains(ChunkPos.asLong(x, z));
    }

    public void load(int x, int z) {
        this.loaded.add(ChunkPos.asLong(x, z));
    }
}
