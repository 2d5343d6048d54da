// Plain stand-in for Minecraft: the client mirror of a server level: a copy of each server entity
// (made through its type) updated each tick with position, rotation, synced data and triggered
// animations; a particle engine fed through the particle types' stream codecs and the registered
// providers; and a render pass into records instead of pixels.
package net.minecraft.client.multiplayer;

import com.google.gson.JsonElement;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.architectury.registry.client.level.entity.EntityRendererRegistry;
import dev.architectury.registry.client.particle.ParticleProviderRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;

public class ClientLevel extends Level {
    private final ServerLevel server;
    private final Map<Entity, Entity> copies = new LinkedHashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();

    public ClientLevel(ServerLevel server) {
        super(server);
        this.server = server;
    }

    /** The client copy of a server entity, or null when it has none yet. */
    public Entity copyOf(Entity serverEntity) {
        return this.copies.get(serverEntity);
    }

    /**
     * Copies are fed straight from the server level's entities each tick instead of arriving
     * through network packets.
     */
    public void tick() {
        for (Entity source : this.server.getAllEntities()) {
            Entity copy = this.copies.computeIfAbsent(source, s -> {
                Entity made = s.getType().create(this);
                this.entities.add(made);
                return made;
            });
            copy.setOldPosAndRot();
            copy.setPos(source.getX(), source.getY(), source.getZ());
            copy.setYRot(source.getYRot());
            copy.setXRot(source.getXRot());
            if (source instanceof LivingEntity living && copy instanceof LivingEntity livingCopy) {
                livingCopy.yHeadRot = living.yHeadRot;
            }
            source.getEntityData().copyTo(copy.getEntityData());
            if (source instanceof GeoEntity geo && copy instanceof GeoEntity geoCopy) {
                geo.getAnimatableInstanceCache().sendTriggersTo(geoCopy.getAnimatableInstanceCache());
            }
            copy.tickCount++;
            copy.tick();
        }
        this.copies.entrySet().removeIf(entry -> {
            if (entry.getKey().isRemoved()) {
                entry.getValue().discard();
                this.entities.remove(entry.getValue());
                return true;
            }
            return false;
        });
        // Particles live and tick in the level here with no cap, unlike Minecraft's particle
        // engine, which limits each render type.
        this.particles.forEach(Particle::tick);
        this.particles.removeIf(particle -> !particle.isAlive());
    }

    // ---- rendering

    /** Runs the entity's registered renderer; each line says what it drew. */
    @SuppressWarnings("unchecked")
    public List<String> render(Entity copy, float partialTick) {
        // Renderers are made lazily per type on first render, and a missing one fails only then,
        // not all at once on resource reload.
        EntityRenderer<Entity> renderer = (EntityRenderer<Entity>) this.renderers.computeIfAbsent(copy.getType(), type -> {
            EntityRendererProvider<?> provider = EntityRendererRegistry.get(type);
            if (provider == null) {
                throw new IllegalStateException("No renderer registered for " + type.getName());
            }
            return provider.create(new EntityRendererProvider.Context());
        });
        List<String> drawn = new ArrayList<>();
        renderer.render(copy, partialTick, drawn);
        return drawn;
    }

    public void renderParticles(VertexConsumer buffer, Camera camera, float partialTicks) {
        for (Particle particle : this.particles) {
            particle.render(buffer, camera, partialTicks);
        }
    }

    public List<Particle> particles() {
        return this.particles;
    }

    // ---- particles

    @Override
    @SuppressWarnings("unchecked")
    public void addParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        // Every particle with a provider is added; Minecraft also drops particles far from the
        // camera and thins them by the particle setting.
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) this.providerFor(options.getType());
        if (provider != null) {
            this.particles.add(provider.createParticle(options, this, x, y, z, dx, dy, dz));
        }
    }

    /** Particles sent by the server arrive through their type's stream codec. */
    public void receiveParticles(ParticleOptions options, double x, double y, double z, int count,
                                 double dx, double dy, double dz, double speed) {
        if (this.providerFor(options.getType()) == null) {
            return;
        }
        ParticleOptions received = throughNetwork(options.getType(), options);
        if (count == 0) {
            this.addParticle(received, x, y, z, dx * speed, dy * speed, dz * speed);
            return;
        }
        for (int i = 0; i < count; i++) {
            this.addParticle(received, x + this.getRandom().nextGaussian() * dx, y + this.getRandom().nextGaussian() * dy,
                    z + this.getRandom().nextGaussian() * dz, this.getRandom().nextGaussian() * speed,
                    this.getRandom().nextGaussian() * speed, this.getRandom().nextGaussian() * speed);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends ParticleOptions> T throughNetwork(ParticleType<T> type, ParticleOptions options) {
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec = type.streamCodec();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        codec.encode(buf, (T) options);
        return codec.decode(buf);
    }

    private ParticleProvider<?> providerFor(ParticleType<?> type) {
        return this.providers.computeIfAbsent(type, t -> {
            ParticleProviderRegistry.DeferredParticleProvider<?> provider = ParticleProviderRegistry.get(t);
            return provider == null ? null : provider.create(spriteSet(Registry.of(Registries.PARTICLE_TYPE).getKey(t)));
        });
    }

    /** The frames named in assets/<ns>/particles/<name>.json; each texture must exist. */
    private static SpriteSet spriteSet(ResourceLocation id) {
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        for (JsonElement texture : ResourceManager.readJson("assets/" + id.namespace() + "/particles/" + id.path() + ".json")
                .getAsJsonArray("textures")) {
            ResourceLocation name = ResourceLocation.parse(texture.getAsString());
            String path = "assets/" + name.namespace() + "/textures/particle/" + name.path() + ".png";
            if (!ResourceManager.exists(path)) {
                throw new IllegalStateException("Missing particle texture " + path);
            }
            sprites.add(new TextureAtlasSprite(name));
        }
        // The frame formula differs from Minecraft's age*(size-1)/lifetime: with 4 frames,
        // lifetime 8, age 4 this gives 4*4/8 = 2 where Minecraft gives 1.
        return (age, lifetime) -> sprites.get(Math.min(sprites.size() - 1, age * sprites.size() / Math.max(1, lifetime)));
    }
}
