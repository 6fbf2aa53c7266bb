/*
 * Draws the current player's word as a centered row of boxes above the bottom edge, one per typed
 * character plus one free box, with a blinking cursor. The first occurrence of the syllable is
 * colored green. Nothing is drawn off-turn. The syllable is searched for in a normalized copy and
 * mapped back to raw positions, so accents or punctuation do not shift the highlight.
 */
package cl.cylavan.ewords.screen.components;

import java.text.Normalizer;

import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Renderiza los cuadros de letras donde el jugador escribe su palabra
 */
public class LetterBoxesRenderer {
    private final GameStateManager gameState;
    
    private static final int BOX_WIDTH = 12;
    private static final int BOX_HEIGHT = 16;
    private static final int BOX_SPACING = 4;
    
    public LetterBoxesRenderer(GameStateManager gameState) {
        this.gameState = gameState;
    }
    
    public void render(class_332 context, int width, int height, class_327 textRenderer) {
        if (!gameState.isEsMiTurno()) return;
        
        String currentText = gameState.getCurrentText();
        int cursorPos = gameState.getCursorPos();
        String silabaActual = gameState.getSilabaActual();
        
        // Empty text shows 1 box; otherwise length plus 1, capped at getMaxChars, so 5 characters
        // give 6 boxes and 24 characters stay at 24.
        int numBoxes = currentText.isEmpty() ? 1 : Math.min(currentText.length() + 1, gameState.getMaxChars());
        int totalWidth = (BOX_WIDTH * numBoxes) + (BOX_SPACING * (numBoxes - 1));
        int startX = (width - totalWidth) / 2;
        int startY = height - 80;
        
        // Calcular la posición de la sílaba resaltada, excluyendo caracteres no alfabéticos
        String textoNormalizado = normalizeText(currentText);
        // The search runs on lowercase a–z text, so the syllable is found only if it is itself in
        // that form.
        int silabaIndex = (silabaActual != null) ? textoNormalizado.indexOf(silabaActual) : -1;
        int silabaStartOriginal = -1;
        int silabaEndOriginal = -1;
        if (silabaIndex != -1 && silabaActual != null) {
            int normalizedCount = 0;
            // Walks the raw text and counts only characters that normalize to a letter. For
            // "Ca-sa" with "sa" the normalized index is 2, so the start lands on raw index 3 and
            // the end on 5, skipping the hyphen.
            for (int i = 0; i < currentText.length(); i++) {
                char c = currentText.charAt(i);
                String normalized = normalizeText(String.valueOf(c));
                if (!normalized.isEmpty()) {
                    if (normalizedCount == silabaIndex && silabaStartOriginal == -1) {
                        silabaStartOriginal = i;
                    }
                    if (normalizedCount == silabaIndex + silabaActual.length() - 1) {
                        silabaEndOriginal = i + 1;
                        break;
                    }
                    normalizedCount++;
                }
            }
        }
        
        // Dibujar cuadros de texto
        for (int i = 0; i < numBoxes; i++) {
            int x = startX + i * (BOX_WIDTH + BOX_SPACING);
            int y = startY;
            
            // The cursor box is drawn lighter; the extra free box lets the cursor sit after the
            // last character.
            int backgroundColor = (i == cursorPos) ? 0x88555555 : 0x88333333;
            context.method_25294(x, y, x + BOX_WIDTH, y + BOX_HEIGHT, backgroundColor);
            
            if (i < currentText.length()) {
                char c = currentText.charAt(i);
                String letter = String.valueOf(c);
                int textColor = 0xFFFFFF;
                
                // Lógica para colorear: verde si estamos dentro del rango de la sílaba
                if (silabaStartOriginal != -1 && i >= silabaStartOriginal && i < silabaEndOriginal) {
                    textColor = 0x00FF00; // Verde para las letras de la sílaba
                }

                int letterWidth = textRenderer.method_1727(letter);
                int letterX = x + (BOX_WIDTH - letterWidth) / 2;
                int letterY = y + 4;
                
                context.method_51433(textRenderer, letter, letterX, letterY, textColor, false);
            }
            
            // Integer division by 500 flips every half second, so the cursor bar shows for 500 ms
            // and then hides for 500 ms.
            if (i == cursorPos && System.currentTimeMillis() / 500 % 2 == 0) {
                context.method_25294(x + 1, y + 1, x + 2, y + BOX_HEIGHT - 1, 0xFFFFFFFF);
            }
        }
    }
    
    private String normalizeText(String text) {
        if (text == null || text.isEmpty()) return "";
        
        text = text.toLowerCase();
        text = Normalizer.normalize(text, Normalizer.Form.NFD);
        text = text.replaceAll("\\p{M}", "");
        text = text.replaceAll("[^a-z]", "");
        
        return text;
    }
}
