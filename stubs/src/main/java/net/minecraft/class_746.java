// Stand-in for Minecraft's ClientPlayerEntity (class_746): this client's own player. A sound is looked up in
// assets/<namespace>/sounds.json on the classpath and printed with its file, as no audio is played.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_746 extends class_742 {
    public class_746(UUID uuid, String name, double x) {
        super(uuid, name, x);
    }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        class_2960 id = sound.id();
        String file = null;
        ClassLoader loader = class_746.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream("assets/" + id.getNamespace() + "/sounds.json")) {
            if (in != null) {
                JsonObject event = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject(id.getPath());
                if (event != null) {
                    // Only the first entry is used, and as a file even when its type names another
                    // event; Minecraft picks among the sounds at random by weight.
                    JsonElement first = event.getAsJsonArray("sounds").get(0);
                    class_2960 name = class_2960.parse(first.isJsonObject() ? first.getAsJsonObject().get("name").getAsString() : first.getAsString());
                    file = "assets/" + name.getNamespace() + "/sounds/" + name.getPath() + ".ogg";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        class_310 client = class_310.method_1551();
        if (file == null) {
            client.say("Unable to play unknown soundEvent: " + id);
        } else {
            client.say("[Sound] " + id + " " + file + (loader.getResource(file) == null ? " (missing file)" : ""));
        }
    }
}
