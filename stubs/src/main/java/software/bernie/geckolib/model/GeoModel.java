// Plain stand-in for GeckoLib: a model's geometry, animation and texture resources, read from
// assets; its bones are rebuilt at rest for each render.
package software.bernie.geckolib.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;

public abstract class GeoModel<T extends GeoEntity> {
    private final Map<ResourceLocation, JsonObject> files = new HashMap<>();
    private final Map<String, GeoBone> bones = new HashMap<>();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    /** Runs after the controllers each render, to move bones by hand. */
    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }

    public Optional<GeoBone> getBone(String name) {
        return Optional.ofNullable(this.bones.get(name));
    }

    /** Whether an animation that moves a bone the geometry lacks is an error. */
    public boolean crashIfBoneMissing() {
        return true;
    }

    /** Puts every bone of the geometry at rest; the texture must exist. */
    public void prepare(T animatable) {
        this.bones.clear();
        JsonObject geometry = this.file(this.getModelResource(animatable)).getAsJsonArray("minecraft:geometry").get(0)
                .getAsJsonObject();
        for (JsonElement bone : geometry.getAsJsonArray("bones")) {
            this.bones.put(bone.getAsJsonObject().get("name").getAsString(), new GeoBone());
        }
        ResourceLocation texture = this.getTextureResource(animatable);
        // A missing texture throws here; Minecraft would draw its missing-texture pattern instead.
        if (!ResourceManager.exists("assets/" + texture.namespace() + "/" + texture.path())) {
            throw new IllegalStateException("Missing texture " + texture);
        }
    }

    /** Fails when the animation file lacks the animation, or it moves a missing bone and that is an error. */
    public void checkAnimation(T animatable, String name) {
        ResourceLocation file = this.getAnimationResource(animatable);
        JsonObject animation = this.file(file).getAsJsonObject("animations").getAsJsonObject(name);
        if (animation == null) {
            throw new IllegalStateException("No animation " + name + " in " + file);
        }
        if (this.crashIfBoneMissing() && animation.has("bones")) {
            for (String bone : animation.getAsJsonObject("bones").keySet()) {
                if (!this.bones.containsKey(bone)) {
                    throw new IllegalStateException("Animation " + name + " moves missing bone " + bone);
                }
            }
        }
    }

    private JsonObject file(ResourceLocation id) {
        return this.files.computeIfAbsent(id, key -> ResourceManager.readJson("assets/" + key.namespace() + "/" + key.path()));
    }
}
