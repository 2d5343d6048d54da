// Plain stand-in for NeoForge's loader: reads the mod's neoforge.mods.toml, applies its mixin
// config with the real Mixin, builds the mod event bus and the mod's container, constructs its
// @Mod class with them and posts EntityAttributeCreationEvent; then the host opens a flat stand-in
// level and runs the game loop. Tests call the same steps and act as the world and the player.
package net.neoforged.fml.loading;

import dev.architectury.registry.level.biome.BiomeModifications;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class StandInLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static Path gameDir = Path.of(".");
    private final ModContainer container;
    private final List<Biome> biomes;

    private StandInLoader(ModContainer container, List<Biome> biomes) {
        this.container = container;
        this.biomes = biomes;
    }

    /** Where config/ is; set by {@link #load}. */
    public static Path gameDir() {
        return gameDir;
    }

    /** Applies the mixin config that the mod's metadata names; must run before any game or mod class loads. */
    public static void applyMixins() {
        StandInMixinService.apply(tomlValue("config"));
    }

    /** Loads the mod as NeoForge does on the given side, with config/ under {@code gameDirectory}. */
    public static StandInLoader load(Dist dist, Path gameDirectory) {
        applyMixins();
        gameDir = gameDirectory;
        FMLEnvironment.dist = dist;
        String modId = tomlValue("modId");
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(modId);
        try {
            Class.forName(findModClass(modId)).getConstructor(IEventBus.class, ModContainer.class)
                    .newInstance(modBus, container);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct mod " + modId, e);
        }
        // NeoForge also posts registration and setup events on the mod bus; only this one is
        // posted here.
        modBus.post(new EntityAttributeCreationEvent());
        List<Biome> biomes = List.of(
                new Biome(ResourceLocation.withDefaultNamespace("plains"), Set.of()),
                new Biome(ResourceLocation.withDefaultNamespace("forest"), Set.of()),
                new Biome(ResourceLocation.withDefaultNamespace("ocean"), Set.of(BiomeTags.IS_OCEAN)),
                new Biome(ResourceLocation.withDefaultNamespace("nether_wastes"), Set.of(BiomeTags.IS_NETHER)),
                new Biome(ResourceLocation.withDefaultNamespace("the_end"), Set.of(BiomeTags.IS_END)));
        biomes.forEach(BiomeModifications::applyTo);
        return new StandInLoader(container, biomes);
    }

    public ModContainer container() {
        return this.container;
    }

    /** The stand-in biomes, with the mod's biome modifications applied. */
    public List<Biome> biomes() {
        return this.biomes;
    }

    /** A flat level whose ground's top block is at groundTop - 1; on the client side with its mirror. */
    public ServerLevel openLevel(int groundTop) {
        ServerLevel level = new ServerLevel(Level.OVERWORLD, groundTop);
        if (FMLEnvironment.dist == Dist.CLIENT) {
            level.attachClient();
        }
        return level;
    }

    /** Arguments: the ticks to run (200), and the game directory (run). */
    public static void main(String[] args) {
        // Mixins first: the game classes that the run below names load only after this.
        applyMixins();
        Run.run(args);
    }

    private static final class Run {
        static void run(String[] args) {
            int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 200;
            StandInLoader loader = load(Dist.CLIENT, Path.of(args.length > 1 ? args[1] : "run"));
            ServerLevel level = loader.openLevel(64);
            ServerPlayer player = new ServerPlayer(level);
            player.moveTo(0.5, 64.0, 0.5, 0.0F, 0.0F);
            level.addFreshEntity(player);
            for (int i = 0; i < ticks; i++) {
                level.tick();
            }
            System.out.println("Ran " + ticks + " ticks of mod " + loader.container().getModId() + ": "
                    + level.getAllEntities().size() + " entities, " + level.events().size() + " sound and particle events");
        }
    }

    private static String tomlValue(String key) {
        try (InputStream in = StandInLoader.class.getClassLoader().getResourceAsStream(MODS_TOML)) {
            if (in == null) {
                throw new IllegalStateException("No " + MODS_TOML + " on the class path");
            }
            // Unlike NeoForge's TOML parser, this takes the first quoted value for the key in any
            // table.
            Matcher matcher = Pattern.compile("(?m)^\\s*" + key + "\\s*=\\s*\"([^\"]+)\"")
                    .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!matcher.find()) {
                throw new IllegalStateException(MODS_TOML + " has no " + key);
            }
            return matcher.group(1);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Scans the class folder that holds the mod's metadata for the @Mod class with the mod's id. */
    private static String findModClass(String modId) {
        try {
            Path root = Path.of(StandInLoader.class.getClassLoader().getResource(MODS_TOML).toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    ClassNode node = new ClassNode();
                    new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                    if (node.visibleAnnotations != null) {
                        for (AnnotationNode annotation : node.visibleAnnotations) {
                            if (annotation.desc.equals("L" + Mod.class.getName().replace('.', '/') + ";")
                                    && modId.equals(annotation.values.get(1))) {
                                return node.name.replace('/', '.');
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No @Mod class for " + modId);
    }
}
