// Plain stand-in for Minecraft: an entity type, which makes its entities.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER =
            Builder.<Player>of(Player::new, MobCategory.MISC).sized(0.6F, 1.8F).clientTrackingRange(32).build("player");
    public static final EntityType<Zombie> ZOMBIE =
            Builder.<Zombie>of(Zombie::new, MobCategory.MONSTER).sized(0.6F, 1.95F).clientTrackingRange(8).build("zombie");
    public static final EntityType<ItemEntity> ITEM =
            Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25F, 0.25F).clientTrackingRange(6).build("item");

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final int clientTrackingRange;
    private final String name;

    private EntityType(EntityFactory<T> factory, EntityDimensions dimensions, int clientTrackingRange, String name) {
        this.factory = factory;
        this.dimensions = dimensions;
        this.clientTrackingRange = clientTrackingRange;
        this.name = name;
    }

    public T create(Level level) {
        return this.factory.create(this, level);
    }

    /** Creates the entity standing on the block at {@code pos}, finalizes it if a mob, and adds it. */
    public T spawn(ServerLevel level, BlockPos pos, MobSpawnType spawnType) {
        T entity = this.create(level);
        entity.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, level.getRandom().nextFloat() * 360.0F, 0.0F);
        if (entity instanceof Mob mob) {
            // Head and body yaw are not set to the spawn yaw first here, unlike Minecraft, which
            // does so for mobs.
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), spawnType, null);
        }
        level.addFreshEntity(entity);
        return entity;
    }

    public EntityDimensions getDimensions() {
        return this.dimensions;
    }

    /** In chunks. */
    public int clientTrackingRange() {
        return this.clientTrackingRange;
    }

    public String getName() {
        return this.name;
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static final class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private EntityDimensions dimensions = EntityDimensions.scalable(0.6F, 1.8F);
        private int clientTrackingRange = 5;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /**
         * The category is dropped here, unlike Minecraft, where the type keeps it for spawning
         * limits.
         */
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> sized(float width, float height) {
            this.dimensions = EntityDimensions.scalable(width, height);
            return this;
        }

        public Builder<T> clientTrackingRange(int chunks) {
            this.clientTrackingRange = chunks;
            return this;
        }

        /** The stand-in mirror copies every entity each tick, so the interval is not kept. */
        public Builder<T> updateInterval(int ticks) {
            return this;
        }

        public EntityType<T> build(String name) {
            return new EntityType<>(this.factory, this.dimensions, this.clientTrackingRange, name);
        }
    }
}
