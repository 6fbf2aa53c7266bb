/*
 * Draws the centred top bar each frame from GameStateManager: a countdown timer, then either the
 * current syllable on the player's own turn or a turn notice for the other player with the
 * syllable below it. The y position returned by renderTimer is where the next element starts.
 * Every text is drawn inside a pushed matrix that is translated and then scaled, first as a
 * translucent black copy offset by one unit and then in colour, and the matrix is popped
 * afterwards.
 */
package cl.cylavan.ewords.screen.components;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Renderiza la barra superior del juego (Timer, Sílaba actual, Turno otro jugador).
 */
public class TopBarRenderer {
    
    private final GameStateManager gameState;
    
    public TopBarRenderer(GameStateManager gameState) {
        this.gameState = gameState;
    }
    
    /**
     * Renderiza la barra superior completa.
     */
    public void render(class_332 context, int width, int height, class_327 textRenderer, long tiempoTranscurrido) {
        int currentY = 12;
        
        // Renderizar tiempo restante
        currentY = renderTimer(context, width, textRenderer, currentY, tiempoTranscurrido);
        
        // Renderizar información según el turno
        if (gameState.isEsMiTurno()) {
            // Only on the player's own turn is the syllable shown without a name above it.
            renderSilabaActual(context, width, textRenderer, currentY);
        } else {
            renderTurnoOtroJugador(context, width, textRenderer, currentY);
        }
    }
    
    /**
     * Picks Spanish text when the client option string field_1883 begins with "es"; any other
     * value, or null, gives English.
     */
    private boolean esEspanol() {
        var client = class_310.method_1551();
        String lang = client.field_1690.field_1883;
        return lang != null && lang.startsWith("es");
    }
    
    /**
     * Renderiza el timer de cuenta regresiva.
     */
    private int renderTimer(class_332 context, int width, class_327 textRenderer, int y, long tiempoTranscurrido) {
        // Clamped so the timer never shows a negative value; with a limit of 30000 and 12500
        // elapsed, 17500 ms remain, which truncates to 17 s and prints "00:17".
        long tiempoRestante = Math.max(0, gameState.getTiempoLimite() - tiempoTranscurrido);
        int segundos = (int)(tiempoRestante / 1000);
        int minutos = segundos / 60;
        segundos = segundos % 60;
        String timerText = String.format("%02d:%02d", minutos, segundos);
        
        float timerScale = 1.5f;
        // Centring uses the scaled width: a 30 px string at 1.5 is 45 px, so on a 400 px screen it
        // starts at x 177.
        int timerWidth = (int)(textRenderer.method_1727(timerText) * timerScale);
        int timerX = (width - timerWidth) / 2;
        
        context.method_51448().method_22903();
        // Translating before scaling keeps the screen position unscaled while the text itself is
        // enlarged.
        context.method_51448().method_46416(timerX, y, 0);
        context.method_51448().method_22905(timerScale, timerScale, 1.0f);
        // The shadow at (1,1) is in scaled units, so it lands 1.5 px right and down of the main
        // text.
        context.method_51433(textRenderer, timerText, 1, 1, 0x88000000, false);
        context.method_51433(textRenderer, timerText, 0, 0, 0xFFFFFF, false);
        context.method_51448().method_22909();
        
        // Returns the next line's y; starting from 12 this is 32.
        return y + 20;
    }
    
    /**
     * Renderiza la sílaba actual cuando es mi turno.
     */
    private void renderSilabaActual(class_332 context, int width, class_327 textRenderer, int y) {
        // A null or empty syllable shows "..." instead.
        String silabaText = (gameState.getSilabaActual() != null && !gameState.getSilabaActual().isEmpty()) 
            ? gameState.getSilabaActual().toUpperCase() 
            : "...";
        
        float silabaScale = 2.5f;
        int silabaWidth = (int)(textRenderer.method_1727(silabaText) * silabaScale);
        int silabaX = (width - silabaWidth) / 2;
        
        context.method_51448().method_22903();
        context.method_51448().method_46416(silabaX, y, 0);
        context.method_51448().method_22905(silabaScale, silabaScale, 1.0f);
        context.method_51433(textRenderer, silabaText, 1, 1, 0x88000000, false);
        context.method_51433(textRenderer, silabaText, 0, 0, 0xFFFFFF, false);
        context.method_51448().method_22909();
    }
    
    /**
     * Renderiza el turno del otro jugador.
     */
    private void renderTurnoOtroJugador(class_332 context, int width, class_327 textRenderer, int y) {
        String nombre = gameState.getNombreJugadorActual();
        String turnoText = esEspanol() ? "Turno de " + nombre : nombre + "'s turn";
        
        float turnoScale = 1.2f;
        int turnoWidth = (int)(textRenderer.method_1727(turnoText) * turnoScale);
        int turnoX = (width - turnoWidth) / 2;
        
        context.method_51448().method_22903();
        context.method_51448().method_46416(turnoX, y, 0);
        context.method_51448().method_22905(turnoScale, turnoScale, 1.0f);
        context.method_51433(textRenderer, turnoText, 1, 1, 0x88000000, false);
        context.method_51433(textRenderer, turnoText, 0, 0, 0xFFFF00, false);
        context.method_51448().method_22909();
        
        // Moves the syllable 18 px below the turn line.
        y += 18;
        
        // Here a missing syllable becomes a localized notice rather than "...".
        String silabaText = (gameState.getSilabaActual() != null && !gameState.getSilabaActual().isEmpty()) 
            ? gameState.getSilabaActual().toUpperCase() 
            : (esEspanol() ? "sílaba no disponible" : "syllable unavailable");
        
        if (!silabaText.isEmpty()) {
            float silabaScale = 2.5f;
            int silabaWidth = (int)(textRenderer.method_1727(silabaText) * silabaScale);
            int silabaX = (width - silabaWidth) / 2;
            
            context.method_51448().method_22903();
            context.method_51448().method_46416(silabaX, y, 0);
            context.method_51448().method_22905(silabaScale, silabaScale, 1.0f);
            context.method_51433(textRenderer, silabaText, 1, 1, 0x88000000, false);
            context.method_51433(textRenderer, silabaText, 0, 0, 0xFFFFFF, false);
            context.method_51448().method_22909();
        }
    }
}
