// Plain stand-in for Minecraft: an entity with position, motion, rotation, box, synced data and
// save data; move() collides per axis against block boxes.
package net.minecraft.world.entity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final EntityDataAccessor<Byte> DATA_SHARED_FLAGS_ID =
            SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BYTE);
    private static final int FLAG_SPRINTING = 8;
    private static int nextId;

    private final EntityType<?> type;
    private final Level level;
    private final int id = ++nextId;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private EntityDimensions dimensions;
    private Vec3 position = Vec3.ZERO;
    private AABB bb;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    public double xOld;
    public double yOld;
    public double zOld;
    public int tickCount;
    public boolean firstTick = true;
    public boolean noPhysics;
    protected boolean onGround;
    public float fallDistance;
    private boolean noGravity;
    private boolean removed;
    private Component customName;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        this.bb = this.dimensions.makeBoundingBox(this.position);
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        builder.define(DATA_SHARED_FLAGS_ID, (byte) 0);
        this.defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
    }

    public SynchedEntityData getEntityData() {
        return this.entityData;
    }

    public EntityType<?> getType() {
        return this.type;
    }

    public int getId() {
        return this.id;
    }

    public Level level() {
        return this.level;
    }

    public RandomSource getRandom() {
        return this.random;
    }

    public DamageSources damageSources() {
        return this.level.damageSources();
    }

    // ---- ticking

    /** Called by the level before each tick. */
    public void setOldPosAndRot() {
        this.xOld = this.getX();
        this.yOld = this.getY();
        this.zOld = this.getZ();
        this.yRotO = this.yRot;
        this.xRotO = this.xRot;
    }

    public void tick() {
        this.baseTick();
    }

    public void baseTick() {
        this.firstTick = false;
    }

    // ---- position, box and motion

    public double getX() {
        return this.position.x;
    }

    public double getY() {
        return this.position.y;
    }

    public double getZ() {
        return this.position.z;
    }

    public Vec3 position() {
        return this.position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(this.getX(), this.getY(), this.getZ());
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.bb = this.dimensions.makeBoundingBox(this.position);
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        this.setPos(x, y, z);
        this.setYRot(yRot);
        this.setXRot(xRot);
        this.setOldPosAndRot();
    }

    public AABB getBoundingBox() {
        return this.bb;
    }

    public float getBbWidth() {
        return this.dimensions.width();
    }

    public float getBbHeight() {
        return this.dimensions.height();
    }

    protected EntityDimensions getDefaultDimensions(Pose pose) {
        return this.type.getDimensions();
    }

    public void refreshDimensions() {
        // Always the standing size here, unlike Minecraft, which uses the entity's current pose.
        this.dimensions = this.getDefaultDimensions(Pose.STANDING);
        this.setPos(this.getX(), this.getY(), this.getZ());
    }

    public double getEyeY() {
        return this.getY() + this.getBbHeight() * 0.85;
    }

    public Vec3 getEyePosition() {
        return new Vec3(this.getX(), this.getEyeY(), this.getZ());
    }

    public Vec3 getDeltaMovement() {
        return this.deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        this.deltaMovement = new Vec3(x, y, z);
    }

    public boolean onGround() {
        return this.onGround;
    }

    public boolean isNoGravity() {
        return this.noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void resetFallDistance() {
        this.fallDistance = 0.0F;
    }

    /**
     * Any fluid at the block position counts here, lava included, unlike Minecraft, whose check is
     * for water only.
     */
    public boolean isInWater() {
        return !this.level.getFluidState(this.blockPosition()).isEmpty();
    }

    /** Moves by {@code motion}, stopped per axis (Y, then X, then Z) by block boxes unless phasing. */
    public void move(MoverType type, Vec3 motion) {
        if (this.noPhysics) {
            this.setPos(this.getX() + motion.x, this.getY() + motion.y, this.getZ() + motion.z);
            return;
        }
        List<AABB> blocks = this.level.getBlockCollisions(this.bb.expandTowards(motion));
        double[] allowed = {motion.x, motion.y, motion.z};
        AABB box = this.bb;
        // Axes go Y, X, Z here with no stepping up, unlike Minecraft, which takes the larger
        // horizontal axis first after Y and can step up small ledges.
        for (int axis : new int[] {1, 0, 2}) {
            for (AABB block : blocks) {
                allowed[axis] = block.collide(axis, box, allowed[axis]);
            }
            box = box.move(axis == 0 ? allowed[0] : 0, axis == 1 ? allowed[1] : 0, axis == 2 ? allowed[2] : 0);
        }
        this.setPos(this.getX() + allowed[0], this.getY() + allowed[1], this.getZ() + allowed[2]);
        Vec3 v = this.deltaMovement;
        this.deltaMovement = new Vec3(allowed[0] != motion.x ? 0 : v.x, allowed[1] != motion.y ? 0 : v.y,
                allowed[2] != motion.z ? 0 : v.z);
        this.onGround = motion.y < 0 && allowed[1] != motion.y;
        if (this.onGround) {
            if (this.fallDistance > 0) {
                this.causeFallDamage(this.fallDistance, 1.0F, this.damageSources().fall());
            }
            this.resetFallDistance();
        } else if (allowed[1] < 0) {
            this.fallDistance -= (float) allowed[1];
        }
    }

    public boolean causeFallDamage(float fallDistance, float damageModifier, DamageSource damageSource) {
        return false;
    }

    // ---- rotation

    public float getYRot() {
        return this.yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return this.xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    protected float getViewYRot() {
        return this.yRot;
    }

    public Vec3 getLookAngle() {
        return Vec3.directionFromRotation(this.xRot, this.getViewYRot());
    }

    // ---- distances

    public double distanceToSqr(double x, double y, double z) {
        return this.position.subtract(new Vec3(x, y, z)).lengthSqr();
    }

    public double distanceToSqr(Entity other) {
        return this.distanceToSqr(other.getX(), other.getY(), other.getZ());
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(this.distanceToSqr(other));
    }

    // ---- life

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public boolean isInvulnerableTo(DamageSource source) {
        return false;
    }

    public boolean isAlive() {
        return !this.removed;
    }

    public boolean isRemoved() {
        return this.removed;
    }

    public void discard() {
        this.removed = true;
    }

    public ItemEntity spawnAtLocation(ItemStack stack) {
        // Empty stacks are dropped too here, unlike Minecraft, which returns null for them.
        ItemEntity drop = new ItemEntity(this.level, this.getX(), this.getY(), this.getZ(), stack);
        this.level.addFreshEntity(drop);
        return drop;
    }

    // ---- flags, names and sounds

    public boolean isSprinting() {
        return (this.entityData.get(DATA_SHARED_FLAGS_ID) & FLAG_SPRINTING) != 0;
    }

    public void setSprinting(boolean sprinting) {
        byte flags = this.entityData.get(DATA_SHARED_FLAGS_ID);
        this.entityData.set(DATA_SHARED_FLAGS_ID, (byte) (sprinting ? flags | FLAG_SPRINTING : flags & ~FLAG_SPRINTING));
    }

    public Component getDisplayName() {
        // The key here is entity. plus the type name, with no namespace, unlike Minecraft, which
        // uses keys such as entity.minecraft.zombie.
        return this.customName != null ? this.customName : Component.translatable("entity." + this.type.getName());
    }

    public void setCustomName(Component name) {
        this.customName = name;
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    public void playSound(SoundEvent sound) {
        this.playSound(sound, 1.0F, 1.0F);
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        this.level.playSound(null, this.getX(), this.getY(), this.getZ(), sound, this.getSoundSource(), volume, pitch);
    }

    /** Called by the level when a player comes into (or leaves) this entity's tracking range. */
    public void startSeenByPlayer(ServerPlayer player) {
    }

    public void stopSeenByPlayer(ServerPlayer player) {
    }

    // ---- saving

    public void saveWithoutId(CompoundTag tag) {
        // Position and rotations go under their own keys here, with no motion or UUID, unlike
        // Minecraft, which writes Pos, Motion and Rotation lists.
        tag.putDouble("X", this.getX());
        tag.putDouble("Y", this.getY());
        tag.putDouble("Z", this.getZ());
        tag.putDouble("YRot", this.yRot);
        tag.putDouble("XRot", this.xRot);
        this.addAdditionalSaveData(tag);
    }

    public void load(CompoundTag tag) {
        this.moveTo(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"),
                (float) tag.getDouble("YRot"), (float) tag.getDouble("XRot"));
        this.readAdditionalSaveData(tag);
    }
}
