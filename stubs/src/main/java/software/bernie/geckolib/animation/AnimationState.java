// Plain stand-in for GeckoLib: what a controller's handler sees during one render.
package software.bernie.geckolib.animation;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.constant.DataTicket;

public class AnimationState<T extends GeoEntity> {
    private final boolean moving;
    private final Map<DataTicket<?>, Object> data = new HashMap<>();
    AnimationController<T> controller;

    /**
     * Only the moving flag is kept, while GeckoLib's state also holds the animatable, limb swing
     * and partial tick.
     */
    public AnimationState(boolean moving) {
        this.moving = moving;
    }

    public boolean isMoving() {
        return this.moving;
    }

    public PlayState setAndContinue(RawAnimation animation) {
        this.controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }

    @SuppressWarnings("unchecked")
    public <D> D getData(DataTicket<D> ticket) {
        return (D) this.data.get(ticket);
    }

    public <D> void setData(DataTicket<D> ticket, D value) {
        this.data.put(ticket, value);
    }
}
