/*
 * Carries the client's locale string to the server on "ewords:language": createPacket builds the
 * buffer the client sends when it joins, and the receiver from registerServer stores the result in
 * PlayerLanguageStore.
 */
package cl.cylavan.ewords.network;

import cl.cylavan.ewords.i18n.PlayerLanguageStore;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

public class LanguagePacket {
    public static final class_2960 ID = new class_2960("ewords", "language");

    public static void registerServer() {
        ServerPlayNetworking.registerGlobalReceiver(ID, (server, player, handler, buf, responseSender) -> {
            // Read on the network thread with a length limit of 16, while the store update runs on
            // the server thread.
            String locale = buf.method_10800(16);
            server.execute(() -> {
                PlayerLanguageStore.getInstance().set(player.method_5667(), locale);
            });
        });
    }

    public static class_2540 createPacket(String locale) {
        var buf = PacketByteBufs.create();
        buf.method_10814(locale);
        return buf;
    }
}
