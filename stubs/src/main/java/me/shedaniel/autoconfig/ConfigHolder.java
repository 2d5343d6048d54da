// Plain stand-in for Cloth's AutoConfig: holds a registered config and saves it.
package me.shedaniel.autoconfig;

import me.shedaniel.autoconfig.serializer.GsonConfigSerializer;

public class ConfigHolder<T extends ConfigData> {
    private final GsonConfigSerializer<T> serializer;
    private T config;

    ConfigHolder(GsonConfigSerializer<T> serializer) {
        this.serializer = serializer;
    }

    /** Reads the file (writing the defaults when it is missing), then lets the config check itself. */
    public void load() {
        this.config = this.serializer.deserialize();
        this.config.validatePostLoad();
    }

    public T getConfig() {
        return this.config;
    }

    public void save() {
        this.serializer.serialize(this.config);
    }
}
