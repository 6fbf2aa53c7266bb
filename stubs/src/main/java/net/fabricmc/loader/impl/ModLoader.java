// Stand-in for Fabric Loader's start-up: reads each fabric.mod.json on the classpath and calls its
// entrypoints of the given kinds ("main", "client"), each once a JVM, as in the real game.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class ModLoader {
    private static final Set<String> STARTED = new HashSet<>();

    private ModLoader() {
    }

    public static synchronized void start(String... kinds) throws Exception {
        for (String kind : kinds) {
            for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                JsonObject mod;
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mod = JsonParser.parseReader(reader).getAsJsonObject();
                }
                JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has(kind)) continue;
                for (JsonElement entry : entrypoints.getAsJsonArray(kind)) {
                    // Only a plain class name is handled: an object entry's adapter is ignored,
                    // and a "Class::member" value, which Fabric's default adapter accepts, fails
                    // in Class.forName here.
                    String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                    if (!STARTED.add(kind + " " + name)) continue;
                    Object instance = Class.forName(name).getDeclaredConstructor().newInstance();
                    if (instance instanceof ModInitializer main && kind.equals("main")) main.onInitialize();
                    if (instance instanceof ClientModInitializer client && kind.equals("client")) client.onInitializeClient();
                }
            }
        }
    }
}
