// Plain stand-in for Minecraft: the damage sources of a level.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    public DamageSource generic() {
        return new DamageSource(Set.of(), null);
    }

    /** The void and /kill: the kind that bypasses invulnerability. */
    public DamageSource fellOutOfWorld() {
        return new DamageSource(Set.of(DamageTypeTags.BYPASSES_INVULNERABILITY), null);
    }

    public DamageSource fall() {
        return new DamageSource(Set.of(), null);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource(Set.of(), mob);
    }

    /**
     * The projectile is ignored here, unlike Minecraft, which keeps it as the direct entity;
     * indirectMagic likewise.
     */
    public DamageSource mobProjectile(Entity projectile, LivingEntity owner) {
        return new DamageSource(Set.of(DamageTypeTags.IS_PROJECTILE), owner);
    }

    public DamageSource indirectMagic(Entity source, Entity owner) {
        return new DamageSource(Set.of(), owner);
    }
}
