// Plain stand-in for Cloth's AutoConfig: reads and writes config/<name>.json under the game
// directory with Gson; a missing file gets the defaults.
package me.shedaniel.autoconfig.serializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;

import net.neoforged.fml.loading.StandInLoader;

public class GsonConfigSerializer<T extends ConfigData> {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private final Config definition;
    private final Class<T> configClass;

    public GsonConfigSerializer(Config definition, Class<T> configClass) {
        this.definition = definition;
        this.configClass = configClass;
    }

    private Path getConfigPath() {
        return StandInLoader.gameDir().resolve("config").resolve(this.definition.name() + ".json");
    }

    /**
     * Failures surface here as unchecked exceptions, where AutoConfig's serializer reports them
     * with its own SerializationException.
     */
    public void serialize(T config) {
        try {
            Files.createDirectories(this.getConfigPath().getParent());
            Files.writeString(this.getConfigPath(), GSON.toJson(config));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public T deserialize() {
        try {
            if (!Files.exists(this.getConfigPath())) {
                T defaults = this.configClass.getConstructor().newInstance();
                this.serialize(defaults);
                return defaults;
            }
            return GSON.fromJson(Files.readString(this.getConfigPath()), this.configClass);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Config class needs a public no-argument constructor", e);
        }
    }
}
