/*
 * Broadcasts a sound name on the PLAY_SOUND channel to each player in the server's player list;
 * the client plays "correct", "incorrect" or "clock" and ignores other names.
 */
package cl.cylavan.ewords.network;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class SoundUtils {
    public static void reproducirSonidoAClientes(MinecraftServer server, String soundName) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(soundName);
        for (class_3222 player : server.method_3760().method_14571()) {
            ServerPlayNetworking.send(player, SoundPayload.PLAY_SOUND, buf);
        }
    }
}
