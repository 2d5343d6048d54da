/*
 * Checks the mod's client-facing parts through a test level and its client counterpart, from which
 * copies of server entities are rendered. Covered are the creative tab's contents and icon, where
 * a spawn egg places its mob, and the particle codecs. The tests also cover how an area particle
 * is drawn and expires, which animation is drawn for undertaker and raven states, that the bomb
 * and bullet draw nothing, and that each undertaker sound names an existing .ogg file. JUnit
 * builds a new instance per test, so each test gets its own level from TestWorld.level().
 */
package com.midadex.sculkandscavenge.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.midadex.sculkandscavenge.TestWorld;
import com.midadex.sculkandscavenge.content.raven.RavenCombat;
import com.midadex.sculkandscavenge.content.raven.ai.MoveState;
import com.midadex.sculkandscavenge.content.raven.entity.SculkenRavenEntity;
import com.midadex.sculkandscavenge.content.undertaker.entity.UndertakerEntity;
import com.midadex.sculkandscavenge.particle.FlatColoredParticleOptions;
import com.midadex.sculkandscavenge.registry.ModCreativeTabs;
import com.midadex.sculkandscavenge.registry.ModEntities;
import com.midadex.sculkandscavenge.registry.ModItems;
import com.midadex.sculkandscavenge.registry.ModParticles;
import com.midadex.sculkandscavenge.registry.ModSounds;
import com.mojang.blaze3d.vertex.BufferBuilder;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Jobs 3, 12, 13 and 14: tab and eggs, flat particles, entity rendering and sounds. */
class SculkAndScavengeClientTest {
    private final ServerLevel level = TestWorld.level();
    /**
     * Client side of the same level: particles sent from the server show up here, and copyOf gives
     * a client copy of a server entity that later ticks keep updating.
     */
    private final ClientLevel client = this.level.getClient();

    @Test
    void theTabListsFeatherAndEggsAndAnEggSpawnsItsMob() {
        var tab = ModCreativeTabs.MAIN_TAB.get();
        // The list is compared exactly, in order: feather, then undertaker egg, then raven egg,
        // with nothing else in the tab.
        assertEquals(List.of(ModItems.SCULK_FEATHER.get(), ModItems.UNDERTAKER_SPAWN_EGG.get(),
                ModItems.SCULKEN_RAVEN_SPAWN_EGG.get()), tab.getDisplayItems().stream().map(ItemStack::getItem).toList());
        assertEquals(ModItems.UNDERTAKER_SPAWN_EGG.get(), tab.getIconItem().getItem());

        // Using the egg on the top ground block at y 63 places the raven one block above, at y 64;
        // get(0) relies on it being the first entity in this test's level.
        assertTrue(ModItems.SCULKEN_RAVEN_SPAWN_EGG.get().useOn(this.level, new BlockPos(3, 63, 3)));
        Entity raven = this.level.getAllEntities().get(0);
        assertTrue(raven instanceof SculkenRavenEntity);
        assertEquals(new BlockPos(3, 64, 3), raven.blockPosition());
    }

    @Test
    void anAreaParticleReachesTheClientFlatTintedAndSized() {
        var options = new FlatColoredParticleOptions(ModParticles.AREA.get(), 0.12F, 0.55F, 0.50F, 3.0F);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        ModParticles.AREA.get().streamCodec().encode(buf, options);
        // 16 bytes is four 4-byte floats: the three colour channels and the scale.
        assertEquals(16, buf.readableBytes());

        // A shockwave of radius 3 centred at (5.5, 64, 5.5) reaches the client as exactly one
        // particle.
        RavenCombat.shockwaveParticles(this.level, new Vec3(5.5, 64.0, 5.5), 3.0);
        assertEquals(1, this.client.particles().size());
        BufferBuilder buffer = new BufferBuilder();
        this.client.renderParticles(buffer, new Camera(Vec3.ZERO), 0.0F);
        // Every one of the eight vertices lies at y 64.1, 0.1 above the centre, and 3 blocks from
        // x 5.5, matching the radius, with the options' colour; the shape is flat and sized by the
        // radius.
        assertEquals(8, buffer.vertices().size());
        for (BufferBuilder.Vertex vertex : buffer.vertices()) {
            assertEquals(64.1F, vertex.y, 1.0E-4);
            assertEquals(3.0F, Math.abs(vertex.x - 5.5F), 1.0E-4);
            assertEquals(0.12F, vertex.color[0]);
            assertEquals(0.55F, vertex.color[1]);
            assertEquals(0.50F, vertex.color[2]);
        }
        // After 15 more ticks the particle is still alive and its vertex has not moved; one tick
        // later it is gone, so it lasts past tick 15 and ends by tick 16.
        TestWorld.tick(this.level, 15);
        assertEquals(1, this.client.particles().size());
        BufferBuilder later = new BufferBuilder();
        this.client.renderParticles(later, new Camera(Vec3.ZERO), 0.0F);
        assertEquals(buffer.vertices().get(2).x, later.vertices().get(2).x, "does not drift");
        TestWorld.tick(this.level, 1);
        assertTrue(this.client.particles().isEmpty());
    }

    @Test
    void theParticleCodecReadsTheFourFields() {
        var codec = ModParticles.SWIRL.get().codec().codec();
        // Decoding reads the four named fields red, green, blue and scale; with scale missing,
        // decode throws IllegalArgumentException instead of using a default.
        FlatColoredParticleOptions read = codec.decode(JsonParser.parseString("{\"red\":1,\"green\":0,\"blue\":0,\"scale\":2}"));
        assertEquals(List.of(1.0F, 0.0F, 0.0F, 2.0F), List.of(read.red(), read.green(), read.blue(), read.scale()));
        assertThrows(IllegalArgumentException.class,
                () -> codec.decode(JsonParser.parseString("{\"red\":1,\"green\":0,\"blue\":0}")));
    }

    @Test
    void theUndertakerIsDrawnWithTheAnimationOfItsState() {
        UndertakerEntity undertaker = TestWorld.spawn(this.level, ModEntities.UNDERTAKER.get(), 0.5, 0.5);
        // The state is set on the server and sent by one tick before the copy is taken;
        // ACTION_WARNING is drawn as idle_aiming_up.
        undertaker.setActionState(UndertakerEntity.ACTION_WARNING);
        TestWorld.tick(this.level, 1);
        Entity copy = this.client.copyOf(undertaker);
        List<String> drawn = this.client.render(copy, 0.0F);
        assertTrue(drawn.contains("model sculk_and_scavenge:geo/undertaker.geo.json"));
        assertTrue(drawn.contains("animation animation.undertaker.idle_aiming_up"), drawn.toString());

        // The same copy is reused: ticking the server brings the idle state and the navigation
        // movement across, and movement is drawn as walking.
        undertaker.setActionState(UndertakerEntity.ACTION_IDLE);
        undertaker.getNavigation().moveTo(20.5, 64.0, 0.5, 1.0);
        TestWorld.tick(this.level, 3);
        assertTrue(this.client.render(copy, 0.0F).contains("animation animation.undertaker.walking"));

        // An animation triggered on the locomotion controller appears in what is drawn after one
        // tick.
        undertaker.triggerAnim("locomotion", "kick");
        TestWorld.tick(this.level, 1);
        assertTrue(this.client.render(copy, 0.0F).contains("animation animation.undertaker.kick"));

        // Built straight from the Architectury registry entry for the undertaker type, so its
        // GeoModel's head bone can be read after a render.
        var renderer = (com.midadex.sculkandscavenge.content.undertaker.client.renderer.UndertakerRenderer)
                dev.architectury.registry.client.level.entity.EntityRendererRegistry.get(undertaker.getType())
                        .create(new net.minecraft.client.renderer.entity.EntityRendererProvider.Context());
        var living = (UndertakerEntity) copy;
        undertaker.setYHeadRot(100.0F);
        TestWorld.tick(this.level, 1);
        // After the server turns the head to 100 degrees, the body follows to within 35 degrees of
        // it.
        assertTrue(Math.abs(living.yHeadRot - living.yBodyRot) <= 35.0F, "the body keeps within 35 degrees of the head");
        // With the head 30 degrees past the body on the copy, rendering turns the head bone by
        // exactly that difference, 30 degrees in radians about Y.
        living.yHeadRot = living.yBodyRot + 30.0F;
        renderer.render(living, 0.0F, new java.util.ArrayList<>());
        assertEquals((float) Math.toRadians(30.0), renderer.getGeoModel().getBone("head").orElseThrow().getRotY(), 1.0E-5);
    }

    @Test
    void theRavenFollowsItsMoveStateAndProjectilesHaveNoModel() {
        SculkenRavenEntity raven = TestWorld.spawn(this.level, ModEntities.SCULKEN_RAVEN.get(), 0.5, 10.5);
        Entity bomb = TestWorld.spawn(this.level, ModEntities.SCULKEN_BOMB.get(), 10.5, 10.5);
        // The bomb is lifted to y 200, far above the ground, while the raven's states are ticked.
        bomb.setPos(10.5, 200.0, 10.5);
        Entity bullet = TestWorld.spawn(this.level, ModEntities.UNDERTAKER_BULLET.get(), 12.5, 10.5);
        // Each row pairs a move state with the animation expected after one tick: GROUNDED idle,
        // HOVERING hover, DIVING fly.
        for (Object[] expected : new Object[][] {{MoveState.GROUNDED, "idle"}, {MoveState.HOVERING, "hover"},
                {MoveState.DIVING, "fly"}}) {
            raven.setMoveState((MoveState) expected[0]);
            // Airborne states high up, so a dive does not land within the tick.
            raven.setPos(0.5, expected[0] == MoveState.GROUNDED ? TestWorld.GROUND : 100.0, 10.5);
            TestWorld.tick(this.level, 1);
            List<String> drawn = this.client.render(this.client.copyOf(raven), 0.0F);
            assertTrue(drawn.contains("animation animation.raven." + expected[1]), drawn.toString());
        }
        raven.setMoveState(MoveState.GROUNDED);
        raven.setYRot(45.0F);
        TestWorld.tick(this.level, 1);
        var ravenCopy = (SculkenRavenEntity) this.client.copyOf(raven);
        // A grounded raven's client copy has body and head yaw both equal to the 45 degree yaw set
        // on the server.
        assertEquals(List.of(45.0F, 45.0F), List.of(ravenCopy.yBodyRot, ravenCopy.yHeadRot), "a grounded raven faces its yaw");
        // An empty list means no model or animation was drawn for the bomb and bullet copies.
        assertEquals(List.of(), this.client.render(this.client.copyOf(bomb), 0.0F));
        assertEquals(List.of(), this.client.render(this.client.copyOf(bullet), 0.0F));
    }

    @Test
    void everySoundEventIsDefinedWithItsFile() throws Exception {
        ClassLoader loader = getClass().getClassLoader();
        JsonObject sounds = JsonParser.parseReader(new InputStreamReader(
                loader.getResourceAsStream("assets/sculk_and_scavenge/sounds.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (var sound : List.of(ModSounds.UNDERTAKER_IDLE, ModSounds.UNDERTAKER_WARY, ModSounds.UNDERTAKER_NOTICE,
                ModSounds.UNDERTAKER_HURT, ModSounds.UNDERTAKER_DEATH)) {
            // Each sound event's path is a key in sounds.json; its first listed sound is a
            // namespaced name whose part after the colon is the file under sounds/, so a:b needs
            // sounds/b.ogg. Only the first entry is checked, and a name without a colon makes
            // split()[1] throw.
            String name = sounds.getAsJsonObject(sound.get().location().path()).getAsJsonArray("sounds").get(0).getAsString();
            assertTrue(loader.getResource("assets/sculk_and_scavenge/sounds/" + name.split(":")[1] + ".ogg") != null, name);
        }
    }
}
