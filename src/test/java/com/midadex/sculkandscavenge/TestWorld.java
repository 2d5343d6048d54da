/*
 * Shared helpers for the tests. They load the mod once through StandInLoader, open flat levels
 * whose ground top is y 63, and place players and entities standing on that ground at y 64. They
 * also advance a level by a given number of ticks. The loader is kept in a static field, so every
 * test in the JVM reuses one loaded mod, and level() loads it first if needed.
 */
package com.midadex.sculkandscavenge;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.GameType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLoader;

/**
 * The mod loaded once per test JVM through the stand-in loader, and flat worlds to test it in.
 * Ground is stone up to y 63, so entities stand at y 64.
 */
public final class TestWorld {
    public static final int GROUND = 64;
    /**
     * Null until the first load; after that every call returns this loader whatever Dist it
     * passes, so the first caller's side is the one used.
     */
    private static StandInLoader loader;

    private TestWorld() {
    }

    /**
     * synchronized so two tests loading at once cannot create two loaders; an IOException from
     * creating the temporary game directory is rethrown unchecked.
     */
    public static synchronized StandInLoader load(Dist dist) {
        if (loader == null) {
            try {
                loader = StandInLoader.load(dist, Files.createTempDirectory("sculk-and-scavenge"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return loader;
    }

    public static Path configFile() {
        return StandInLoader.gameDir().resolve("config/sculk_and_scavenge.json");
    }

    public static ServerLevel level() {
        return load(Dist.CLIENT).openLevel(GROUND);
    }

    public static ServerPlayer player(ServerLevel level, double x, double z, GameType mode) {
        ServerPlayer player = new ServerPlayer(level);
        player.setGameMode(mode);
        return add(level, player, x, z);
    }

    public static <T extends Entity> T spawn(ServerLevel level, EntityType<T> type, double x, double z) {
        return add(level, type.create(level), x, z);
    }

    private static <T extends Entity> T add(ServerLevel level, T entity, double x, double z) {
        // Position is set to y GROUND with zero yaw and pitch before the entity is added, so it
        // enters the level already standing on the ground.
        entity.moveTo(x, GROUND, z, 0.0F, 0.0F);
        level.addFreshEntity(entity);
        return entity;
    }

    /**
     * Runs whole level ticks in order; a count of zero or less does nothing.
     */
    public static void tick(ServerLevel level, int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }
}
