/*
 * Fires UndertakerBullet entities through the fire helper and ticks the level to check what they
 * do. damageTaken sets an owner zombie against a zombie with 20 armor, which measures armor
 * piercing and confirms the owner takes no damage. The second test checks that a bullet is removed
 * when it hits stone and once its lifetime runs out. Each damage case uses its own z row so the
 * two setups never meet.
 */
package com.midadex.sculkandscavenge.content.undertaker.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.sculkandscavenge.TestWorld;
import com.midadex.sculkandscavenge.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Job 7: the undertaker's bullet. */
class UndertakerBulletTest {
    private final ServerLevel level = TestWorld.level();

    @Test
    void piercesTheConfiguredShareOfArmorAndNeverHurtsItsOwner() {
        float pierced = this.damageTaken(0.5F, 0.5);
        float unpierced = this.damageTaken(0.0F, 20.5);
        // The expected values follow the formula 10 × (1 − armor/25). With half of the 20 armor
        // pierced, 10 armor remains and the damage is 10 × 0.6 = 6. With no piercing, 20 armor
        // remains and the damage is 10 × 0.2 = 2.
        assertEquals(10.0F * (1.0F - 10.0F / 25.0F), pierced, 1.0E-4);
        assertEquals(10.0F * (1.0F - 20.0F / 25.0F), unpierced, 1.0E-4);
    }

    @Test
    void isGoneOnAWallAndAfterItsLifetime() {
        // Builds a stone column at x 8, y 64 to 69, on row z 40, across the path of the bullet
        // fired along x on that row.
        for (int y = 64; y < 70; y++) {
            this.level.setBlockAndUpdate(new BlockPos(8, y, 40), Blocks.STONE.defaultBlockState());
        }
        UndertakerBullet intoWall = this.fire(null, 0.5, 40.5, 1.0, 0.0);
        UndertakerBullet upward = this.fire(null, 0.5, 60.5, 0.0, 1.0);
        // After 5 ticks the bullet fired into the wall must be gone. The bullet fired upward at z
        // 60.5 has nothing in its way and must still exist.
        TestWorld.tick(this.level, 5);
        assertTrue(intoWall.isRemoved());
        assertFalse(upward.isRemoved());
        // After 5 + 96 = 101 ticks the upward bullet must be removed, so its lifetime ends within
        // that span.
        TestWorld.tick(this.level, 96);
        assertTrue(upward.isRemoved());
    }

    private float damageTaken(float armorPierce, double z) {
        Zombie owner = TestWorld.spawn(this.level, EntityType.ZOMBIE, 0.5, z);
        Zombie target = TestWorld.spawn(this.level, EntityType.ZOMBIE, 6.5, z);
        target.getAttribute(Attributes.ARMOR).setBaseValue(20.0);
        UndertakerBullet bullet = this.fire(owner, 0.5, z, 1.0, 0.0);
        bullet.setArmorPierce(armorPierce);
        TestWorld.tick(this.level, 5);
        // The bullet must be removed after its hit. The owner keeping full health shows that a
        // shot fired from inside the owner never struck it.
        assertTrue(bullet.isRemoved());
        assertEquals(owner.getMaxHealth(), owner.getHealth());
        // Damage is measured as health lost from the target's maximum.
        return target.getMaxHealth() - target.getHealth();
    }

    /** A bullet of 10 damage from inside its owner (or from nothing), along x then up. */
    private UndertakerBullet fire(Entity owner, double x, double z, double dx, double dy) {
        UndertakerBullet bullet = new UndertakerBullet(ModEntities.UNDERTAKER_BULLET.get(), this.level);
        bullet.setOwner(owner);
        bullet.setDamage(10.0F);
        bullet.setPos(x, TestWorld.GROUND + 1.0, z);
        // Zero inaccuracy and launchSpeed give a straight shot along (dx, dy, 0).
        bullet.shoot(dx, dy, 0.0, bullet.launchSpeed(), 0.0F);
        this.level.addFreshEntity(bullet);
        return bullet;
    }
}
