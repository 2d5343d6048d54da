// Plain stand-in for Minecraft: the attributes of an entity type with their base values.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public class AttributeSupplier {
    private final Map<Holder<Attribute>, Double> baseValues;

    private AttributeSupplier(Map<Holder<Attribute>, Double> baseValues) {
        this.baseValues = baseValues;
    }

    /** A fresh instance of each attribute, for one entity. */
    public Map<Holder<Attribute>, AttributeInstance> createInstances() {
        Map<Holder<Attribute>, AttributeInstance> instances = new HashMap<>();
        this.baseValues.forEach((attribute, base) -> instances.put(attribute, new AttributeInstance(attribute, base)));
        return instances;
    }

    public static class Builder {
        private final Map<Holder<Attribute>, Double> baseValues = new HashMap<>();

        public Builder add(Holder<Attribute> attribute) {
            return this.add(attribute, attribute.value().defaultValue());
        }

        /**
         * Adding still works after build here; Minecraft's builder throws once it has been built.
         */
        public Builder add(Holder<Attribute> attribute, double baseValue) {
            this.baseValues.put(attribute, baseValue);
            return this;
        }

        public AttributeSupplier build() {
            return new AttributeSupplier(Map.copyOf(this.baseValues));
        }
    }
}
