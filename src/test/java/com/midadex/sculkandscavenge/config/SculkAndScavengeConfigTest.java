/*
 * Checks the config file on the loaded mod. It covers the defaults written when the mod loads with
 * no file, and clamping of out-of-range values when AutoConfig reloads the file. It also covers
 * the config screen that the mod container offers, which saves edits back to the pretty-printed
 * file. The file is read once in load, before any test rewrites it, because all tests share the
 * one file in the game directory.
 */
package com.midadex.sculkandscavenge.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.midadex.sculkandscavenge.TestWorld;

import java.io.IOException;
import java.nio.file.Files;

import me.shedaniel.autoconfig.AutoConfig;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 2: the config file, its clamping and the mods-menu screen. */
class SculkAndScavengeConfigTest {
    private static ModContainer container;
    /**
     * Snapshot of the file as loading wrote it, so edits made by the other tests cannot change
     * what the defaults test sees.
     */
    private static JsonObject writtenOnLoad;

    @BeforeAll
    static void load() throws IOException {
        container = TestWorld.load(Dist.CLIENT).container();
        writtenOnLoad = readFile();
    }

    @Test
    void writesTheDefaultsWhenTheFileIsMissing() {
        JsonObject file = writtenOnLoad;
        // Default undertaker maxHealth is 150 and default ritualBlooms is 10.
        assertEquals(150.0, file.getAsJsonObject("undertaker").get("maxHealth").getAsDouble());
        assertEquals(10, file.getAsJsonObject("raven").get("ritualBlooms").getAsInt());
    }

    @Test
    void clampsOutOfRangeValuesOnLoad() throws IOException {
        JsonObject file = readFile();
        // Each value lies outside its range on one side: maxHealth above 1024, armour pierce above
        // 1, shovel damage below 0, blooms below 1 and bomb radius below 0.5; each is clamped to
        // its nearest bound.
        file.getAsJsonObject("undertaker").addProperty("maxHealth", 5000);
        file.getAsJsonObject("undertaker").addProperty("signatureArmorPierce", 2);
        file.getAsJsonObject("undertaker").addProperty("basicShovelDamage", -3);
        file.getAsJsonObject("raven").addProperty("ritualBlooms", 0);
        file.getAsJsonObject("raven").addProperty("bombRadius", 0.1);
        Files.writeString(TestWorld.configFile(), file.toString());

        // Reloading through the AutoConfig holder reads the edited file and applies the clamping.
        AutoConfig.getConfigHolder(SculkAndScavengeConfig.class).load();

        assertEquals(1024.0, SculkAndScavengeConfig.undertaker().maxHealth);
        assertEquals(1.0F, SculkAndScavengeConfig.undertaker().signatureArmorPierce);
        assertEquals(0.0F, SculkAndScavengeConfig.undertaker().basicShovelDamage);
        assertEquals(1, SculkAndScavengeConfig.raven().ritualBlooms);
        assertEquals(0.5, SculkAndScavengeConfig.raven().bombRadius);
    }

    @Test
    void theModsMenuScreenSavesToTheFile() throws IOException {
        IConfigScreenFactory factory = container.getCustomExtension(IConfigScreenFactory.class).orElseThrow();
        Screen parent = new Screen(Component.translatable("menu.mods")) {
        };
        var screen = (AutoConfig.ConfigScreen<?>) factory.createScreen(container, parent);
        // The screen keeps the screen it was opened from as its parent, and each createScreen call
        // builds a new screen.
        assertSame(parent, screen.getParent());
        assertNotSame(screen, factory.createScreen(container, parent));

        ((SculkAndScavengeConfig) screen.getConfig()).raven.bombDamage = 9.5F;
        screen.save();

        assertEquals(9.5F, SculkAndScavengeConfig.raven().bombDamage);
        assertEquals(9.5F, readFile().getAsJsonObject("raven").get("bombDamage").getAsFloat());
        // A newline followed by two spaces only appears when the JSON is written indented.
        assertTrue(Files.readString(TestWorld.configFile()).contains("\n  "), "pretty printed");
    }

    private static JsonObject readFile() throws IOException {
        return JsonParser.parseString(Files.readString(TestWorld.configFile())).getAsJsonObject();
    }
}
