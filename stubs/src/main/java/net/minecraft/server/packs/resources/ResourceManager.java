// Plain stand-in for Minecraft: reads the game's and the mod's resources from the class path.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public final class ResourceManager {
    private ResourceManager() {
    }

    public static boolean exists(String path) {
        return ResourceManager.class.getClassLoader().getResource(path) != null;
    }

    /** The JSON object at {@code path}; fails when it is missing. */
    public static JsonObject readJson(String path) {
        try (InputStream in = ResourceManager.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalStateException("Missing resource " + path);
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
