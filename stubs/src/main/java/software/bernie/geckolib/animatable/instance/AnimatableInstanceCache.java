// Plain stand-in for GeckoLib: an animatable's controllers, and on the server the triggers not yet
// sent to the client.
package software.bernie.geckolib.animatable.instance;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;

public class AnimatableInstanceCache {
    private final GeoEntity animatable;
    private final List<String[]> pendingTriggers = new ArrayList<>();
    private AnimatableManager.ControllerRegistrar controllers;

    public AnimatableInstanceCache(GeoEntity animatable) {
        this.animatable = animatable;
    }

    /** The controllers, registered by the animatable on first use. */
    public Collection<AnimationController<?>> getControllers() {
        if (this.controllers == null) {
            this.controllers = new AnimatableManager.ControllerRegistrar();
            this.animatable.registerControllers(this.controllers);
        }
        return this.controllers.controllers();
    }

    public void triggerAnim(String controllerName, String animName) {
        if (!((Entity) this.animatable).level().isClientSide) {
            this.pendingTriggers.add(new String[] {controllerName, animName});
            return;
        }
        for (AnimationController<?> controller : this.getControllers()) {
            if (controllerName == null || controllerName.equals(controller.getName())) {
                controller.tryTriggerAnimation(animName);
            }
        }
    }

    /** Hands the server's pending triggers to the client copy's cache, as the network does. */
    public void sendTriggersTo(AnimatableInstanceCache client) {
        for (String[] trigger : this.pendingTriggers) {
            client.triggerAnim(trigger[0], trigger[1]);
        }
        this.pendingTriggers.clear();
    }
}
