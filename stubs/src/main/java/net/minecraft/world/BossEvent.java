// Plain stand-in for Minecraft: a boss bar.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    /** The stand-in draws no bar, so its name, look and progress are not kept. */
    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
    }

    public void setName(Component name) {
    }

    public void setProgress(float progress) {
    }

    public BossEvent setDarkenScreen(boolean darken) {
        return this;
    }

    public enum BossBarColor {
        BLUE
    }

    public enum BossBarOverlay {
        PROGRESS
    }
}
