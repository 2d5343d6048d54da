// Plain stand-in for Minecraft: a player with a game mode and item cooldowns.
package net.minecraft.world.entity.player;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private GameType gameMode = GameType.SURVIVAL;

    public Player(EntityType<? extends Player> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        this.cooldowns.tick();
    }

    public ItemCooldowns getCooldowns() {
        return this.cooldowns;
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
    }

    public boolean isCreative() {
        return this.gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // Only creative mode counts here; Minecraft's player also ignores damage types turned off
        // by game rules, such as fall or fire damage.
        return this.isCreative() && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.PLAYERS;
    }
}
