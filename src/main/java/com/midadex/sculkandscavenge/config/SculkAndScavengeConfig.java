/*
 * Holds tunable balance values, saved as JSON through AutoConfig's Gson serializer and shown in
 * two GUI categories. register must run before get, undertaker or raven, because those look up the
 * holder that register creates. Each accessor re-reads the holder, so callers see reloaded values
 * rather than a cached copy. validatePostLoad, the ConfigData hook AutoConfig calls after loading,
 * clamps every numeric field, so later reads never see negative damage or out-of-range radii.
 */
package com.midadex.sculkandscavenge.config;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.annotation.ConfigEntry;
import me.shedaniel.autoconfig.serializer.GsonConfigSerializer;

import net.minecraft.util.Mth;

/**
 * AutoConfig-backed balance settings for the undertaker and the raven. The accessors
 * fetch the current config from the holder on every call.
 */
@Config(name = "sculk_and_scavenge")
public final class SculkAndScavengeConfig implements ConfigData {
    /**
     * Category puts the group on its own GUI tab, and TransitiveObject lists the nested object's
     * fields directly on that tab instead of as a collapsible entry.
     */
    @ConfigEntry.Category("undertaker")
    @ConfigEntry.Gui.TransitiveObject
    public Undertaker undertaker = new Undertaker();

    @ConfigEntry.Category("raven")
    @ConfigEntry.Gui.TransitiveObject
    public Raven raven = new Raven();

    /**
     * These defaults fill a fresh config; edited values outside the ranges in validatePostLoad are
     * corrected on load.
     */
    public static final class Undertaker {
        @ConfigEntry.Gui.Tooltip
        public boolean generateGraves = true;
        @ConfigEntry.Gui.Tooltip
        public boolean spawnUndertaker = true;

        public double maxHealth = 150.0;
        public double armor = 6.0;
        public double movementSpeed = 0.3;

        public float basicShovelDamage = 12.0F;
        public float heavyShovelDamage = 16.0F;
        public float jumpSmashDamage = 16.0F;
        public float sweepDamage = 12.0F;
        @ConfigEntry.Gui.Tooltip
        public double sweepRadius = 5.0;
        public float pistolDamage = 6.0F;
        @ConfigEntry.Gui.Tooltip
        public float signatureArmorPierce = 0.5F;
    }

    public static final class Raven {
        @ConfigEntry.Gui.Tooltip
        public boolean enableRitual = true;
        @ConfigEntry.Gui.Tooltip
        public int ritualBlooms = 10;

        public double maxHealth = 400.0;
        public double armor = 8.0;

        public float peckDamage = 8.0F;
        public double peckRadius = 3.0;
        public float stompDamage = 12.0F;
        public double stompRadius = 4.0;
        public float diveDamage = 16.0F;
        public double diveRadius = 6.0;
        public float bombDamage = 8.0F;
        public double bombRadius = 3.0;

        @ConfigEntry.Gui.Tooltip
        public float difficultyScalingPerTier = 0.25F;
    }

    /** Clamp user-edited values into a range the rest of the mod can rely on. */
    public void validatePostLoad() {
        // Mth.clamp returns the nearer bound when a value falls outside: maxHealth 2000 becomes
        // 1024 and 0 becomes 1. Damage fields get only a floor of 0 via Math.max, with no upper
        // cap.
        this.undertaker.maxHealth = Mth.clamp(this.undertaker.maxHealth, 1.0, 1024.0);
        this.undertaker.armor = Mth.clamp(this.undertaker.armor, 0.0, 30.0);
        this.undertaker.movementSpeed = Mth.clamp(this.undertaker.movementSpeed, 0.05, 1.0);
        this.undertaker.basicShovelDamage = Math.max(0.0F, this.undertaker.basicShovelDamage);
        this.undertaker.heavyShovelDamage = Math.max(0.0F, this.undertaker.heavyShovelDamage);
        this.undertaker.jumpSmashDamage = Math.max(0.0F, this.undertaker.jumpSmashDamage);
        this.undertaker.sweepDamage = Math.max(0.0F, this.undertaker.sweepDamage);
        this.undertaker.sweepRadius = Mth.clamp(this.undertaker.sweepRadius, 1.0, 16.0);
        this.undertaker.pistolDamage = Math.max(0.0F, this.undertaker.pistolDamage);
        this.undertaker.signatureArmorPierce = Mth.clamp(this.undertaker.signatureArmorPierce, 0.0F, 1.0F);

        // The raven allows maxHealth up to 4096, against 1024 for the undertaker, and all four
        // raven radii share the 0.5–16 range.
        this.raven.ritualBlooms = Mth.clamp(this.raven.ritualBlooms, 1, 100);
        this.raven.maxHealth = Mth.clamp(this.raven.maxHealth, 1.0, 4096.0);
        this.raven.armor = Mth.clamp(this.raven.armor, 0.0, 30.0);
        this.raven.peckDamage = Math.max(0.0F, this.raven.peckDamage);
        this.raven.peckRadius = Mth.clamp(this.raven.peckRadius, 0.5, 16.0);
        this.raven.stompDamage = Math.max(0.0F, this.raven.stompDamage);
        this.raven.stompRadius = Mth.clamp(this.raven.stompRadius, 0.5, 16.0);
        this.raven.diveDamage = Math.max(0.0F, this.raven.diveDamage);
        this.raven.diveRadius = Mth.clamp(this.raven.diveRadius, 0.5, 16.0);
        this.raven.bombDamage = Math.max(0.0F, this.raven.bombDamage);
        this.raven.bombRadius = Mth.clamp(this.raven.bombRadius, 0.5, 16.0);
        this.raven.difficultyScalingPerTier = Mth.clamp(this.raven.difficultyScalingPerTier, 0.0F, 4.0F);
    }

    public static void register() {
        // GsonConfigSerializer stores the values as JSON under the name given in @Config.
        AutoConfig.register(SculkAndScavengeConfig.class, GsonConfigSerializer::new);
    }

    public static SculkAndScavengeConfig get() {
        // Nothing is cached: every call goes through the holder, so a reload or GUI save shows up
        // on the next call.
        return AutoConfig.getConfigHolder(SculkAndScavengeConfig.class).getConfig();
    }

    public static Undertaker undertaker() {
        return get().undertaker;
    }

    public static Raven raven() {
        return get().raven;
    }
}
