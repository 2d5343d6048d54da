/*
 * Runs at the head of the vanilla totem check, before any totem is looked at; each early return
 * leaves that vanilla check to run as usual, while setting the return value cancels it and reports
 * the entity as saved from death.
 */
package com.midadex.sculkandscavenge.mixin;

import com.midadex.sculkandscavenge.content.raven.RavenCombat;
import com.midadex.sculkandscavenge.registry.ModItems;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The sculk feather's death protection: held in the off-hand it is consumed to
 * revive at 1 health, grants regeneration, triggers a sculk bloom and, for
 * players, puts the feather on a 5-second cooldown.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {

    /**
     * 200 ticks is 10 seconds at 20 ticks per second; amplifier 0 below makes this Regeneration I.
     */
    private static final int FEATHER_REGEN_TICKS = 200;
    private static final int FEATHER_COOLDOWN_TICKS = 100;

    @Inject(method = "checkTotemDeathProtection", at = @At("HEAD"), cancellable = true)
    private void sculkandscavenge$sculkFeather(DamageSource source, CallbackInfoReturnable<Boolean> cir) {
        // Damage tagged as bypassing invulnerability is never stopped by the feather, so vanilla
        // handling decides.
        if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return;
        }
        LivingEntity self = (LivingEntity) (Object) this;
        ItemStack feather = self.getOffhandItem();
        if (!feather.is(ModItems.SCULK_FEATHER.get())) {
            return;
        }
        // Only players have item cooldowns, so for other entities this check never blocks the
        // feather.
        if (self instanceof Player player && player.getCooldowns().isOnCooldown(ModItems.SCULK_FEATHER.get())) {
            return;
        }

        feather.shrink(1);
        self.setHealth(1.0F);
        self.addEffect(new MobEffectInstance(MobEffects.REGENERATION, FEATHER_REGEN_TICKS, 0));
        if (self instanceof Player player) {
            player.getCooldowns().addCooldown(ModItems.SCULK_FEATHER.get(), FEATHER_COOLDOWN_TICKS);
        }
        self.level().playSound(null, self.getX(), self.getY(), self.getZ(),
                SoundEvents.SOUL_ESCAPE, self.getSoundSource(), 1.0F, 0.7F);
        // The bloom runs only on the server-side level; on a client this step is skipped.
        if (self.level() instanceof ServerLevel level) {
            RavenCombat.sculkBloom(level, self.blockPosition());
        }
        // Returning true here skips the vanilla method body, so a held totem is not used as well.
        cir.setReturnValue(true);
    }
}
