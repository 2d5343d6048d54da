/*
 * Deals area damage to living entities inside a sphere and draws sculk and flame particle effects
 * for the raven's attacks. shockwave runs areaDamage and then shockwaveParticles. The shorter
 * overloads pass zero armor pierce and no effect. areaDamage gathers candidates from a cube, keeps
 * those inside the sphere, and hits each one through hurtPiercing, which lowers armor for that
 * single hurt call only. sculkBloom and sculkFlameExplosion work on their own, and sculkBloom also
 * turns blocks into sculk.
 */
package com.midadex.sculkandscavenge.content.raven;

import com.midadex.sculkandscavenge.particle.ParticleHelpers;
import com.midadex.sculkandscavenge.registry.ModParticles;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Shared area-effect helpers for the Sculken Raven's attacks, with a sculk/flame visual language.
 */
public final class RavenCombat {
    /**
     * One fixed id is used both to add and to remove the armor modifier, so the removal finds
     * exactly the modifier that hurtPiercing added.
     */
    private static final ResourceLocation ARMOR_PIERCE_ID =
            ResourceLocation.fromNamespaceAndPath("sculk_and_scavenge", "raven_armor_pierce");

    private RavenCombat() {
    }

    public static void shockwave(
            ServerLevel level,
            Entity source,
            @Nullable Entity owner,
            Vec3 center,
            double radius,
            float damage,
            DamageSource damageSource) {
        shockwave(level, source, owner, center, radius, damage, damageSource, 0.0F, null);
    }

    public static void shockwave(
            ServerLevel level,
            Entity source,
            @Nullable Entity owner,
            Vec3 center,
            double radius,
            float damage,
            DamageSource damageSource,
            float armorPierce,
            @Nullable MobEffectInstance effect) {
        areaDamage(level, source, owner, center, radius, damage, damageSource, armorPierce, effect);
        shockwaveParticles(level, center, radius);
    }

    /**
     * Flat AoE damage only (no built-in particles) for attacks that choreograph their own
     * visuals.
     */
    public static void areaDamage(
            ServerLevel level,
            Entity source,
            @Nullable Entity owner,
            Vec3 center,
            double radius,
            float damage,
            DamageSource damageSource) {
        areaDamage(level, source, owner, center, radius, damage, damageSource, 0.0F, null);
    }

    public static void areaDamage(
            ServerLevel level,
            Entity source,
            @Nullable Entity owner,
            Vec3 center,
            double radius,
            float damage,
            DamageSource damageSource,
            float armorPierce,
            @Nullable MobEffectInstance effect) {
        // AABB.ofSize takes full widths, so radius * 2 gives a cube reaching radius from center on
        // each axis. For example, radius 3 gives a 6×6×6 cube.
        AABB box = AABB.ofSize(center, radius * 2, radius * 2, radius * 2);
        // The filter skips the attacking entity, its owner (a null owner excludes nobody) and
        // entities that are already dead.
        for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class, box,
                e -> e != source && e != owner && e.isAlive())) {
            // The cube's corners lie outside the sphere, so candidates are checked against the
            // squared radius. With radius 3, an offset of (2, 2, 2) has a squared distance of 12,
            // which is above 9, so it is skipped.
            if (victim.distanceToSqr(center.x, center.y, center.z) <= radius * radius) {
                hurtPiercing(victim, damageSource, damage, armorPierce);
                if (effect != null) {
                    // A fresh copy of the effect is made for each victim, so no two victims share
                    // one effect instance.
                    victim.addEffect(new MobEffectInstance(effect));
                }
            }
        }
    }

    /**
     * Applies damage with a transient multiplicative armor reduction, removed again right
     * after the hit.
     */
    private static void hurtPiercing(LivingEntity target, DamageSource source, float damage, float pierce) {
        AttributeInstance armor = target.getAttribute(Attributes.ARMOR);
        // The modifier is added only when the target has an armor attribute and pierce is
        // positive. The overloads that pass 0 always skip it.
        boolean applied = armor != null && pierce > 0;
        if (applied) {
            // ADD_MULTIPLIED_TOTAL scales the final armor by (1 + amount). A pierce of 0.25 turns
            // 20 armor into 15, and a pierce of 1 removes armor entirely.
            armor.addTransientModifier(new AttributeModifier(
                    ARMOR_PIERCE_ID,
                    -pierce,
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
        target.hurt(source, damage);
        if (applied) {
            // Removing the modifier right after hurt keeps the armor reduction limited to this one
            // hit.
            armor.removeModifier(ARMOR_PIERCE_ID);
        }
    }

    public static void shockwaveParticles(ServerLevel level, Vec3 c, double radius) {
        ParticleHelpers.flat(level, ModParticles.AREA.get(), c.x, c.y + 0.1, c.z,
                0.12F, 0.55F, 0.50F, (float) radius);
        // The ring uses six points per block of radius, with at least 10. Radius 1 gives 10 points
        // and radius 3 gives 18.
        int points = Math.max(10, (int) (radius * 6));
        for (int i = 0; i < points; i++) {
            // Evenly spaced angles place each point on the circle of the given radius, just above
            // center height.
            double a = Math.PI * 2 * i / points;
            double x = c.x + Math.cos(a) * radius;
            double z = c.z + Math.sin(a) * radius;
            level.sendParticles(ParticleTypes.SCULK_CHARGE_POP, x, c.y + 0.1, z, 1, 0.0, 0.05, 0.0, 0.0);
            level.sendParticles(ParticleTypes.FLAME, x, c.y + 0.1, z, 1, 0.0, 0.04, 0.0, 0.01);
        }
        level.sendParticles(ParticleTypes.EXPLOSION, c.x, c.y + 0.2, c.z, 1, 0, 0, 0, 0);
    }

    /**
     * Sculk burst around a block that also turns some nearby exposed blocks into sculk.
     */
    public static void sculkBloom(ServerLevel level, BlockPos center) {
        Vec3 c = Vec3.atCenterOf(center);
        level.sendParticles(ParticleTypes.SCULK_CHARGE_POP, c.x, c.y + 0.3, c.z, 40, 0.7, 0.5, 0.7, 0.06);
        level.sendParticles(ParticleTypes.SCULK_SOUL, c.x, c.y + 0.5, c.z, 20, 0.5, 0.6, 0.5, 0.03);
        level.sendParticles(ParticleTypes.SOUL, c.x, c.y + 0.3, c.z, 12, 0.4, 0.4, 0.4, 0.02);
        level.playSound(null, center, SoundEvents.SCULK_CATALYST_BLOOM, SoundSource.BLOCKS, 1.5F, 0.8F);
        // The scan covers a 5×3×5 box from two blocks below the center up to its level. Only solid
        // blocks with air above them are candidates, and each is converted with a 30% chance.
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-2, -2, -2), center.offset(2, 0, 2))) {
            if (level.getRandom().nextFloat() < 0.3F && !level.getBlockState(pos).isAir()
                    && level.getBlockState(pos.above()).isAir()) {
                // immutable() is needed because betweenClosed reuses one mutable position while
                // iterating.
                level.setBlockAndUpdate(pos.immutable(), Blocks.SCULK.defaultBlockState());
            }
        }
    }

    /**
     * Violent sculk-flame eruption made only of particles.
     */
    public static void sculkFlameExplosion(ServerLevel level, Vec3 c, double radius) {
        // The horizontal particle spread is 40% of the radius, so radius 3 spreads particles over
        // 1.2 blocks.
        double spread = radius * 0.4;
        level.sendParticles(ParticleTypes.EXPLOSION, c.x, c.y + 0.2, c.z, 2, 0.3, 0.2, 0.3, 0.0);
        level.sendParticles(ParticleTypes.SCULK_CHARGE_POP, c.x, c.y + 0.3, c.z, 40, spread, 0.3, spread, 0.05);
        level.sendParticles(ParticleTypes.SCULK_SOUL, c.x, c.y + 0.4, c.z, 18, spread, 0.4, spread, 0.03);
        level.sendParticles(ParticleTypes.FLAME, c.x, c.y + 0.3, c.z, 40, spread, 0.2, spread, 0.05);
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, c.x, c.y + 0.3, c.z, 18, spread, 0.2, spread, 0.04);
        level.sendParticles(ParticleTypes.LARGE_SMOKE, c.x, c.y + 0.4, c.z, 12, spread, 0.3, spread, 0.02);
    }
}
