// Stand-in for Fabric API's ServerPlayNetworking: the server's receivers by channel, and sending to a player.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new ConcurrentHashMap<>();

    private ServerPlayNetworking() {
    }

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        // A second handler for a channel replaces the first here while false is still returned;
        // Fabric API keeps the first one.
        return RECEIVERS.put(channel, handler) == null;
    }

    public static PlayChannelHandler receiver(class_2960 channel) {
        return RECEIVERS.get(channel);
    }

    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        player.field_13987.connection.send(channel.toString(), buf);
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf, PacketSender responseSender);
    }
}
