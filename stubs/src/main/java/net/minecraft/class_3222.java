// Stand-in for Minecraft's ServerPlayerEntity (class_3222): a connected player on the server.
package net.minecraft;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;

public class class_3222 {
    private final MinecraftServer server;
    private final UUID uuid;
    private final String name;
    private final Set<String> commandTags = ConcurrentHashMap.newKeySet();
    public final class_3244 field_13987;

    /**
     * The handler is made here with the player; in Minecraft this field is assigned by the
     * handler's own constructor.
     */
    public class_3222(MinecraftServer server, UUID uuid, String name, class_2535 connection) {
        this.server = server;
        this.uuid = uuid;
        this.name = name;
        this.field_13987 = new class_3244(this, connection);
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public MinecraftServer method_5682() {
        return server;
    }

    public Set<String> method_5752() {
        return commandTags;
    }
}
