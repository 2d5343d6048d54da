// Plain stand-in for Minecraft: a boss bar's name, progress and look.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    private Component name;
    private float progress = 1.0F;

    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.name = name;
    }

    public Component getName() {
        return this.name;
    }

    public void setName(Component name) {
        this.name = name;
    }

    public float getProgress() {
        return this.progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    /** The stand-in draws no screen, so the flag is not kept. */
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
