// Plain stand-in for Minecraft: a ranged attribute with its default value.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name, double defaultValue, double min, double max) {
    public double sanitizeValue(double value) {
        // NaN stays NaN here; Minecraft gives the minimum.
        return Math.min(Math.max(value, this.min), this.max);
    }
}
