// Plain stand-in for Minecraft: a kind of damage with its tags, its direct entity and its attacker.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Set<TagKey<DamageSource>> tags;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(String msgId, Set<TagKey<DamageSource>> tags, Entity directEntity, Entity causingEntity) {
        this.msgId = msgId;
        this.tags = tags;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public String getMsgId() {
        return this.msgId;
    }

    public boolean is(TagKey<DamageSource> tag) {
        return this.tags.contains(tag);
    }

    public Entity getDirectEntity() {
        return this.directEntity;
    }

    /** The attacker credited with the damage. */
    public Entity getEntity() {
        return this.causingEntity;
    }
}
