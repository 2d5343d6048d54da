// Plain stand-in for Minecraft: a kind of damage, by its tags, and its attacker.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Set<TagKey<DamageSource>> tags;
    private final Entity causingEntity;

    public DamageSource(Set<TagKey<DamageSource>> tags, Entity causingEntity) {
        this.tags = tags;
        this.causingEntity = causingEntity;
    }

    public boolean is(TagKey<DamageSource> tag) {
        return this.tags.contains(tag);
    }

    /** The attacker credited with the damage. */
    public Entity getEntity() {
        return this.causingEntity;
    }
}
