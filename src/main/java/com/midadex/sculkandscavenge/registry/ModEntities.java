/*
 * Declares the mod's four entity types, two monsters and two misc projectiles, as deferred entries
 * under the mod namespace. Each builder lambda runs when the register resolves its entry. It sets
 * hitbox size and client tracking range, and for the projectiles an update interval. Registry
 * names and builder ids use the same strings.
 */
package com.midadex.sculkandscavenge.registry;

import com.midadex.sculkandscavenge.content.raven.entity.SculkenBomb;
import com.midadex.sculkandscavenge.content.raven.entity.SculkenRavenEntity;
import com.midadex.sculkandscavenge.content.undertaker.entity.UndertakerBullet;
import com.midadex.sculkandscavenge.content.undertaker.entity.UndertakerEntity;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/** Every entity type this mod adds, in one place. */
public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create("sculk_and_scavenge", Registries.ENTITY_TYPE);

    /**
     * The hitbox is 0.6 blocks wide by 1.95 tall. Tracking range is counted in chunks, so 10 means
     * clients within about 160 blocks are sent this entity.
     */
    public static final RegistrySupplier<EntityType<UndertakerEntity>> UNDERTAKER = ENTITY_TYPES.register(
            "undertaker",
            () -> EntityType.Builder.of(UndertakerEntity::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.95f)
                    .clientTrackingRange(10)
                    .build("undertaker")
    );

    /**
     * A 0.25 block cube hitbox. updateInterval(1) sends movement updates every tick, keeping the
     * projectile's position current on clients.
     */
    public static final RegistrySupplier<EntityType<UndertakerBullet>> UNDERTAKER_BULLET = ENTITY_TYPES.register(
            "undertaker_bullet",
            () -> EntityType.Builder.<UndertakerBullet>of(UndertakerBullet::new, MobCategory.MISC)
                    .sized(0.25f, 0.25f)
                    .clientTrackingRange(8)
                    .updateInterval(1)
                    .build("undertaker_bullet")
    );

    /**
     * A 4 by 4 block hitbox and a 12-chunk tracking range, the widest of the four types.
     */
    public static final RegistrySupplier<EntityType<SculkenRavenEntity>> SCULKEN_RAVEN = ENTITY_TYPES.register(
            "sculken_raven",
            () -> EntityType.Builder.of(SculkenRavenEntity::new, MobCategory.MONSTER)
                    .sized(4f, 4f)
                    .clientTrackingRange(12)
                    .build("sculken_raven")
    );

    /**
     * Like the bullet, this sends movement updates every tick, here with a 0.5 block hitbox and a
     * 10-chunk tracking range.
     */
    public static final RegistrySupplier<EntityType<SculkenBomb>> SCULKEN_BOMB = ENTITY_TYPES.register(
            "sculken_bomb",
            () -> EntityType.Builder.<SculkenBomb>of(SculkenBomb::new, MobCategory.MISC)
                    .sized(0.5f, 0.5f)
                    .clientTrackingRange(10)
                    .updateInterval(1)
                    .build("sculken_bomb")
    );

    private ModEntities() {
    }
}
