// Plain stand-in for Minecraft: a client screen (nothing is drawn).
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public abstract class Screen {
    /** Nothing is drawn, so the title is not kept. */
    protected Screen(Component title) {
    }
}
