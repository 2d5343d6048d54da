// Plain stand-in for Minecraft: the damage tags the mod checks.
package net.minecraft.tags;

import net.minecraft.world.damagesource.DamageSource;

public final class DamageTypeTags {
    public static final TagKey<DamageSource> BYPASSES_INVULNERABILITY = TagKey.of("bypasses_invulnerability");
    public static final TagKey<DamageSource> IS_PROJECTILE = TagKey.of("is_projectile");

    private DamageTypeTags() {
    }
}
