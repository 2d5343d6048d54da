package com.midadex.sculkandscavenge.content.raven.entity;

import com.midadex.sculkandscavenge.config.SculkAndScavengeConfig;
import com.midadex.sculkandscavenge.content.raven.RavenCombat;
import com.midadex.sculkandscavenge.content.raven.ai.MoveState;
import com.midadex.sculkandscavenge.content.raven.ai.RavenMovement;
import com.midadex.sculkandscavenge.registry.ModEntities;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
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
 * The Sculken raven boss: a giant raven whose locomotion is driven by {@link RavenMovement}.
 *
 * <ul>
 *   <li>The locomotion state is synced to the client and switches gravity, block phasing and
 *       the hitbox between a grounded and an airborne posture.
 *   <li>Ground attacks (peck, stomp) are shockwaves in front of the raven; the dive lands a
 *       shockwave on the raven itself and the fly-by drops a {@link SculkenBomb}.
 *   <li>A difficulty tier scales max health, per-hit damage and death loot.
 *   <li>A boss bar tracks its health for every player that can see it.
 * </ul>
 */
public class SculkenRavenEntity extends Monster implements GeoEntity {

    private static final MoveState[] STATES = MoveState.values();

    /** Grounded hitbox. */
    private static final EntityDimensions GROUNDED_DIMENSIONS = EntityDimensions.scalable(4.0f, 4.0f);
    /** Airborne hitbox: taller than the grounded one. */
    private static final EntityDimensions AIRBORNE_DIMENSIONS = EntityDimensions.scalable(4.0f, 5.5f);

    /** Synced locomotion state; defaults to the grounded state. */
    private static final EntityDataAccessor<Byte> DATA_MOVE_STATE =
            SynchedEntityData.defineId(SculkenRavenEntity.class, EntityDataSerializers.BYTE);

    // ---- Animation ----
    // One persistent controller plays the clip matching the synced move state.
    private static final RawAnimation IDLE = loop("idle");
    private static final RawAnimation FLY = loop("fly");
    private static final RawAnimation HOVER = loop("hover");
    /** Played while crashing. */
    private static final RawAnimation KNOCKDOWN = playOnce("knockdown");
    private static final RawAnimation GET_UP = playOnce("get_up");
    private static final RawAnimation PECK = playOnce("peck");
    private static final RawAnimation STOMP = playOnce("stomp");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /** Locomotion state machine, on the ground and in the air. */
    private final RavenMovement movement = new RavenMovement(this);

    /**
     * The bar's name is taken at construction and refreshed by setCustomName below.
     */
    private final ServerBossEvent bossEvent = (ServerBossEvent)
            new ServerBossEvent(this.getDisplayName(), BossEvent.BossBarColor.BLUE, BossEvent.BossBarOverlay.PROGRESS)
                    .setDarkenScreen(true);

    private boolean airbornePosture;
    /** True while a phasing move state overlaps blocks; drives the sculk particle cloud. */
    private boolean phasingCloud;

    /**
     * Highest difficulty tier. The tier scales max health ({@link #setDifficultyTier}) and
     * per-hit damage ({@link #damageMultiplier()}) and is persisted.
     */
    public static final int MAX_DIFFICULTY_TIER = 4;

    /** Fraction of incoming damage taken at the top tier. */
    private static final float MAX_TIER_DAMAGE_TAKEN = 0.5f;

    private static final ResourceLocation DIFFICULTY_HEALTH_ID =
            ResourceLocation.fromNamespaceAndPath("sculk_and_scavenge", "ritual_difficulty_health");

    private int difficultyTier;

    /**
     * Consecutive ticks without line of sight to the target. Past {@link #NO_LOS_GRACE_TICKS}
     * the raven heals.
     */
    private int ticksWithoutLineOfSight;

    /** Grace before stalemate-healing begins (3 seconds). */
    private static final int NO_LOS_GRACE_TICKS = 60;
    /** Heal per tick once the grace lapses: 10 HP/s. */
    private static final float NO_LOS_HEAL_PER_TICK = 0.5f;
    /** Armor pierce of the dive shockwave. */
    private static final float DIVE_PIERCE = 0.5f;
    /** Wither duration applied by the peck. */
    private static final int PECK_WITHER_TICKS = 80;

    public SculkenRavenEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        // Boss must not despawn when players leave.
        this.setPersistenceRequired();
        this.xpReward = 100;
        // Config-driven attributes are applied on the server.
        if (!level.isClientSide) {
            var cfg = SculkAndScavengeConfig.raven();
            // These override the static attribute defaults, so config values win over the 400
            // health and 8 armor set in createAttributes.
            this.setBaseValue(Attributes.MAX_HEALTH, cfg.maxHealth);
            this.setBaseValue(Attributes.ARMOR, cfg.armor);
            // Health is topped up to the new max; otherwise it would keep the default max from
            // before the config applied.
            this.setHealth(this.getMaxHealth());
        }
    }

    private void setBaseValue(Holder<Attribute> attribute, double value) {
        AttributeInstance instance = this.getAttribute(attribute);
        if (instance != null) instance.setBaseValue(value);
    }

    /** Max health itself comes from {@link SculkAndScavengeConfig.Raven#maxHealth} in the ctor. */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 400.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.8)
                .add(Attributes.FOLLOW_RANGE, 48.0)
                .add(Attributes.ARMOR, 8.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Default is grounded, matching airbornePosture starting false.
        builder.define(DATA_MOVE_STATE, (byte) MoveState.GROUNDED.ordinal());
    }

    // ---- Combat AI ----
    // Only targeting goals: movement is driven by the locomotion state machine (RavenMovement).

    @Override
    protected void registerGoals() {
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Players only, with no line-of-sight requirement for picking a target.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    // ---- Difficulty scaling ----

    /** Clamps and stores the tier, then re-applies the tier's max-health modifier. */
    public void setDifficultyTier(int tier) {
        // Out-of-range tiers, including from save data, are clamped to 0..4 rather than rejected.
        this.difficultyTier = Mth.clamp(tier, 0, MAX_DIFFICULTY_TIER);
        AttributeInstance maxHealth = this.getAttribute(Attributes.MAX_HEALTH);
        if (maxHealth == null) return;
        // Removing first makes re-stamping the tier swap the value instead of stacking.
        maxHealth.removeModifier(DIFFICULTY_HEALTH_ID);
        if (this.difficultyTier > 0) {
            // ADD_MULTIPLIED_BASE scales the config base health: with a per-tier scaling of 0.25
            // at tier 4, base 400 becomes 400 + 400 * 1.0 = 800. Current health is not raised to
            // match.
            maxHealth.addPermanentModifier(new AttributeModifier(
                    DIFFICULTY_HEALTH_ID,
                    SculkAndScavengeConfig.raven().difficultyScalingPerTier * this.difficultyTier,
                    AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
        }
    }

    public int getDifficultyTier() {
        return this.difficultyTier;
    }

    /** Per-hit damage multiplier for the current tier (1.0 at tier 0). */
    public float damageMultiplier() {
        // Same per-tier factor as the health modifier, so damage and health grow together: 0.25
        // per tier gives 2.0 at tier 4.
        return 1f + SculkAndScavengeConfig.raven().difficultyScalingPerTier * difficultyTier;
    }

    @Override
    public boolean hurt(DamageSource damageSource, float amount) {
        // Top-tier damage reduction; damage that bypasses invulnerability is left untouched.
        if (this.difficultyTier >= MAX_DIFFICULTY_TIER
                && !damageSource.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            amount *= MAX_TIER_DAMAGE_TAKEN;
        }
        return super.hurt(damageSource, amount);
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, damageSource, recentlyHit);
        if (this.difficultyTier <= 0) return;
        // One simple-dungeon chest roll per difficulty tier.
        LootTable table = level.getServer().reloadableRegistries()
                .getLootTable(BuiltInLootTables.SIMPLE_DUNGEON);
        var params = new LootParams.Builder(level)
                .withParameter(LootContextParams.ORIGIN, this.position())
                .create(LootContextParamSets.CHEST);
        // Each roll is independent, so tier 3 drops three separate dungeon-chest rolls on top of
        // the normal loot.
        for (int i = 0; i < this.difficultyTier; i++) {
            table.getRandomItems(params, this::spawnAtLocation);
        }
    }

    // ---- Sound ----

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return SoundEvents.WARDEN_HURT;
    }

    @Nullable
    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.WARDEN_AMBIENT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.WARDEN_DEATH;
    }

    // ---- Boss bar ----

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        // Tied to tracking, so players see the bar only while the raven is tracked for them.
        this.bossEvent.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        this.bossEvent.removePlayer(player);
    }

    @Override
    public void setCustomName(@Nullable Component name) {
        super.setCustomName(name);
        this.bossEvent.setName(this.getDisplayName());
    }

    // ---- Ticking and movement ----

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        this.movement.serverTick();
        // Progress is updated every server AI tick so the bar follows healing as well as damage.
        this.bossEvent.setProgress(this.getHealth() / this.getMaxHealth());
        tickAntiStall();
    }

    /**
     * The anti-stalemate: without line of sight to a living target, after the grace period the
     * raven regenerates, with heart particles rising from it once a second.
     */
    private void tickAntiStall() {
        LivingEntity target = this.getTarget();
        // Any sight of the target, a missing target or a dead one resets the stalemate clock to
        // zero.
        if (target == null || !target.isAlive() || this.hasLineOfSight(target)) {
            this.ticksWithoutLineOfSight = 0;
            return;
        }
        this.ticksWithoutLineOfSight++;
        // Healing waits until the counter exceeds the grace, so the first heal lands on tick 61,
        // and stops once health is full while the counter keeps climbing.
        if (this.ticksWithoutLineOfSight <= NO_LOS_GRACE_TICKS || this.getHealth() >= this.getMaxHealth()) {
            return;
        }
        this.heal(NO_LOS_HEAL_PER_TICK);
        // The counter is only a multiple of 20 past the grace from tick 80 on, so hearts appear
        // once a second after that.
        if (this.ticksWithoutLineOfSight % 20 == 0 && this.level() instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.HEART,
                    this.getX(), this.getY() + this.getBbHeight() * 0.7, this.getZ(), 3, 0.5, 0.5, 0.5, 0.0);
        }
    }

    @Override
    public void tick() {
        super.tick();
        // On the client, states that face their target render body and head at the synced yaw
        // instead of the ordinary body turning lag.
        if (this.level().isClientSide && this.getMoveState().facesTarget()) {
            // Setting the previous-tick values too stops interpolation from blending toward the
            // old lagging angle.
            this.yBodyRot = this.getYRot();
            this.yBodyRotO = this.yBodyRot;
            this.yHeadRot = this.getYRot();
            this.yHeadRotO = this.yHeadRot;
        }
        // Phasing alone is not enough for the cloud: the bounding box must also overlap blocks, so
        // a phasing raven in open air emits nothing.
        this.phasingCloud = this.getMoveState().phases() && !this.level().noCollision(this, this.getBoundingBox());
        if (this.phasingCloud && this.level() instanceof ServerLevel server) {
            double spread = this.getBbWidth() * 0.4;
            double span = this.getBbHeight() * 0.4;
            double centerY = this.getY() + this.getBbHeight() * 0.5;
            server.sendParticles(ParticleTypes.SCULK_CHARGE_POP,
                    this.getX(), centerY, this.getZ(), 8, spread, span, spread, 0.02);
            server.sendParticles(ParticleTypes.SCULK_SOUL,
                    this.getX(), centerY, this.getZ(), 5, spread, span, spread, 0.01);
            server.sendParticles(ParticleTypes.SOUL,
                    this.getX(), centerY, this.getZ(), 3, spread, span, spread, 0.01);
        }
    }

    /** Whether this raven is currently phasing through blocks. */
    public boolean isPhasingCloud() {
        return this.phasingCloud;
    }

    @Override
    public void travel(Vec3 travelVector) {
        // Steered states move by raw delta movement on the server, skipping vanilla friction,
        // gravity and input handling; the state machine owns the velocity.
        if (!this.level().isClientSide && this.getMoveState().isSteered()) {
            this.move(MoverType.SELF, this.getDeltaMovement());
            return;
        }
        super.travel(travelVector);
    }

    /** The raven never takes fall damage. */
    @Override
    public boolean causeFallDamage(float fallDistance, float damageModifier, DamageSource damageSource) {
        return false;
    }

    // ---- Move state and posture ----

    public MoveState getMoveState() {
        // The synced byte is a MoveState ordinal, so reordering the enum changes what saved or
        // synced values mean; a byte outside the enum range would throw here.
        return STATES[this.entityData.get(DATA_MOVE_STATE)];
    }

    /**
     * Synchronizes gravity, phase-through collision, and hitbox posture. The client observes
     * the same synced enum through {@link #onSyncedDataUpdated}.
     */
    public void setMoveState(MoveState next) {
        this.entityData.set(DATA_MOVE_STATE, (byte) next.ordinal());
        this.setNoGravity(!next.hasGravity());
        // Reset the fall clock on every airborne transition.
        if (next.isAirborne()) this.resetFallDistance();
        this.applyPosture(next);
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        // Mirrors the server's setMoveState on the client so both sides agree on noPhysics and the
        // hitbox; gravity is not re-applied here.
        if (DATA_MOVE_STATE.equals(key)) this.applyPosture(this.getMoveState());
    }

    private void applyPosture(MoveState state) {
        // Phasing is applied on every call, while the hitbox refresh below only runs when the
        // airborne flag actually flips, so repeated same-posture transitions don't resize the
        // entity.
        this.noPhysics = state.phases();
        if (this.airbornePosture == state.isAirborne()) return;
        this.airbornePosture = state.isAirborne();
        this.refreshDimensions();
    }

    @Override
    protected EntityDimensions getDefaultDimensions(Pose pose) {
        return this.airbornePosture ? AIRBORNE_DIMENSIONS : GROUNDED_DIMENSIONS;
    }

    /**
     * Moves the raven to {@code preferred}, or up to six blocks above it if that spot collides;
     * falls back to {@code preferred} when no free spot is found.
     */
    public Vec3 ensureFreePosition(Vec3 preferred) {
        // The entity is moved before each test because noCollision checks its current bounding
        // box.
        this.setPos(preferred.x, preferred.y, preferred.z);
        if (this.level().noCollision(this, this.getBoundingBox())) return preferred;
        for (int lift = 1; lift <= 6; lift++) {
            Vec3 candidate = preferred.add(0.0, lift, 0.0);
            this.setPos(candidate.x, candidate.y, candidate.z);
            if (this.level().noCollision(this, this.getBoundingBox())) return candidate;
        }
        // With no free spot within six blocks, the raven is left overlapping blocks at the
        // preferred position.
        this.setPos(preferred.x, preferred.y, preferred.z);
        return preferred;
    }

    // ---- Persistence ----

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Only the posture is saved, not the exact move state, so any airborne state reloads as a
        // hover.
        tag.putBoolean("Airborne", this.airbornePosture);
        tag.putInt("DifficultyTier", this.difficultyTier);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // An airborne save resumes as a hover.
        if (tag.getBoolean("Airborne")) this.movement.resumeHover();
        // Read after the super call so the health modifier is re-added; a missing key reads as
        // tier 0 and removes the modifier.
        this.setDifficultyTier(tag.getInt("DifficultyTier"));
    }

    // ---- Accessors for the locomotion state machine ----

    public RavenMovement movement() {
        return this.movement;
    }

    public boolean hasRoomAirborne(Vec3 pos) {
        // Tests the airborne box at a hypothetical position without moving the entity.
        return this.level().noCollision(this, AIRBORNE_DIMENSIONS.makeBoundingBox(pos));
    }

    public boolean hasRoomGrounded(Vec3 pos) {
        return this.level().noCollision(this, GROUNDED_DIMENSIONS.makeBoundingBox(pos));
    }

    // ---- Actions ----

    /** Peck: front shockwave that also applies Wither. */
    public void onPeckContact() {
        var cfg = SculkAndScavengeConfig.raven();
        frontShockwave(cfg.peckRadius, cfg.peckDamage * this.damageMultiplier(), 0.0f,
                new MobEffectInstance(MobEffects.WITHER, PECK_WITHER_TICKS, 0));
    }

    /** Stomp: front shockwave. */
    public void onStompImpact() {
        var cfg = SculkAndScavengeConfig.raven();
        frontShockwave(cfg.stompRadius, cfg.stompDamage * this.damageMultiplier(), 0.0f, null);
    }

    /** Dive landing: a shockwave centered on the raven, with armor pierce. */
    public void onDiveImpact() {
        if (this.level() instanceof ServerLevel server) {
            var cfg = SculkAndScavengeConfig.raven();
            RavenCombat.shockwave(
                    server, this, this, this.position(), cfg.diveRadius,
                    cfg.diveDamage * this.damageMultiplier(), this.damageSources().mobAttack(this), DIVE_PIERCE, null);
        }
        this.playSound(SoundEvents.GENERIC_EXPLODE.value());
    }

    /** Fly-by drop: a bomb released just below the raven, carrying half its horizontal velocity. */
    public void onFlybyDropPoint() {
        if (this.level() instanceof ServerLevel server) {
            var bomb = new SculkenBomb(ModEntities.SCULKEN_BOMB.get(), server);
            bomb.setOwner(this);
            bomb.setDamageMultiplier(this.damageMultiplier());
            Vec3 at = this.position();
            // Spawned half a block below the feet so the bomb does not start inside the raven's
            // hitbox.
            bomb.setPos(at.x, at.y - 0.5, at.z);
            Vec3 v = this.getDeltaMovement();
            // Horizontal speed is halved and a small fixed downward speed replaces the raven's
            // vertical speed, so a climbing raven still drops the bomb downward.
            bomb.setDeltaMovement(v.x * 0.5, -0.15, v.z * 0.5);
            server.addFreshEntity(bomb);
        }
    }

    /** A shockwave centered half the hitbox width plus half a radius ahead of the raven. */
    private void frontShockwave(double radius, float damage, float pierce,
                                @Nullable MobEffectInstance rider) {
        if (!(this.level() instanceof ServerLevel server)) return;
        // Pitch is zero so the shockwave stays level regardless of head tilt.
        Vec3 forward = Vec3.directionFromRotation(0.0f, this.getYRot());
        // The center sits half the hitbox width plus half the radius ahead: a 4-wide raven with
        // radius 3 centers the wave 3.5 blocks forward, so the near edge starts just inside the
        // beak side.
        Vec3 center = this.position().add(forward.scale(this.getBbWidth() * 0.5 + radius * 0.5));
        RavenCombat.shockwave(
                server, this, this, center, radius, damage, this.damageSources().mobAttack(this), pierce, rider);
        this.playSound(SoundEvents.WARDEN_ATTACK_IMPACT);
    }

    // ---- Animation ----

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller renders the synced move state.
        controllers.add(new AnimationController<>(this, "movement", 10, this::movementAnim));
    }

    private PlayState movementAnim(AnimationState<SculkenRavenEntity> state) {
        // Every MoveState must appear here; a new constant without a case fails to compile.
        RawAnimation animation = switch (this.getMoveState()) {
            case GROUNDED -> IDLE;
            case TAKEOFF_VERTICAL, TAKEOFF_DIRECTIONAL, TAKEOFF_FORWARD, TAKEOFF_RISE, FLY_GAP_CLOSE, LAND_APPROACH, LANDING, HOVERING, REPOSITIONING, DIVE_WINDUP -> HOVER;
            case ADVANCE_PECK -> PECK;
            case STOMP_ADVANCE -> STOMP;
            case DIVING, FLYBY_BOMB -> FLY;
            case GROUNDED_STAGGER -> GET_UP;
            case CRASHING -> KNOCKDOWN;
        };
        return state.setAndContinue(animation);
    }

    /** Looping clip from the raven animation file. */
    private static RawAnimation loop(String name) {
        return RawAnimation.begin().thenLoop("animation.raven." + name);
    }

    /** Plays once and holds its last frame. */
    private static RawAnimation playOnce(String name) {
        // Holding the last frame keeps one-shot poses in place until the state changes.
        return RawAnimation.begin().thenPlayAndHold("animation.raven." + name);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
