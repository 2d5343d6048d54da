package com.midadex.sculkandscavenge.mixin;

import com.midadex.sculkandscavenge.content.raven.RavenRitual;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.entity.SculkCatalystBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Notifies {@link RavenRitual} whenever a sculk catalyst blooms, via the head of
 * {@code CatalystListener#bloom}.
 */
@Mixin(SculkCatalystBlockEntity.CatalystListener.class)
public class SculkCatalystListenerMixin {

    /**
     * At HEAD, the notification fires on every bloom call, before the catalyst's own bloom logic
     * runs.
     */
    @Inject(at = @At("HEAD"), method = "bloom")
    private void sculkandscavenge$onBloom(ServerLevel level, BlockPos pos, BlockState state, RandomSource random, CallbackInfo ci) {
        // The position passed is the catalyst's own, which the ritual checks for the soul lantern
        // above it.
        RavenRitual.onCatalystSpread(level, pos);
    }
}
