// Plain stand-in for Minecraft: a sculk catalyst, which blooms when a living entity dies near it.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class SculkCatalystBlockEntity extends BlockEntity {
    private final CatalystListener catalystListener = new CatalystListener();

    public SculkCatalystBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public CatalystListener getListener() {
        return this.catalystListener;
    }

    public static class CatalystListener {
        /** The catalyst's own reaction to a death within its reach: its bloom sound. */
        public void bloom(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
            // Only the sound here; Minecraft also sets the pulse state and sends particles.
            level.playSound(null, pos, SoundEvents.SCULK_CATALYST_BLOOM, SoundSource.BLOCKS, 2.0F,
                    0.6F + random.nextFloat() * 0.4F);
        }
    }
}
