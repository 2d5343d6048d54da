// Plain stand-in for GeckoLib: where an animatable registers its controllers.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.List;

public final class AnimatableManager {
    /**
     * Not instantiable here, whereas GeckoLib's manager is built per animatable.
     */
    private AnimatableManager() {
    }

    public static final class ControllerRegistrar {
        private final List<AnimationController<?>> controllers = new ArrayList<>();

        public ControllerRegistrar add(AnimationController<?> controller) {
            this.controllers.add(controller);
            return this;
        }

        public List<AnimationController<?>> controllers() {
            return this.controllers;
        }
    }
}
