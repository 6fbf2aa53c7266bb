// Stand-in for Fabric API's ClientPlayNetworking: the client's receivers by channel, and sending to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new ConcurrentHashMap<>();

    private ClientPlayNetworking() {
    }

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        // A second handler for a channel replaces the first here while false is still returned;
        // Fabric API keeps the first one.
        return RECEIVERS.put(channel, handler) == null;
    }

    public static PlayChannelHandler receiver(class_2960 channel) {
        return RECEIVERS.get(channel);
    }

    public static void send(class_2960 channel, class_2540 buf) {
        class_310.method_1551().method_1562().connection.send(channel.toString(), buf);
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}
