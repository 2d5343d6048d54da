// Plain stand-in for Minecraft: a living entity with attributes, health, armor, effects, hands,
// gravity and drag, and death (catalysts nearby are told).
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SculkCatalystBlockEntity;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    /** How far from a sculk catalyst a death makes it bloom. */
    private static final double CATALYST_REACH = 8.0;
    private final Map<Holder<Attribute>, AttributeInstance> attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private float health;
    private ItemStack useItem = ItemStack.EMPTY;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    /** Steering input: strafe, vertical and forward. */
    public float xxa;
    public float yya;
    public float zza;
    private float speed;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = DefaultAttributes.getSupplier(type).createInstances();
        this.health = this.getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return new AttributeSupplier.Builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR);
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return this.attributes.get(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return this.attributes.get(attribute).getValue();
    }

    // ---- ticking

    @Override
    public void setOldPosAndRot() {
        super.setOldPosAndRot();
        this.yBodyRotO = this.yBodyRot;
        this.yHeadRotO = this.yHeadRot;
    }

    @Override
    public void tick() {
        super.tick();
        if (!this.level().isClientSide && this.isAlive()) {
            this.serverAiStep();
            this.travel(new Vec3(this.xxa, this.yya, this.zza));
            this.effects.values().removeIf(effect -> !effect.tick());
        }
    }

    /** The server-side thinking of the tick, before travel. */
    protected void serverAiStep() {
    }

    /** Steers by the input at this entity's speed, moves, then applies gravity and drag. */
    public void travel(Vec3 input) {
        if (input.lengthSqr() > 1.0E-7) {
            double sin = Math.sin(Math.toRadians(this.getYRot()));
            double cos = Math.cos(Math.toRadians(this.getYRot()));
            // Horizontal motion is set straight to the speed in the input's direction, whatever
            // its size, unlike Minecraft, which adds an acceleration scaled by friction.
            Vec3 steer = new Vec3(input.x * cos - input.z * sin, 0, input.z * cos + input.x * sin).normalize().scale(this.speed);
            this.setDeltaMovement(steer.x, this.getDeltaMovement().y, steer.z);
        }
        this.move(MoverType.SELF, this.getDeltaMovement());
        Vec3 v = this.getDeltaMovement();
        double drag = this.onGround() ? 0.546 : 0.91;
        double vy = this.isNoGravity() ? v.y : v.y - 0.08;
        this.setDeltaMovement(v.x * drag, vy * 0.98, v.z * drag);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    // ---- rotation

    @Override
    protected float getViewYRot() {
        return this.yHeadRot;
    }

    public void setYBodyRot(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    // ---- health and damage

    public float getHealth() {
        return this.health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, this.getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) this.getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        if (this.isAlive()) {
            this.setHealth(this.health + amount);
        }
    }

    public boolean isDeadOrDying() {
        return this.health <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && !this.isDeadOrDying();
    }

    public double getArmorValue() {
        return this.getAttributeValue(Attributes.ARMOR);
    }

    /**
     * Armor takes a share of min(armor, 20) / 25; the attacker is remembered; at no health the
     * death protection is asked before dying.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (this.isInvulnerableTo(source) || this.isRemoved() || this.isDeadOrDying()) {
            return false;
        }
        // No armor toughness, no damage-dependent reduction and no invulnerability ticks here,
        // unlike Minecraft, where big hits pierce armor and repeat hits within ten ticks deal only
        // their excess.
        float dealt = (float) (amount * (1.0 - Math.min(this.getArmorValue(), 20.0) / 25.0));
        if (source.getEntity() instanceof LivingEntity attacker) {
            this.lastHurtByMob = attacker;
            this.lastHurtByMobTimestamp = this.tickCount;
        }
        this.setHealth(this.health - dealt);
        if (!this.isDeadOrDying()) {
            this.playSound(this.getHurtSound(source));
        } else if (!this.checkTotemDeathProtection(source)) {
            this.playSound(this.getDeathSound());
            this.die(source);
        }
        return true;
    }

    /** The vanilla totem in either hand, unless the damage bypasses invulnerability. */
    private boolean checkTotemDeathProtection(DamageSource source) {
        if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return false;
        }
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = this.getItemInHand(hand);
            if (stack.is(Items.TOTEM_OF_UNDYING)) {
                stack.shrink(1);
                // Only health is restored here, unlike Minecraft, which also clears effects and
                // gives regeneration, absorption and fire resistance.
                this.setHealth(1.0F);
                return true;
            }
        }
        return false;
    }

    public void die(DamageSource source) {
        if (this.level() instanceof ServerLevel server) {
            this.dropCustomDeathLoot(server, source, source.getEntity() != null);
            // Catalysts are found by scanning block entities here, unlike Minecraft, which reaches
            // them through the death game event.
            for (BlockEntity blockEntity : List.copyOf(server.blockEntities())) {
                if (blockEntity instanceof SculkCatalystBlockEntity catalyst
                        && catalyst.getBlockPos().distSqr(this.blockPosition()) <= CATALYST_REACH * CATALYST_REACH) {
                    catalyst.getListener().bloom(server, catalyst.getBlockPos(), catalyst.getBlockState(), this.random);
                }
            }
        }
        // Removed at once here, unlike Minecraft, which keeps the body for a death animation
        // first.
        this.discard();
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float damageModifier, DamageSource damageSource) {
        int damage = (int) Math.ceil((fallDistance - 3.0F) * damageModifier);
        return damage > 0 && this.hurt(damageSource, damage);
    }

    public LivingEntity getLastHurtByMob() {
        return this.lastHurtByMob;
    }

    public int getLastHurtByMobTimestamp() {
        return this.lastHurtByMobTimestamp;
    }

    /** Pushed away from (x, z) relative to this entity, less the knockback resistance. */
    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - this.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0) {
            return;
        }
        Vec3 push = new Vec3(x, 0.0, z).normalize().scale(strength);
        Vec3 v = this.getDeltaMovement();
        this.setDeltaMovement(v.x / 2.0 - push.x, this.onGround() ? Math.min(0.4, v.y / 2.0 + strength) : v.y,
                v.z / 2.0 - push.z);
    }

    protected SoundEvent getHurtSound(DamageSource source) {
        return null;
    }

    protected SoundEvent getDeathSound() {
        return null;
    }

    @Override
    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (sound != null) {
            super.playSound(sound, volume, pitch);
        }
    }

    public boolean hasLineOfSight(Entity other) {
        Vec3 from = this.getEyePosition();
        Vec3 to = other.getEyePosition();
        return other.level() == this.level() && from.distanceTo(to) <= 128.0
                && this.level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
                        .getType() == HitResult.Type.MISS;
    }

    // ---- effects

    public boolean addEffect(MobEffectInstance effect) {
        // A new instance replaces any old one here, unlike Minecraft, which merges them by
        // amplifier and duration.
        this.effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(MobEffect effect) {
        return this.effects.containsKey(effect);
    }

    public MobEffectInstance getEffect(MobEffect effect) {
        return this.effects.get(effect);
    }

    // ---- hands and item use

    public ItemStack getItemInHand(InteractionHand hand) {
        return this.hands.getOrDefault(hand, ItemStack.EMPTY);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        this.hands.put(hand, stack);
    }

    public ItemStack getMainHandItem() {
        return this.getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack getOffhandItem() {
        return this.getItemInHand(InteractionHand.OFF_HAND);
    }

    public void startUsingItem(InteractionHand hand) {
        this.useItem = this.getItemInHand(hand);
    }

    public boolean isUsingItem() {
        return !this.useItem.isEmpty();
    }

    public ItemStack getUseItem() {
        return this.useItem;
    }

    public void stopUsingItem() {
        this.useItem = ItemStack.EMPTY;
    }

    // ---- saving

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        CompoundTag attributes = new CompoundTag();
        this.attributes.forEach((attribute, instance) -> attributes.put(attribute.value().name(), instance.save()));
        tag.put("Attributes", attributes);
        // Health is saved as a double here; Minecraft saves a float.
        tag.putDouble("Health", this.health);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        // Attributes first, as the host does, so the saved health fits under the loaded maximum.
        CompoundTag attributes = tag.getCompound("Attributes");
        this.attributes.forEach((attribute, instance) -> {
            if (attributes.contains(attribute.value().name())) {
                instance.load(attributes.getCompound(attribute.value().name()));
            }
        });
        if (tag.contains("Health")) {
            this.setHealth((float) tag.getDouble("Health"));
        }
    }
}
