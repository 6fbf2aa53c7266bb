// Stand-in for Minecraft's ServerCommandSource (class_2168): who runs a command (a player, or the console
// when the player is null) and where its feedback goes: that player's chat, or the server's console.
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;

    public class_2168(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public class_3222 method_44023() {
        return player;
    }

    public void method_9213(class_2561 message) {
        send(message.getString());
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        send(feedback.get().getString());
    }

    private void send(String message) {
        if (player == null) {
            server.say(message);
        } else {
            player.field_13987.connection.send("minecraft:chat", message);
        }
    }
}
