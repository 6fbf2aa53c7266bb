package cl.cylavan.ewords.network;

import net.minecraft.class_2960;

/**
 * Clase central con todos los identificadores de paquetes de red.
 */
public class EwordsNetworking {

    // ========== CANALES de red (paquetes Fabric) ==========

    /** Abre la pantalla de TypingGameScreen en el cliente */
    public static final class_2960 OPEN_SCREEN = new class_2960("ewords", "open_screen");

    /** Cliente solicita una nueva sílaba al servidor */
    public static final class_2960 REQUEST_SILABA = new class_2960("ewords", "request_silaba");

    /** Servidor envía una sílaba al cliente */
    public static final class_2960 SEND_SILABA = new class_2960("ewords", "send_silaba");

    /** Cliente solicita validar una palabra al servidor */
    public static final class_2960 VALIDATE_WORD = new class_2960("ewords", "validate_word");

    /** Servidor responde a la validación (éxito o fallo) */
    public static final class_2960 VALIDATION_RESULT = new class_2960("ewords", "validation_result");

    /** Servidor notifica fin del juego */
    public static final class_2960 GAME_END = new class_2960("ewords", "game_end");

    /** Servidor ordena cerrar la pantalla (eliminación o fin de juego) */
    public static final class_2960 CLOSE_SCREEN = new class_2960("ewords", "close_screen");

    /** Sincroniza el texto que escribe otro jugador (modo multijugador) */
    public static final class_2960 SYNC_TYPING = new class_2960("ewords", "sync_typing");

    //Sincronizar Vidas
    public static final class_2960 UPDATE_VIDAS = class_2960.method_43902("ewords", "update_vidas");
}
