// Stand-in for the host game (Minecraft/NeoForge), written from this mod's calls; not the real code.
package net.neoforged.fml;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

/**
 * Loads the mod as the game's loader does, once per JVM: scans the compiled classes beside
 * META-INF/neoforge.mods.toml for @Mod and @EventBusSubscriber, constructs the mod with its bus,
 * registers the subscribers and posts the registration and setup events on the mod bus.
 */
public final class ModLoader {
    /** A single-player game runs the client dist, with the server inside it. */
    public static final Dist DIST = Dist.CLIENT;

    private static IEventBus modBus;

    private ModLoader() {}

    public static synchronized IEventBus load() {
        if (modBus != null) return modBus;
        IEventBus bus = BusBuilder.builder().build();
        try {
            List<Class<?>> classes = scan();
            for (Class<?> c : classes) {
                if (c.isAnnotationPresent(Mod.class)) c.getConstructor(IEventBus.class).newInstance(bus);
            }
            for (Class<?> c : classes) {
                EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && Arrays.asList(subscriber.value()).contains(DIST)) {
                    (subscriber.bus() == EventBusSubscriber.Bus.MOD ? bus : NeoForge.EVENT_BUS).register(c);
                }
            }
        } catch (ReflectiveOperationException | IOException | URISyntaxException e) {
            throw new IllegalStateException("Could not load the mod", e);
        }
        bus.post(new RegisterEvent(Registries.ITEM));
        bus.post(new RegisterEvent(Registries.DATA_COMPONENT_TYPE));
        bus.post(new RegisterEvent(NeoForgeRegistries.Keys.ATTACHMENT_TYPES));
        bus.post(new RegisterPayloadHandlersEvent());
        bus.post(new RegisterGuiLayersEvent(Minecraft.getInstance().guiLayers));
        bus.post(new RegisterClientExtensionsEvent());
        modBus = bus;
        return bus;
    }

    /** Every class compiled into the mod's folders, loaded without running their static setup. */
    private static List<Class<?>> scan() throws IOException, URISyntaxException, ClassNotFoundException {
        ClassLoader loader = ModLoader.class.getClassLoader();
        List<Class<?>> classes = new ArrayList<>();
        for (URL toml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            Path root = Path.of(toml.toURI()).getParent().getParent();
            List<String> names;
            try (Stream<Path> files = Files.walk(root)) {
                names = files.map(root::relativize).map(Path::toString).filter(f -> f.endsWith(".class"))
                        .filter(f -> !f.equals("module-info.class")).toList();
            } catch (UncheckedIOException e) {
                throw e.getCause();
            }
            for (String file : names) {
                String name = file.substring(0, file.length() - 6).replace(root.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name, false, loader));
            }
        }
        return classes;
    }
}
