// Stand-in for the host: the mod loader.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.locale.Language;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Reads the mod id from META-INF/mods.toml, constructs the {@code @Mod} class, registers the
 * {@code @Mod.EventBusSubscriber} classes, then posts the loading events.
 */
public final class ModLoader {
    private static final IEventBus MOD_BUS = new EventBus();
    private static String modId;

    private ModLoader() {
    }

    public static IEventBus modEventBus() {
        return MOD_BUS;
    }

    /** Loads the mod on the classpath once; returns its id. */
    public static synchronized String load() {
        if (modId != null) return modId;
        try {
            URL toml = ModLoader.class.getClassLoader().getResource("META-INF/mods.toml");
            if (toml == null) throw new IllegalStateException("No META-INF/mods.toml on the classpath");
            String text;
            try (InputStream in = toml.openStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // Only the first modId in the file is used, whereas Forge reads every [[mods]] entry
            // with a TOML parser.
            Matcher matcher = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(text);
            if (!matcher.find()) throw new IllegalStateException("mods.toml names no modId");
            String id = matcher.group(1);
            Path root = Path.of(toml.toURI()).getParent().getParent();

            Class<?> modClass = null;
            List<Class<?>> subscribers = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                    String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, ModLoader.class.getClassLoader());
                    Mod mod = type.getAnnotation(Mod.class);
                    if (mod != null && mod.value().equals(id)) modClass = type;
                    Mod.EventBusSubscriber sub = type.getAnnotation(Mod.EventBusSubscriber.class);
                    if (sub != null && sub.modid().equals(id) && Arrays.asList(sub.value()).contains(DistExecutor.DIST)) {
                        subscribers.add(type);
                    }
                }
            }
            if (modClass == null) throw new IllegalStateException("No @Mod(\"" + id + "\") class found");
            modClass.getDeclaredConstructor().newInstance();
            for (Class<?> type : subscribers) {
                Mod.EventBusSubscriber sub = type.getAnnotation(Mod.EventBusSubscriber.class);
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS).register(type);
            }
            Language.load(id);
            MOD_BUS.post(new RegisterEvent());
            MOD_BUS.post(new RegisterCapabilitiesEvent());
            MOD_BUS.post(new FMLCommonSetupEvent());
            MOD_BUS.post(new RegisterKeyMappingsEvent(Minecraft.m_91087_().f_91066_));
            modId = id;
            return id;
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("Loading the mod failed", e);
        }
    }
}
