/*
 * Registers the undertaker's five sound events: idle, wary, notice, hurt and death. Each is a
 * variable-range event whose id is the given path under the mod namespace. Variable range makes
 * the hearing distance follow the playback volume rather than a fixed radius.
 */
package com.midadex.sculkandscavenge.registry;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public final class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create("sculk_and_scavenge", Registries.SOUND_EVENT);

    /**
     * Each path is both the registry name and the sound id, for example
     * sculk_and_scavenge:entity.undertaker.idle, which sound definitions must match.
     */
    public static final RegistrySupplier<SoundEvent> UNDERTAKER_IDLE = register("entity.undertaker.idle");
    public static final RegistrySupplier<SoundEvent> UNDERTAKER_WARY = register("entity.undertaker.wary");
    public static final RegistrySupplier<SoundEvent> UNDERTAKER_NOTICE = register("entity.undertaker.notice");
    public static final RegistrySupplier<SoundEvent> UNDERTAKER_HURT = register("entity.undertaker.hurt");
    public static final RegistrySupplier<SoundEvent> UNDERTAKER_DEATH = register("entity.undertaker.death");

    private ModSounds() {
    }

    private static RegistrySupplier<SoundEvent> register(String path) {
        // The id is built before the supplier so the lambda captures one value. The register name
        // is the same path, so the registry id and the event's own location agree.
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("sculk_and_scavenge", path);
        return SOUND_EVENTS.register(path, () -> SoundEvent.createVariableRangeEvent(id));
    }
}
