// Plain stand-in for GeckoLib: a sequence of named animations.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    private final List<String> names = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    /**
     * All three then-methods keep only the name; GeckoLib also stores each stage's loop type.
     */
    public RawAnimation thenLoop(String animationName) {
        this.names.add(animationName);
        return this;
    }

    public RawAnimation thenPlay(String animationName) {
        this.names.add(animationName);
        return this;
    }

    public RawAnimation thenPlayAndHold(String animationName) {
        this.names.add(animationName);
        return this;
    }

    public List<String> names() {
        return this.names;
    }
}
