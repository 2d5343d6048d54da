// Plain stand-in for GeckoLib: an entity's head turn relative to its body, in degrees.
package software.bernie.geckolib.model.data;

public record EntityModelData(float netHeadYaw, float headPitch) {
}
