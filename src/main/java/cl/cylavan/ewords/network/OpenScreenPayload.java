package cl.cylavan.ewords.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/**
 * Paquete para abrir la pantalla de juego en el cliente.
 */
public class OpenScreenPayload {

    /** Identificador único del paquete para registro */
    public static final class_2960 ID = new class_2960("ewords", "open_screen");

    /**
     * Escribe los datos del paquete en el buffer de red.
     * @param buf buffer donde escribir
     * @param vidas número de vidas del jugador
     * @param tiempo tiempo máximo por turno
     * @param esTurno si es el turno del jugador actual
     * @param nombreJugador nombre del jugador actual
     */
    public static void write(class_2540 buf, int vidas, long tiempo, boolean esTurno, String nombreJugador) {
        buf.method_53002(vidas);           // Número de vidas
        buf.method_52974(tiempo);          // Tiempo máximo
        buf.method_52964(esTurno);         // Boolean para turno
        buf.method_10814(nombreJugador);   // String del nombre
    }
}
