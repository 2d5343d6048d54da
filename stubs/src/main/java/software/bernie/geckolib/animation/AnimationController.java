// Plain stand-in for GeckoLib: picks an animation each render through its handler; a triggered
// animation takes the next render instead.
package software.bernie.geckolib.animation;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib.animatable.GeoEntity;

public class AnimationController<T extends GeoEntity> {
    private final String name;
    private final AnimationStateHandler<T> handler;
    private final Map<String, RawAnimation> triggerable = new HashMap<>();
    private RawAnimation triggered;
    private RawAnimation current;

    /**
     * The animatable and transitionTicks are ignored, while GeckoLib blends animations over
     * transitionTicks.
     */
    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.name = name;
        this.handler = handler;
    }

    public String getName() {
        return this.name;
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        this.triggerable.put(name, animation);
        return this;
    }

    public void tryTriggerAnimation(String animName) {
        RawAnimation animation = this.triggerable.get(animName);
        if (animation != null) {
            this.triggered = animation;
        }
    }

    void setAnimation(RawAnimation animation) {
        this.current = animation;
    }

    /** The animation this render plays, or null when the handler stopped. */
    public RawAnimation process(AnimationState<T> state) {
        // A trigger lasts one render here, whereas GeckoLib plays it until it finishes.
        if (this.triggered != null) {
            RawAnimation played = this.triggered;
            this.triggered = null;
            return played;
        }
        state.controller = this;
        this.current = null;
        return this.handler.handle(state) == PlayState.CONTINUE ? this.current : null;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoEntity> {
        PlayState handle(AnimationState<A> state);
    }
}
