// Stand-in for Forge's mod loader: constructs the @Mod class, wires its subscribers and fills the registries.
package net.minecraftforge.fml;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    private static Dist dist = Dist.CLIENT;
    private static IEventBus modBus;

    public static Dist dist() { return dist; }
    public static IEventBus modBus() { return modBus; }

    /** Loads the mod found beside META-INF/mods.toml, as Forge loads a mod jar, for the given side. */
    public static synchronized void load(Dist side) {
        // Only one mod loads per JVM in this stub, whereas Forge loads every mod it finds.
        if (modBus != null) throw new IllegalStateException("A mod is already loaded in this JVM");
        dist = side;
        modBus = IEventBus.create();
        FMLJavaModLoadingContext.setCurrent(new FMLJavaModLoadingContext(modBus));
        List<Class<?>> classes = scanModClasses();
        try {
            for (Class<?> c : classes) {
                if (c.isAnnotationPresent(Mod.class)) c.getDeclaredConstructor().newInstance();
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            // The subscriber's modid is never checked here, while Forge attaches each subscriber
            // to the mod it belongs to.
            if (sub == null || !Arrays.asList(sub.value()).contains(side)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        for (var registry : BuiltInRegistries.ALL) modBus.post(new RegisterEvent(registry));
        EntityAttributeCreationEvent attributes = new EntityAttributeCreationEvent();
        // Loading ends here, so Forge's later setup events, such as FMLCommonSetupEvent, are never
        // posted by this stub.
        modBus.post(attributes);
    }

    /** Finds the classes that carry a Forge annotation under the root holding META-INF/mods.toml. */
    private static List<Class<?>> scanModClasses() {
        List<Class<?>> found = new ArrayList<>();
        try {
            URL toml = ModLoader.class.getClassLoader().getResource("META-INF/mods.toml");
            if (toml == null) throw new IllegalStateException("No META-INF/mods.toml on the classpath");
            Path root;
            FileSystem jar = null;
            if ("jar".equals(toml.getProtocol())) {
                jar = FileSystems.newFileSystem(toml.toURI(), Map.of());
                root = jar.getPath("/");
            } else {
                root = Path.of(toml.toURI()).getParent().getParent();
            }
            byte[] mark = "net/minecraftforge/fml/common/Mod".getBytes();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    if (!contains(Files.readAllBytes(p), mark)) continue;
                    String name = root.relativize(p).toString().replace('\\', '/').replace('/', '.');
                    Class<?> c = Class.forName(name.substring(0, name.length() - 6), false, ModLoader.class.getClassLoader());
                    if (c.isAnnotationPresent(Mod.class) || c.isAnnotationPresent(Mod.EventBusSubscriber.class)) found.add(c);
                }
            }
            if (jar != null) jar.close();
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        return found;
    }

    private static boolean contains(byte[] data, byte[] mark) {
        outer:
        for (int i = 0; i + mark.length <= data.length; i++) {
            for (int j = 0; j < mark.length; j++) if (data[i + j] != mark[j]) continue outer;
            return true;
        }
        return false;
    }
}
