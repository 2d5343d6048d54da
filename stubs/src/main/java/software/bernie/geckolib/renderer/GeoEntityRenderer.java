// Plain stand-in for GeckoLib: renders an animated entity by running its controllers' handlers
// and its model's custom animations, and records the model, texture and animations played.
package software.bernie.geckolib.renderer;

import java.util.List;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

public class GeoEntityRenderer<T extends Entity & GeoEntity> extends EntityRenderer<T> {
    private final GeoModel<T> model;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    public GeoModel<T> getGeoModel() {
        return this.model;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void render(T entity, float partialTick, List<String> drawn) {
        this.model.prepare(entity);
        drawn.add("model " + this.model.getModelResource(entity));
        drawn.add("texture " + this.model.getTextureResource(entity));
        double dx = entity.getX() - entity.xOld;
        double dz = entity.getZ() - entity.zOld;
        // Moving here means a horizontal step of more than 0.001 blocks since the last tick.
        // GeckoLib derives it from the limb swing amount.
        AnimationState<T> state = new AnimationState<>(dx * dx + dz * dz > 1.0E-6);
        // Head yaw and pitch use current rotations, unlike GeckoLib, which interpolates them by
        // partialTick.
        float netHeadYaw = entity instanceof LivingEntity living ? Mth.wrapDegrees(living.yHeadRot - living.yBodyRot) : 0.0F;
        state.setData(DataTickets.ENTITY_MODEL_DATA, new EntityModelData(netHeadYaw, entity.getXRot()));
        for (AnimationController<?> controller : entity.getAnimatableInstanceCache().getControllers()) {
            RawAnimation animation = ((AnimationController<T>) controller).process(state);
            if (animation != null) {
                for (String name : animation.names()) {
                    this.model.checkAnimation(entity, name);
                    drawn.add("animation " + name);
                }
            }
        }
        this.model.setCustomAnimations(entity, entity.getId(), state);
    }
}
