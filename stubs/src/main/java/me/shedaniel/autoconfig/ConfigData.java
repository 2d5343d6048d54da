// Plain stand-in for Cloth's AutoConfig: a config class, checked after each load.
package me.shedaniel.autoconfig;

public interface ConfigData {
    default void validatePostLoad() {
    }
}
