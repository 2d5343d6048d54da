/*
 * Defines a persistent hostile mob that guards an anchor position, takes its combat behaviour from
 * a CombatController and drives GeckoLib animations from a synced integer action state. On the
 * server, the controller is ticked every AI step and reports whether the mob is attacking or
 * warning. While either holds, horizontal travel is frozen and the stroll and return-to-anchor
 * goals are held back. Damage events are forwarded to the controller as heavy-hit and projectile
 * notifications. The client reads the synced action state to pick a looping stance and eases the
 * body yaw toward the head, while sounds depend on whether a player is being observed.
 */
package com.midadex.sculkandscavenge.content.undertaker.entity;

import com.midadex.sculkandscavenge.config.SculkAndScavengeConfig;
import com.midadex.sculkandscavenge.content.undertaker.ai.CombatController;
import com.midadex.sculkandscavenge.content.undertaker.ai.UndertakerAcquireTargetGoal;
import com.midadex.sculkandscavenge.content.undertaker.ai.UndertakerLookAtPlayerGoal;
import com.midadex.sculkandscavenge.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsRestrictionGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The Undertaker. Health, armor and movement speed are read from
 * {@link SculkAndScavengeConfig#undertaker()}.
 */
public class UndertakerEntity extends Monster implements GeoEntity {

    /** Integer action state mirrored to the client for locomotion animations/stances. */
    public static final int ACTION_IDLE = 0;
    /**
     * Only 10, 11 and 12 select a stance in locomotion; ACTION_IDLE and any other value fall
     * through to the movement-based animations.
     */
    public static final int ACTION_WATCHING = 10;
    public static final int ACTION_WARNING = 11;
    public static final int ACTION_ADVANCE_SHOOT = 12;
    /** Damage at or above which the combat controller is notified of a heavy hit. */
    private static final float INTERRUPT_THRESHOLD = 6.0F;

    /**
     * Synced int holding the current action state, defined with ACTION_IDLE as its default; the
     * server writes it and clients read it when choosing animations.
     */
    private static final EntityDataAccessor<Integer> DATA_ACTION =
            SynchedEntityData.defineId(UndertakerEntity.class, EntityDataSerializers.INT);

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.undertaker.idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("animation.undertaker.walking");
    private static final RawAnimation IDLE_HOSTILE = RawAnimation.begin().thenLoop("animation.undertaker.hostile");
    private static final RawAnimation WALK_HOSTILE =RawAnimation.begin().thenLoop("animation.unknown.walk_loop");
    private static final RawAnimation RUN = RawAnimation.begin().thenLoop("animation.undertaker.running2");
    /** Stand and watch stance. */
    private static final RawAnimation WATCH_STANCE = RawAnimation.begin().thenLoop("animation.undertaker.hostile_no_sway");
    /** Stand still with the arm aimed upward (warning stance). */
    private static final RawAnimation AIM_UP = RawAnimation.begin().thenLoop("animation.undertaker.idle_aiming_up");
    /** Walking while aiming and shooting. */
    private static final RawAnimation ADVANCE_SHOOT_WALK = RawAnimation.begin().thenLoop("animation.unknown.walk_loop_aiming_shoot");
    /** Max yaw the body may lag behind the look direction. */
    private static final float MAX_BODY_TO_HEAD = 35.0F;
    /** Restriction radius around the anchor. */
    private static final int ANCHOR_RADIUS = 16;

    /**
     * Null until setAnchor is called, directly or when loading a save that holds the anchor keys.
     */
    @Nullable
    private BlockPos anchor;
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Ticked from customServerAiStep; its isAttacking and isWarning flags gate travel and the two
     * wandering goals.
     */
    private final CombatController combat = new CombatController(this);
    /** The player currently being observed, if any; see {@link #isObservingPlayer()}. */
    @Nullable
    private Player observedPlayer;

    /**
     * setPersistenceRequired keeps the mob from despawning naturally.
     */
    public UndertakerEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.setPersistenceRequired();
        this.xpReward = 30;
        // Override base attribute values from the config on the server.
        if (!level.isClientSide) {
            // The config overrides the createAttributes defaults for health, armor and speed on
            // the server only. setHealth runs afterwards so the mob starts at the new maximum; for
            // example, a configured maxHealth of 200 would otherwise leave it at the 150 it
            // spawned with.
            SculkAndScavengeConfig.Undertaker cfg = SculkAndScavengeConfig.undertaker();
            setBaseValue(Attributes.MAX_HEALTH, cfg.maxHealth);
            setBaseValue(Attributes.ARMOR, cfg.armor);
            setBaseValue(Attributes.MOVEMENT_SPEED, cfg.movementSpeed);
            this.setHealth(this.getMaxHealth());
        }
    }

    /**
     * Does nothing when the mob has no instance of the attribute.
     */
    private void setBaseValue(Holder<Attribute> attribute, double value) {
        AttributeInstance inst = this.getAttribute(attribute);
        if (inst != null) inst.setBaseValue(value);
    }

    /**
     * Default attributes; maximum health, armor and movement speed are replaced by config values
     * in the server-side constructor.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 150.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.3D)
                .add(Attributes.ATTACK_DAMAGE, 8.0D)
                .add(Attributes.ATTACK_KNOCKBACK, 1.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.6D)
                .add(Attributes.FOLLOW_RANGE, 40.0D)
                .add(Attributes.ARMOR, 6.0D);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win when goals compete for the same controls, so swimming outranks every
        // movement goal.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // Walks back inside the 16-block restriction set by setAnchor, but only while idle: no
        // target and no warning.
        this.goalSelector.addGoal(6, new MoveTowardsRestrictionGoal(this, 1.0D) {
            @Override
            public boolean canUse() {
                // Holds position while it has a target or is warning.
                return UndertakerEntity.this.getTarget() == null && !UndertakerEntity.this.combat.isWarning() && super.canUse();
            }
        });
        // The same idle gate as the goal above, so random wandering stops as soon as a target is
        // set or a warning begins.
        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.8D) {
            @Override
            public boolean canUse() {
                // Never wander off while it has a target or is warning.
                return UndertakerEntity.this.getTarget() == null && !UndertakerEntity.this.combat.isWarning() && super.canUse();
            }
        });
        this.goalSelector.addGoal(8, new UndertakerLookAtPlayerGoal(this, 12.0F, 0.02F));
        this.goalSelector.addGoal(9, new RandomLookAroundGoal(this));

        // Retaliation at priority 1 takes precedence over the custom acquisition goal at priority
        // 2.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new UndertakerAcquireTargetGoal(this, 6.0D));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_ACTION, ACTION_IDLE);
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // Runs after the base server AI logic, so the controller sees this tick's target and goal
        // state.
        this.combat.serverTick();
    }

    /**
     * While attacking or warning, horizontal movement is cancelled and only vertical motion is kept.
     */
    @Override
    public void travel(Vec3 travelVector) {
        // Zeroing x and z while keeping y lets gravity and falling continue. Passing Vec3.ZERO
        // adds no movement input of its own.
        if (this.combat.isAttacking() || this.combat.isWarning()) {
            this.setDeltaMovement(this.getDeltaMovement().multiply(0, 1, 0));
            super.travel(Vec3.ZERO);
            return;
        }
        super.travel(travelVector);
    }

    @Override
    public void tick() {
        super.tick();
        // Client-side body follow: the body turns with the look direction (clamped to a lag).
        if (this.level().isClientSide) {
            // Runs only on the client, so server-side rotation is left to the normal mob logic.
            this.updateClientBodyYaw();
        }
    }

    /** Body yaw eases toward the look direction, staying within the lag bound of the head. */
    private void updateClientBodyYaw() {
        // With no movement, the target is the head yaw itself.
        float targetBody = this.yHeadRot;
        double dx = this.getX() - this.xOld;
        double dz = this.getZ() - this.zOld;
        float moveYaw = 0.0F;
        // 2.5E-7 is a squared distance, so any horizontal step above 0.0005 blocks this tick
        // counts as moving.
        if (dx * dx + dz * dz > 2.5E-7D) {
            // While moving, aim toward the movement direction, clamped around the head yaw.
            moveYaw = (float)(Mth.atan2(-dx, dz) * (180.0D / Math.PI));
            // The movement direction is limited to 35 degrees either side of the head. With head
            // yaw 0 and movement yaw 90, the difference 90 clamps to 35, so look is 35.
            float look = this.yHeadRot
                    + Mth.clamp(Mth.wrapDegrees(moveYaw - this.yHeadRot), -MAX_BODY_TO_HEAD, MAX_BODY_TO_HEAD);
            while (moveYaw - this.yBodyRotO < -180.0F) this.yBodyRotO -= 360.0F;
            while (moveYaw - this.yBodyRotO >= 180.0F) this.yBodyRotO += 360.0F;
            targetBody = look;
        }
        // Step the body at most 15 degrees per tick, then keep it within the head lag bound.
        float eased = this.yBodyRot + Mth.clamp(Mth.wrapDegrees(targetBody - this.yBodyRot), -15.0F, 15.0F);
        // Re-clamps around the head, so the body never leads or lags the head by more than 35
        // degrees even if the head turned fast. Here 15 is within range, so the body yaw becomes
        // 15.
        this.yBodyRot = this.yHeadRot + Mth.clamp(Mth.wrapDegrees(eased - this.yHeadRot),
                -MAX_BODY_TO_HEAD, MAX_BODY_TO_HEAD);
        // With the previous-tick value equal to the current one, render interpolation shows no
        // partial-tick turn.
        this.yBodyRotO = this.yBodyRot;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Notifications fire only when the base class accepted the damage, and only on the server.
        boolean hurt = super.hurt(source, amount);
        if (hurt && !this.level().isClientSide) {
            // Compares the raw incoming amount, before any armor reduction: 6.0 notifies and 5.9
            // does not.
            if (amount >= INTERRUPT_THRESHOLD) {
                this.combat.onHeavyDamage();
            }
            // Independent of the threshold check, so a projectile hit of 7 triggers both
            // onHeavyDamage and onRangedDamage.
            if (source.is(DamageTypeTags.IS_PROJECTILE)) {
                this.combat.onRangedDamage();
            }
        }
        return hurt;
    }

    // --------------------------------------------------------------- action state

    public int getActionState() {
        return this.entityData.get(DATA_ACTION);
    }

    public void setActionState(int state) {
        // Setting this on the server propagates the value to clients through the synced entity
        // data.
        this.entityData.set(DATA_ACTION, state);
    }

    // --------------------------------------------------------------- anchor

    public void setAnchor(BlockPos pos) {
        this.anchor = pos;
        // The restriction is what MoveTowardsRestrictionGoal steers back into.
        this.restrictTo(pos, ANCHOR_RADIUS);
    }

    @Nullable
    public BlockPos getAnchor() {
        return this.anchor;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // The three keys are written only when an anchor exists, so an unanchored mob saves none.
        if (this.anchor != null) {
            tag.putInt("AnchorX", this.anchor.getX());
            tag.putInt("AnchorY", this.anchor.getY());
            tag.putInt("AnchorZ", this.anchor.getZ());
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Only AnchorX is checked for presence. Going through setAnchor restores the restriction
        // as well as the field.
        if (tag.contains("AnchorX")) {
            this.setAnchor(new BlockPos(tag.getInt("AnchorX"), tag.getInt("AnchorY"), tag.getInt("AnchorZ")));
        }
    }

    // --------------------------------------------------------------- animation

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller handles both the looping stances from locomotion and the named one-shot
        // clips. The 3 is the transition length in ticks. Each trigger name matches the clip
        // suffix passed to play.
        controllers.add(new AnimationController<>(this, "locomotion", 3, this::locomotion)
                .triggerableAnim("basic_swing_1", play("basic_swing_1"))
                .triggerableAnim("basic_swing_2", play("basic_swing_2"))
                .triggerableAnim("long_swing_1", play("long_swing_1"))
                .triggerableAnim("long_swing_2", play("long_swing_2"))
                .triggerableAnim("jumpswing", play("jumpswing"))
                .triggerableAnim("kick", play("kick"))
                .triggerableAnim("charge_sweep", play("charge_sweep"))
                .triggerableAnim("aim_up_shoot", play("aim_up_shoot"))
                .triggerableAnim("shoot", play("shoot")));
    }

    /**
     * For example, "kick" becomes "animation.undertaker.kick", played once instead of looped.
     */
    private static RawAnimation play(String name) {
        // One-shot clip from the undertaker animation set.
        return RawAnimation.begin().thenPlay("animation.undertaker." + name);
    }

    /**
     * Any stance from the action state wins first. After that, sprinting beats walking and
     * movement beats standing, and isAggressive picks the hostile variant of walk or idle.
     */
    private PlayState locomotion(AnimationState<UndertakerEntity> state) {
        // Action-state stances take priority over raw movement (server sets them synced).
        switch (this.getActionState()) {
            case ACTION_WATCHING:
                return state.setAndContinue(WATCH_STANCE);
            case ACTION_WARNING:
                return state.setAndContinue(AIM_UP);
            case ACTION_ADVANCE_SHOOT:
                return state.setAndContinue(ADVANCE_SHOOT_WALK);
            default:
                break;
        }
        if (state.isMoving()) {
            if (this.isSprinting()) {
                return state.setAndContinue(RUN);
            }
            return this.isAggressive() ? state.setAndContinue(WALK_HOSTILE) : state.setAndContinue(WALK);
        }
        return this.isAggressive() ? state.setAndContinue(IDLE_HOSTILE) : state.setAndContinue(IDLE);
    }

    // --------------------------------------------------------------- observing player

    /** Sets the player this Undertaker is observing. */
    public void setObservedPlayer(Player player) {
        // Stores the player without checks; isObservingPlayer applies the range, visibility and
        // no-target conditions each time it is asked.
        this.observedPlayer = player;
    }

    /**
     * Clearing makes isObservingPlayer false immediately.
     */
    public void clearObservedPlayer() {
        this.observedPlayer = null;
    }

    /**
     * Ambient sound depends on state:
     *  - observing a player without a target: {@code wary}.
     *  - aggressive: {@code notice}.
     *  - otherwise: {@code idle}.
     */
    @Nullable
    @Override
    protected SoundEvent getAmbientSound() {
        // isObservingPlayer already requires a null target, so a mob with a target skips this case
        // even when a player is nearby.
        if (this.isObservingPlayer()) return ModSounds.UNDERTAKER_WARY.get();
        if (this.isAggressive()) return ModSounds.UNDERTAKER_NOTICE.get();
        return ModSounds.UNDERTAKER_IDLE.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.UNDERTAKER_DEATH.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.UNDERTAKER_HURT.get();
    }

    /** True while the observed player is alive, within 12 blocks and in line of sight, and there is no target. */
    public boolean isObservingPlayer() {
        // 144.0 is 12 squared, compared against squared distance to avoid a square root. The
        // cheaper null, alive and target checks run before the line-of-sight test.
        return this.observedPlayer != null
                && this.observedPlayer.isAlive()
                && this.getTarget() == null
                && this.distanceToSqr(this.observedPlayer) <= 144.0D
                && this.hasLineOfSight(this.observedPlayer);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
