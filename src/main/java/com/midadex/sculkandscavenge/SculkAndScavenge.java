/*
 * Gathers the common startup steps. init registers the config, then each deferred registry, fills
 * the creative tabs and logs; registerFeatures separately hands world-generation features to
 * ModFeatures and logs. The two methods share only the logger, so the caller decides when each one
 * runs.
 */
package com.midadex.sculkandscavenge;

import com.midadex.sculkandscavenge.config.SculkAndScavengeConfig;
import com.midadex.sculkandscavenge.content.undertaker.worldgen.ModFeatures;
import com.midadex.sculkandscavenge.registry.ModCreativeTabs;
import com.midadex.sculkandscavenge.registry.ModEntities;
import com.midadex.sculkandscavenge.registry.ModItems;
import com.midadex.sculkandscavenge.registry.ModParticles;
import com.midadex.sculkandscavenge.registry.ModSounds;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Loader-neutral entry points. */
public final class SculkAndScavenge {
    public static final String MOD_ID = "sculk_and_scavenge";
    public static final Logger LOGGER = LoggerFactory.getLogger("Sculk & Scavenge");

    private SculkAndScavenge() {}

    /**
     * Common setup: registers the config, the deferred registries and the creative tab contents.
     */
    public static void init() {
        // Runs before the registries; SculkAndScavengeConfig.get looks up the holder that this
        // call creates, so anything reading the config needs this done first.
        SculkAndScavengeConfig.register();

        ModEntities.ENTITY_TYPES.register();
        ModItems.ITEMS.register();
        ModParticles.PARTICLE_TYPES.register();
        ModSounds.SOUND_EVENTS.register();
        ModCreativeTabs.TABS.register();

        // Tab contents are appended only after the tab registry itself has been registered on the
        // line above.
        ModCreativeTabs.appendItems();

        LOGGER.info("Sculk & Scavenge common init complete.");
    }

    /** Registers the mod's world generation features. */
    public static void registerFeatures() {
        ModFeatures.register();
        LOGGER.info("Sculk & Scavenge features register complete.");
    }
}
