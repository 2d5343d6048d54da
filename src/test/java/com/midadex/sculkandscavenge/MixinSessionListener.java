package com.midadex.sculkandscavenge;

import net.neoforged.fml.loading.StandInLoader;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Applies the mod's mixins before any test class loads a game class, as the loader does before the
 * game starts. Skipped where the mod is not on the system class path (surefire's own discovery).
 */
public final class MixinSessionListener implements LauncherSessionListener {
    /**
     * JUnit opens the session before discovery, so no game class is loaded before its mixins
     * apply.
     */
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        // Only a class path carrying the mod's neoforge.mods.toml has the mod to patch.
        if (ClassLoader.getSystemResource("META-INF/neoforge.mods.toml") != null) {
            StandInLoader.applyMixins();
        }
    }
}
