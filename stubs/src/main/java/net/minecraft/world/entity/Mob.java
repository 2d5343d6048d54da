// Plain stand-in for Minecraft: a mob with goal and target selectors, navigation, look control,
// a target, a restriction area and an ambient sound now and then.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private static final EntityDataAccessor<Byte> DATA_MOB_FLAGS_ID =
            SynchedEntityData.defineId(Mob.class, EntityDataSerializers.BYTE);
    private static final int FLAG_AGGRESSIVE = 4;
    protected int xpReward;
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    private final LookControl lookControl = new LookControl(this);
    private final PathNavigation navigation = new PathNavigation(this);
    private LivingEntity target;
    private BlockPos restrictCenter = BlockPos.ZERO;
    private float restrictRadius = -1.0F;
    private int ambientSoundTime;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (!level.isClientSide) {
            this.registerGoals();
        }
    }

    protected void registerGoals() {
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_MOB_FLAGS_ID, (byte) 0);
    }

    @Override
    protected void serverAiStep() {
        // Rolled here in the AI step without an alive check; Minecraft rolls it in the base tick,
        // for living mobs only.
        if (this.random.nextInt(1000) < this.ambientSoundTime++) {
            this.ambientSoundTime = -80;
            this.playSound(this.getAmbientSound());
        }
        // Both selectors fully update every tick here; Minecraft does so every other tick and only
        // ticks running goals between.
        this.targetSelector.tick();
        this.goalSelector.tick();
        this.customServerAiStep();
        this.navigation.tick();
        this.lookControl.tick();
    }

    protected void customServerAiStep() {
    }

    protected SoundEvent getAmbientSound() {
        return null;
    }

    /**
     * Returns the data untouched; Minecraft also adds a random follow-range bonus and may make the
     * mob left-handed.
     */
    public SpawnGroupData finalizeSpawn(ServerLevel level, DifficultyInstance difficulty, MobSpawnType spawnType,
                                        SpawnGroupData groupData) {
        return groupData;
    }

    public LivingEntity getTarget() {
        return this.target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    public PathNavigation getNavigation() {
        return this.navigation;
    }

    public LookControl getLookControl() {
        return this.lookControl;
    }

    public boolean isAggressive() {
        return (this.entityData.get(DATA_MOB_FLAGS_ID) & FLAG_AGGRESSIVE) != 0;
    }

    public void setAggressive(boolean aggressive) {
        byte flags = this.entityData.get(DATA_MOB_FLAGS_ID);
        this.entityData.set(DATA_MOB_FLAGS_ID, (byte) (aggressive ? flags | FLAG_AGGRESSIVE : flags & ~FLAG_AGGRESSIVE));
    }

    /** The stand-in never despawns mobs, so there is nothing to keep. */
    public void setPersistenceRequired() {
    }

    public void restrictTo(BlockPos center, int radius) {
        this.restrictCenter = center;
        this.restrictRadius = radius;
    }

    public BlockPos getRestrictCenter() {
        return this.restrictCenter;
    }

    public float getRestrictRadius() {
        return this.restrictRadius;
    }

    public boolean hasRestriction() {
        return this.restrictRadius != -1.0F;
    }

    public boolean isWithinRestriction() {
        return !this.hasRestriction()
                || this.restrictCenter.distSqr(this.blockPosition()) < this.restrictRadius * this.restrictRadius;
    }
}
