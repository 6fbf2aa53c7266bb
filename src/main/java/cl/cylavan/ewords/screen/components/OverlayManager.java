/*
 * Draws a full-screen tinted flash whose alpha rises and then falls over OVERLAY_DURATION, tinted
 * gold for a winner, dark red for an eliminated player, otherwise green or red. The mostrar*
 * methods only set flags and restart the clock; render recomputes the fade each frame from that
 * clock and clears the flags of ordinary overlays once it has run out. The elimination and winner
 * variants also start a thread that sleeps and then runs the caller's callback, so mostrarOverlay
 * and esperandoOverlay may be written off the render thread.
 */
package cl.cylavan.ewords.screen.components;

import net.minecraft.class_332;

/**
 * Maneja los efectos de overlay visual (éxito, timeout, ganador).
 */
public class OverlayManager {
    
    private final GameStateManager gameState;
    
    private volatile boolean mostrarOverlay = false;
    private boolean overlayExito = false;
    private boolean overlayGanador = false;
    /**
     * Set by the success and winner overlays but not by timeout or invalid word.
     */
    private volatile boolean esperandoOverlay = false;
    /**
     * Start of the current flash; 0 before any call, which makes the first measured time huge, so
     * progress clamps to 1 and alpha is 0.
     */
    private long overlayStartTime = 0;
    /**
     * Fade length in milliseconds and also the elimination callback delay; the winner waits 100 ms
     * longer.
     */
    private static final long OVERLAY_DURATION = 500;
    
    public OverlayManager(GameStateManager gameState) {
        this.gameState = gameState;
    }
    
    /**
     * Muestra overlay verde de éxito.
     */
    public void mostrarExito() {
        mostrarOverlay = true;
        overlayExito = true;
        overlayStartTime = System.currentTimeMillis();
        esperandoOverlay = true;
    }
    
    /**
     * Muestra overlay rojo de timeout.
     */
    public void mostrarTimeout() {
        mostrarOverlay = true;
        overlayExito = false;
        overlayStartTime = System.currentTimeMillis();
    }
    
    /**
     * Muestra overlay rojo de palabra inválida.
     */
    public void mostrarPalabraInvalida() {
        mostrarOverlay = true;
        overlayExito = false;
        overlayStartTime = System.currentTimeMillis();
    }
    
    /**
     * Muestra overlay rojo de eliminación.
     */
    public void mostrarOverlayEliminacion(Runnable onComplete) {
        // Ignored once a winner overlay has been shown, so an elimination cannot override the gold
        // flash.
        if (!overlayGanador) {
            mostrarOverlay = true;
            overlayExito = false;
            overlayStartTime = System.currentTimeMillis();
            
            // The callback runs on this new thread after the delay, not on the render thread; if
            // the sleep is interrupted the callback is skipped.
            new Thread(() -> {
                try {
                    Thread.sleep(OVERLAY_DURATION);
                    onComplete.run();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }).start();
        }
    }
    
    /**
     * Muestra overlay dorado de ganador.
     */
    public void mostrarOverlayGanador(Runnable onComplete) {
        overlayGanador = true;
        mostrarOverlay = true;
        overlayStartTime = System.currentTimeMillis();
        esperandoOverlay = true;
        
        new Thread(() -> {
            try {
                Thread.sleep(OVERLAY_DURATION + 100);
                esperandoOverlay = false;
                mostrarOverlay = false;
                onComplete.run();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
    }
    
    /**
     * Renderiza el overlay actual.
     */
    public void render(class_332 context, int width, int height) {
        long overlayTime = System.currentTimeMillis() - overlayStartTime;
        
        System.out.println("[OVERLAY] Frame - Ganador: " + overlayGanador + 
                         ", Eliminado: " + gameState.isJugadorEliminado() + 
                         ", Éxito: " + overlayExito +
                         ", Tiempo: " + overlayTime + "ms / " + OVERLAY_DURATION + "ms");
        
        // Calcular alpha para animación
        float progress = Math.min(1.0f, overlayTime / (float) OVERLAY_DURATION);
        float alpha;
        
        if (progress < 0.5f) {
            alpha = progress * 2.0f;
        } else {
            alpha = (1.0f - progress) * 2.0f;
        }
        
        int alphaInt = (int) (alpha * 0x88);
        
        // Determinar color del overlay
        int baseColor;
        if (overlayGanador) {
            baseColor = 0x00FFD700; // Dorado
        } else if (gameState.isJugadorEliminado()) {
            baseColor = 0x008B0000; // Rojo oscuro
        } else {
            baseColor = overlayExito ? 0x0000FF00 : 0x00FF0000; // Verde o rojo
        }
        
        // Base colours leave the top byte zero, so OR-ing the shifted alpha yields an ARGB value.
        int overlayColor = (alphaInt << 24) | baseColor;
        context.method_25294(0, 0, width, height, overlayColor);
        
        // Fin del overlay normal
        if (!overlayGanador && !gameState.isJugadorEliminado() && overlayTime >= OVERLAY_DURATION) {
            // Only plain success or failure overlays end here; winner and elimination overlays are
            // not cleared by render.
            mostrarOverlay = false;
            esperandoOverlay = false;
        }
    }
    
    public boolean isMostrandoOverlay() {
        return mostrarOverlay;
    }
    
    public boolean isOverlayGanador() {
        return overlayGanador;
    }
    
    public boolean isEsperandoOverlay() {
        return esperandoOverlay;
    }
}
