// Plain stand-in for Minecraft: a text component (nothing shows text here, so it keeps none).
package net.minecraft.network.chat;

public final class Component {
    private Component() {
    }

    public static Component translatable(String key) {
        return new Component();
    }
}
