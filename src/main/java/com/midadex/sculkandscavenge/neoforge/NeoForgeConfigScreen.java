/*
 * Hooks the mod's AutoConfig settings screen into NeoForge's config screen extension point. The
 * mods menu calls the factory on demand and passes the current screen as the parent, so closing
 * the config screen returns there.
 */
package com.midadex.sculkandscavenge.neoforge;

import com.midadex.sculkandscavenge.config.SculkAndScavengeConfig;

import me.shedaniel.autoconfig.AutoConfig;

import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * Registers AutoConfig's config screen with NeoForge's mods menu.
 */
final class NeoForgeConfigScreen {
    private NeoForgeConfigScreen() {
    }

    static void register(ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class,
                (mod, parent) -> AutoConfig.getConfigScreen(SculkAndScavengeConfig.class, parent).get());
    }
}
