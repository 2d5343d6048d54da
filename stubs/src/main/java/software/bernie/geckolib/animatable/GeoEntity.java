// Plain stand-in for GeckoLib: an entity animated by controllers.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;

public interface GeoEntity {
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);

    AnimatableInstanceCache getAnimatableInstanceCache();

    /** Plays a controller's triggerable animation; from the server it reaches the client copy. */
    default void triggerAnim(String controllerName, String animName) {
        this.getAnimatableInstanceCache().triggerAnim(controllerName, animName);
    }
}
