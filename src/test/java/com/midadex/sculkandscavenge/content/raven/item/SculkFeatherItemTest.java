/*
 * Checks the sculk feather's death protection when held in the off hand. A lethal hit leaves a
 * player at 1 health with 200 ticks of regeneration, uses one feather, starts the item cooldown,
 * plays the soul escape sound and turns nearby ground to sculk. A player gets no second save
 * during the cooldown, while a mob is saved by each feather in turn, even back to back.
 * Out-of-world damage kills through the feather, and the feather is used ahead of a totem in the
 * main hand.
 */
package com.midadex.sculkandscavenge.content.raven.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.sculkandscavenge.TestWorld;
import com.midadex.sculkandscavenge.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Job 11: the off-hand sculk feather, through the mixin into LivingEntity's death protection. */
class SculkFeatherItemTest {
    private final ServerLevel level = TestWorld.level();

    @Test
    void aFeatherRevivesAPlayerOnceWithinItsCooldown() {
        ServerPlayer player = TestWorld.player(this.level, 0.5, 0.5, GameType.SURVIVAL);
        // Two feathers, so the remaining count shows exactly one was used.
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.SCULK_FEATHER.get(), 2));

        this.lethalHit(player);

        assertTrue(player.isAlive());
        assertEquals(1.0F, player.getHealth());
        assertEquals(200, player.getEffect(MobEffects.REGENERATION).getDuration());
        assertEquals(1, player.getOffhandItem().getCount());
        assertTrue(player.getCooldowns().isOnCooldown(ModItems.SCULK_FEATHER.get()));
        // The level records events as strings; one starting with the soul escape sound id shows
        // the sound played.
        assertTrue(this.level.events().stream().anyMatch(e -> e.startsWith("sound minecraft:particle.soul_escape")));
        long sculk = 0;
        // Counts sculk in the two top ground layers, y 62 and 63, within 2 blocks of the player;
        // at least one block must have turned.
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-2, 62, -2), new BlockPos(2, 63, 2))) {
            sculk += this.level.getBlockState(pos).is(Blocks.SCULK) ? 1 : 0;
        }
        assertTrue(sculk > 0, "exposed blocks turned to sculk");

        // 20 ticks is still inside the cooldown, so the second lethal hit kills.
        TestWorld.tick(this.level, 20);
        this.lethalHit(player);
        assertFalse(player.isAlive(), "a second death inside the cooldown is not prevented");
    }

    @Test
    void aMobRevivesEachTimeWhileFeathersLast() {
        Zombie zombie = TestWorld.spawn(this.level, EntityType.ZOMBIE, 10.5, 0.5);
        zombie.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.SCULK_FEATHER.get(), 2));
        // Two hits use both feathers and the zombie lives with an empty off hand; the third hit
        // has nothing to stop it.
        this.lethalHit(zombie);
        this.lethalHit(zombie);
        assertTrue(zombie.isAlive());
        assertTrue(zombie.getOffhandItem().isEmpty());
        this.lethalHit(zombie);
        assertFalse(zombie.isAlive());
    }

    @Test
    void damageThatBypassesInvulnerabilityKillsThroughTheFeather() {
        Zombie zombie = TestWorld.spawn(this.level, EntityType.ZOMBIE, 20.5, 0.5);
        zombie.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.SCULK_FEATHER.get()));
        // Out-of-world damage bypasses invulnerability, and the feather does not prevent that
        // death.
        zombie.hurt(this.level.damageSources().fellOutOfWorld(), 1000.0F);
        assertFalse(zombie.isAlive());
    }

    @Test
    void theFeatherIsUsedBeforeTheTotem() {
        ServerPlayer player = TestWorld.player(this.level, 30.5, 0.5, GameType.SURVIVAL);
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.SCULK_FEATHER.get()));
        // With both held, only the off-hand feather is used and the main-hand totem stays at a
        // count of 1.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.TOTEM_OF_UNDYING));
        this.lethalHit(player);
        assertTrue(player.getOffhandItem().isEmpty());
        assertEquals(1, player.getMainHandItem().getCount());
    }

    private void lethalHit(LivingEntity entity) {
        // 1000 generic damage is far above these entities' health, so each hit kills unless the
        // death is prevented.
        entity.hurt(this.level.damageSources().generic(), 1000.0F);
    }
}
