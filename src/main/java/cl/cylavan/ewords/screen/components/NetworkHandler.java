package cl.cylavan.ewords.screen.components;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

/**
 * Maneja todas las comunicaciones de red con el servidor.
 */
public class NetworkHandler {
    
    // Network identifiers
    private static final class_2960 REQUEST_SILABA = new class_2960("ewords", "request_silaba");
    /**
     * The namespace and paths must match the ids the server registers, or the server will not
     * handle these packets.
     */
    private static final class_2960 VALIDATE_WORD = new class_2960("ewords", "validate_word");
    private static final class_2960 TIMEOUT = new class_2960("ewords", "timeout");
    private static final class_2960 SYNC_TYPING = new class_2960("ewords", "sync_typing");
    
    /**
     * Solicita una nueva sílaba al servidor.
     */
    public void solicitarNuevaSilaba() {
        class_2540 buf = PacketByteBufs.create();
        // The payload is empty; the packet id alone carries the request.
        ClientPlayNetworking.send(REQUEST_SILABA, buf);
        System.out.println("[EWords Cliente] Solicitando nueva sílaba al servidor");
    }
    
    /**
     * Envía el texto que está siendo escrito al servidor para sincronización.
     */
    public void enviarTextoAlServidor(String texto) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(texto);
        ClientPlayNetworking.send(SYNC_TYPING, buf);
    }
    
    /**
     * Envía una validación de palabra al servidor.
     */
    public void enviarValidacionAlServidor(String palabraIngresada, String silabaActual) {
        class_2540 buf = PacketByteBufs.create();
        // The word goes first and the syllable second, so the server must read them back in this
        // same order.
        buf.method_10814(palabraIngresada);
        buf.method_10814(silabaActual);
        ClientPlayNetworking.send(VALIDATE_WORD, buf);
        System.out.println("[EWords Cliente] Validando palabra: " + palabraIngresada + " con sílaba: " + silabaActual);
    }
    
    /**
     * Notifica al servidor que se agotó el tiempo.
     */
    public void enviarTimeout() {
        class_2540 buf = PacketByteBufs.create();
        // The payload is empty; the packet id alone signals the timeout.
        ClientPlayNetworking.send(TIMEOUT, buf);
        System.out.println("[EWords Cliente] Enviando timeout al servidor");
    }
}
