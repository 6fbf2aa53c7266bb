package cl.cylavan.ewords.screen.components;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;

/**
 * Maneja los efectos de sonido del juego.
 */
public class SoundManager {
    
    private int ultimoSegundoReproducido = -1;
    
    /**
     * Actualiza y reproduce el sonido del reloj cada segundo.
     */
    public void actualizarSonido(long tiempoTranscurrido, class_310 client) {
        // Whole seconds elapsed, e.g. 2,999 ms is second 2, so the tick plays once per second
        // boundary.
        int segundoActual = (int)(tiempoTranscurrido / 1000);
        
        if (segundoActual != ultimoSegundoReproducido && client != null && client.field_1724 != null) {
            ultimoSegundoReproducido = segundoActual;
            client.field_1724.method_5783(
                class_3414.method_47908(new class_2960("ewords", "clock")), 
                0.3F, 
                1.0F
            );
        }
    }
    
    /**
     * Reinicia el contador de sonido.
     */
    public void reiniciar() {
        // -1 matches no second, so the next update plays at second 0.
        ultimoSegundoReproducido = -1;
    }
}
