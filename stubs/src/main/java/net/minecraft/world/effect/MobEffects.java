// Plain stand-in for Minecraft: the effects the mod gives.
package net.minecraft.world.effect;

public final class MobEffects {
    /**
     * Unregistered records here, unlike Minecraft's registered effects.
     */
    public static final MobEffect MOVEMENT_SLOWDOWN = new MobEffect("slowness");
    public static final MobEffect WEAKNESS = new MobEffect("weakness");
    public static final MobEffect POISON = new MobEffect("poison");
    public static final MobEffect WITHER = new MobEffect("wither");
    public static final MobEffect REGENERATION = new MobEffect("regeneration");

    private MobEffects() {
    }
}
