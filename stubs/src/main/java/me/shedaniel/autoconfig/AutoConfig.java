// Plain stand-in for Cloth's AutoConfig: registered config holders, and a plain config screen.
package me.shedaniel.autoconfig;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.serializer.GsonConfigSerializer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class AutoConfig {
    private static final Map<Class<?>, ConfigHolder<?>> HOLDERS = new HashMap<>();

    private AutoConfig() {
    }

    public static <T extends ConfigData> ConfigHolder<T> register(
            Class<T> configClass, BiFunction<Config, Class<T>, GsonConfigSerializer<T>> serializerFactory) {
        Config definition = configClass.getAnnotation(Config.class);
        if (definition == null) {
            throw new IllegalArgumentException(configClass + " is not annotated with @Config");
        }
        ConfigHolder<T> holder = new ConfigHolder<>(serializerFactory.apply(definition, configClass));
        holder.load();
        // Registering a class again quietly replaces its holder here, while AutoConfig throws for
        // a class that is already registered.
        HOLDERS.put(configClass, holder);
        return holder;
    }

    /** Fails for a config class that was never registered. */
    @SuppressWarnings("unchecked")
    public static <T extends ConfigData> ConfigHolder<T> getConfigHolder(Class<T> configClass) {
        ConfigHolder<T> holder = (ConfigHolder<T>) HOLDERS.get(configClass);
        if (holder == null) {
            throw new IllegalStateException("Config " + configClass.getName() + " is not registered");
        }
        return holder;
    }

    public static <T extends ConfigData> Supplier<Screen> getConfigScreen(Class<T> configClass, Screen parent) {
        ConfigHolder<T> holder = getConfigHolder(configClass);
        return () -> new ConfigScreen<>(holder, parent);
    }

    /** Edits the holder's config; save() writes it through the holder. */
    public static final class ConfigScreen<T extends ConfigData> extends Screen {
        private final ConfigHolder<T> holder;
        private final Screen parent;

        private ConfigScreen(ConfigHolder<T> holder, Screen parent) {
            super(Component.translatable("text.autoconfig.title"));
            this.holder = holder;
            this.parent = parent;
        }

        public Screen getParent() {
            return this.parent;
        }

        public T getConfig() {
            return this.holder.getConfig();
        }

        public void save() {
            this.holder.save();
        }
    }
}
