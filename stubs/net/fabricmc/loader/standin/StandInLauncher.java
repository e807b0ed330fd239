// Stand-in for Fabric Loader's launch: reads fabric.mod.json, applies its mixin configs, calls the entrypoints, runs the server's ticks.
package net.fabricmc.loader.standin;

import com.google.gson.*;
import java.io.*;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.fabricmc.api.*;
import net.minecraft.server.MinecraftServer;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class StandInLauncher {
    private static boolean loaded;

    private StandInLauncher() {}

    /** Loads every mod on the class path, once per JVM; the tests load the mod through this too. */
    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        try {
            ClassLoader loader = ClassLoader.getSystemClassLoader();
            List<JsonObject> mods = new ArrayList<>();
            for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
                try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(in).getAsJsonObject());
                }
            }
            // Each mixins entry must be a string. fabric.mod.json also allows objects with config
            // and environment, and getAsString throws on those.
            for (JsonObject mod : mods) for (String config : strings(mod, "mixins")) Mixins.addConfiguration(config);
            // As Fabric Loader does: leave the PREINIT phase; the configs are selected at the next class load.
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            for (JsonObject mod : mods) {
                for (String name : strings(mod.getAsJsonObject("entrypoints"), "main")) ((ModInitializer) create(name)).onInitialize();
            }
            for (JsonObject mod : mods) {
                // Fabric Loader runs client entrypoints only on a client, but here they run with a
                // server too.
                for (String name : strings(mod.getAsJsonObject("entrypoints"), "client")) ((ClientModInitializer) create(name)).onInitializeClient();
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not load the mods", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        load();
        MinecraftServer server = new MinecraftServer();
        for (long next = System.nanoTime(); ; next += 50_000_000L) {
            server.tickServer();
            Thread.sleep(Math.max(0, (next + 50_000_000L - System.nanoTime()) / 1_000_000L));
        }
    }

    private static Object create(String name) throws ReflectiveOperationException {
        // Only plain class names with a no-argument constructor work here; Fabric's default
        // adapter also takes Class::member.
        return Class.forName(name, true, ClassLoader.getSystemClassLoader()).getDeclaredConstructor().newInstance();
    }

    private static List<String> strings(JsonObject object, String key) {
        List<String> out = new ArrayList<>();
        if (object != null && object.has(key)) {
            object.getAsJsonArray(key).forEach(element -> out.add(element.getAsString()));
        }
        return out;
    }
}
