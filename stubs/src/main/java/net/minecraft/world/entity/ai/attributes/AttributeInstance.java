// Plain stand-in for Minecraft: one entity's value of an attribute: (base + additions) x
// (1 + sum of multiplied-base) x product of (1 + multiplied-total), clamped to the attribute's range.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<ResourceLocation> permanentIds = new HashSet<>();
    private double baseValue;

    public AttributeInstance(Holder<Attribute> attribute, double baseValue) {
        this.attribute = attribute.value();
        this.baseValue = baseValue;
    }

    /**
     * No one is told of changes here; Minecraft marks the attribute dirty for its entity's map.
     */
    public void setBaseValue(double baseValue) {
        this.baseValue = baseValue;
    }

    /** Not saved with the entity; fails if a modifier with the same id is already applied. */
    public void addTransientModifier(AttributeModifier modifier) {
        if (this.modifiers.putIfAbsent(modifier.id(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute: " + modifier.id());
        }
    }

    /** Saved with the entity, along with the base value. */
    public void addPermanentModifier(AttributeModifier modifier) {
        this.addTransientModifier(modifier);
        this.permanentIds.add(modifier.id());
    }

    public void removeModifier(ResourceLocation id) {
        this.modifiers.remove(id);
        this.permanentIds.remove(id);
    }

    /** The base value and the permanent modifiers, each under its id. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putDouble("Base", this.baseValue);
        CompoundTag modifiers = new CompoundTag();
        for (ResourceLocation id : this.permanentIds) {
            AttributeModifier modifier = this.modifiers.get(id);
            CompoundTag saved = new CompoundTag();
            saved.putDouble("Amount", modifier.amount());
            saved.putInt("Operation", modifier.operation().ordinal());
            modifiers.put(id.toString(), saved);
        }
        tag.put("Modifiers", modifiers);
        return tag;
    }

    /** Takes the saved base value, and the saved permanent modifiers in place of any with their ids. */
    public void load(CompoundTag tag) {
        this.baseValue = tag.getDouble("Base");
        CompoundTag modifiers = tag.getCompound("Modifiers");
        for (String key : modifiers.getAllKeys()) {
            CompoundTag saved = modifiers.getCompound(key);
            ResourceLocation id = ResourceLocation.parse(key);
            this.removeModifier(id);
            this.addPermanentModifier(new AttributeModifier(id, saved.getDouble("Amount"),
                    AttributeModifier.Operation.values()[saved.getInt("Operation")]));
        }
    }

    public double getValue() {
        double value = this.baseValue;
        for (AttributeModifier modifier : this.modifiers.values()) {
            if (modifier.operation() == AttributeModifier.Operation.ADD_VALUE) {
                value += modifier.amount();
            }
        }
        double total = value;
        for (AttributeModifier modifier : this.modifiers.values()) {
            if (modifier.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) {
                total += value * modifier.amount();
            }
        }
        for (AttributeModifier modifier : this.modifiers.values()) {
            if (modifier.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) {
                total *= 1.0 + modifier.amount();
            }
        }
        return this.attribute.sanitizeValue(total);
    }
}
