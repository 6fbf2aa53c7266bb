/*
 * Draws the available letters as a two-column grid at the right edge, vertically centered, with
 * obtained letters in orange and the rest in gray. Each letter is drawn in uppercase at 1.5 scale
 * over a dark shadow offset by one unit.
 */
package cl.cylavan.ewords.screen.components;

import java.util.Set;

import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Renderiza la cuadrícula de letras disponibles, resaltando las obtenidas
 */
public class LetterGridRenderer {
    private final GameStateManager gameState;
    
    public LetterGridRenderer(GameStateManager gameState) {
        this.gameState = gameState;
    }
    
    public void render(class_332 context, int width, int height, class_327 textRenderer) {
        int gridBoxSize = 20;
        int gridSpacing = 3;
        int columns = 2;
        String letrasDisponibles = gameState.getLetrasDisponibles();
        // 21 letters in 2 columns give ceil(10.5) = 11 rows, and the last row holds one letter.
        int rows = (int) Math.ceil((double) letrasDisponibles.length() / columns);

        int gridWidth = (gridBoxSize * columns) + (gridSpacing * (columns - 1));
        // With 11 rows the grid is 11*20 + 10*3 = 250 px tall and 2*20 + 3 = 43 px wide.
        int gridHeight = (gridBoxSize * rows) + (gridSpacing * (rows - 1));

        int margin = 30;

        // The grid's right edge sits margin pixels in from the right side of the screen.
        int startX = width - gridWidth - margin;
        int startY = (height - gridHeight) / 2; // centrada verticalmente
        
        Set<Character> letrasObtenidas = gameState.getLetrasObtenidas();
        
        for (int i = 0; i < letrasDisponibles.length(); i++) {
            char letra = letrasDisponibles.charAt(i);
            int col = i % columns;
            int row = i / columns;
            
            int x = startX + col * (gridBoxSize + gridSpacing);
            int y = startY + row * (gridBoxSize + gridSpacing);
            
            // Obtained letters must be lowercase to match, because letrasDisponibles is lowercase.
            boolean letraObtenida = letrasObtenidas.contains(letra);
            
            int backgroundColor = letraObtenida ? 0xFFFF8800 : 0xFF333333;
            context.method_25294(x, y, x + gridBoxSize, y + gridBoxSize, backgroundColor);
            
            int borderColor = letraObtenida ? 0xFFFFAA00 : 0xFF555555;
            // Four 1 px rectangles over the box edges make the border.
            context.method_25294(x, y, x + gridBoxSize, y + 1, borderColor);
            context.method_25294(x, y + gridBoxSize - 1, x + gridBoxSize, y + gridBoxSize, borderColor);
            context.method_25294(x, y, x + 1, y + gridBoxSize, borderColor);
            context.method_25294(x + gridBoxSize - 1, y, x + gridBoxSize, y + gridBoxSize, borderColor);
            
            String letraStr = String.valueOf(letra).toUpperCase();
            float letraScale = 1.5f;
            // Width and the fixed 8 px height are scaled by 1.5 before centering, because the
            // letter is drawn under the scaled transform.
            int letterWidth = (int)(textRenderer.method_1727(letraStr) * letraScale);
            int letterHeight = (int)(8 * letraScale); // Altura aproximada del texto
            int letterX = x + (gridBoxSize - letterWidth) / 2;
            int letterY = y + (gridBoxSize - letterHeight) / 2;
            
            context.method_51448().method_22903();
            context.method_51448().method_46416(letterX, letterY, 0.0F);
            context.method_51448().method_22905(letraScale, letraScale, 1.0F);
            // The shadow is drawn first, one unit down and to the right, so the white letter
            // covers it.
            context.method_51433(textRenderer, letraStr, 1, 1, 0x88000000, false);
            context.method_51433(textRenderer, letraStr, 0, 0, 0xFFFFFFFF, false);
            context.method_51448().method_22909();
        }
    }
}
