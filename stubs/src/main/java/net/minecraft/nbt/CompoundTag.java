// Plain stand-in for Minecraft: a named-value save tag.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public boolean contains(String key) {
        return this.values.containsKey(key);
    }

    public void putInt(String key, int value) {
        this.values.put(key, value);
    }

    public int getInt(String key) {
        // Only an int stored under the key is read. Vanilla converts any numeric tag, so a double
        // or boolean stored here gives 0 rather than its number.
        return this.values.get(key) instanceof Integer value ? value : 0;
    }

    public void putBoolean(String key, boolean value) {
        this.values.put(key, value);
    }

    public boolean getBoolean(String key) {
        return this.values.get(key) instanceof Boolean value && value;
    }

    public void putDouble(String key, double value) {
        this.values.put(key, value);
    }

    public double getDouble(String key) {
        return this.values.get(key) instanceof Double value ? value : 0.0;
    }

    public void put(String key, CompoundTag value) {
        this.values.put(key, value);
    }

    /** The tag under the key, or an empty one. */
    public CompoundTag getCompound(String key) {
        return this.values.get(key) instanceof CompoundTag value ? value : new CompoundTag();
    }

    public Set<String> getAllKeys() {
        return this.values.keySet();
    }
}
