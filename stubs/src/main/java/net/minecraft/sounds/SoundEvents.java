// Plain stand-in for Minecraft: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent SOUL_ESCAPE = of("particle.soul_escape");
    public static final SoundEvent BLAZE_SHOOT = of("entity.blaze.shoot");
    public static final SoundEvent PLAYER_ATTACK_SWEEP = of("entity.player.attack.sweep");
    public static final SoundEvent SCULK_CATALYST_BLOOM = of("block.sculk_catalyst.bloom");
    public static final SoundEvent WARDEN_EMERGE = of("entity.warden.emerge");
    public static final SoundEvent WARDEN_HURT = of("entity.warden.hurt");
    public static final SoundEvent WARDEN_AMBIENT = of("entity.warden.ambient");
    public static final SoundEvent WARDEN_DEATH = of("entity.warden.death");
    public static final SoundEvent WARDEN_SONIC_BOOM = of("entity.warden.sonic_boom");
    public static final SoundEvent WARDEN_SONIC_CHARGE = of("entity.warden.sonic_charge");
    public static final SoundEvent WARDEN_ATTACK_IMPACT = of("entity.warden.attack_impact");
    public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.direct(of("entity.generic.explode"));

    private SoundEvents() {
    }

    /**
     * Events are built directly here and never registered, unlike Minecraft, where SoundEvents
     * registers each one in the sound event registry.
     */
    private static SoundEvent of(String path) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(path));
    }
}
