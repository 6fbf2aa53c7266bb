/*
 * Turns keyboard events into edits of the shared text and messages to the server. Each accepted
 * edit sends the full current text, Enter sends a normalized copy together with the syllable for
 * validation, and the arrow keys only move the cursor. Input is ignored unless puedeIngresarTexto
 * allows it.
 */
package cl.cylavan.ewords.screen.components;

import java.text.Normalizer;

import org.lwjgl.glfw.GLFW;

/**
 * Maneja todas las entradas de teclado y texto del usuario
 */
public class InputHandler {
    private final GameStateManager gameState;
    private final NetworkHandler networkHandler;
    
    public InputHandler(GameStateManager gameState, NetworkHandler networkHandler) {
        this.gameState = gameState;
        this.networkHandler = networkHandler;
    }
    
    public boolean charTyped(char chr, int modifiers) {
        if (!puedeIngresarTexto()) return false;
        
        if (gameState.agregarCaracter(chr)) {
            networkHandler.enviarTextoAlServidor(gameState.getCurrentText());
            return true;
        }
        
        return false;
    }
    
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Returning false lets the screen pass the key to its superclass.
        if (!puedeIngresarTexto()) return false;
        
        // Enter - enviar palabra al servidor
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            String textoNormalizado = normalizeText(gameState.getCurrentText());
            // Enter leaves the text as it is; it is cleared by a failed validation or a new turn.
            networkHandler.enviarValidacionAlServidor(textoNormalizado, gameState.getSilabaActual());
            return true;
        }
        
        // Backspace
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
            // If nothing was deleted, the key falls through the remaining checks and the method
            // returns false.
            if (gameState.borrarCaracter()) {
                networkHandler.enviarTextoAlServidor(gameState.getCurrentText());
                return true;
            }
        }
        
        // Delete
        if (keyCode == GLFW.GLFW_KEY_DELETE) {
            if (gameState.eliminarCaracter()) {
                networkHandler.enviarTextoAlServidor(gameState.getCurrentText());
                return true;
            }
        }
        
        // Flechas de movimiento
        if (keyCode == GLFW.GLFW_KEY_LEFT) {
            return gameState.moverCursorIzquierda();
        }
        
        if (keyCode == GLFW.GLFW_KEY_RIGHT) {
            return gameState.moverCursorDerecha();
        }
        
        return false;
    }
    
    /**
     * Input needs this player's turn, time left, lives above 0 and no elimination.
     */
    private boolean puedeIngresarTexto() {
        return gameState.isEsMiTurno() && 
               !gameState.isTiempoAgotado() && 
               gameState.getVidas() > 0 && 
               !gameState.isJugadorEliminado();
    }
    
    private String normalizeText(String text) {
        if (text == null || text.isEmpty()) return "";
        
        text = text.toLowerCase();
        text = Normalizer.normalize(text, Normalizer.Form.NFD);
        // Decomposition splits accents from their letters, so "Árbol!" becomes "arbol"; anything
        // outside a–z, such as digits or punctuation, is removed.
        text = text.replaceAll("\\p{M}", "");
        text = text.replaceAll("[^a-z]", "");
        
        return text;
    }
}
