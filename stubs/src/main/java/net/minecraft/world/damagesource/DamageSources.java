// Plain stand-in for Minecraft: the damage sources of a level.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    public DamageSource generic() {
        return new DamageSource("generic", Set.of(), null, null);
    }

    /** The void and /kill: the kind that bypasses invulnerability. */
    public DamageSource fellOutOfWorld() {
        return new DamageSource("outOfWorld", Set.of(DamageTypeTags.BYPASSES_INVULNERABILITY), null, null);
    }

    public DamageSource fall() {
        return new DamageSource("fall", Set.of(), null, null);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource("mob", Set.of(), mob, mob);
    }

    public DamageSource mobProjectile(Entity projectile, LivingEntity owner) {
        return new DamageSource("mob_projectile", Set.of(DamageTypeTags.IS_PROJECTILE), projectile, owner);
    }

    public DamageSource indirectMagic(Entity source, Entity owner) {
        return new DamageSource("indirectMagic", Set.of(), source, owner);
    }
}
