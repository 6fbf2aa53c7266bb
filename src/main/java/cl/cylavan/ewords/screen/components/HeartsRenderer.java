/*
 * Draws a centered row of hearts near the bottom, one slot per maximum life, with a full heart
 * drawn over the container for each remaining life.
 */
package cl.cylavan.ewords.screen.components;

import net.minecraft.class_2960;
import net.minecraft.class_332;

/**
 * Renderiza las vidas del jugador como corazones
 */
public class HeartsRenderer {
    private final GameStateManager gameState;
    
    private static final class_2960 HEARTS_FULL = class_2960.method_43902("minecraft", "textures/gui/sprites/hud/heart/full.png");
    private static final class_2960 HEARTS_CONTAINER = class_2960.method_43902("minecraft", "textures/gui/sprites/hud/heart/container.png");

    public HeartsRenderer(GameStateManager gameState) {
        this.gameState = gameState;
    }
    
    public void render(class_332 context, int width, int height) {
        int heartSize = 9;
        float heartScale = 1.5f;
        // 9 times 1.5 is 13.5, truncated to 13 for the layout, while the texture itself is drawn
        // at the full 1.5 scale.
        int scaledHeartSize = (int)(heartSize * heartScale);
        int heartSpacing = 6;
        int vidasMaximas = gameState.getVidasMaximas();
        int vidas = gameState.getVidas();
        
        // For 3 maximum lives the row is 3*13 + 2*6 = 51 px wide, centered by halving the leftover
        // width.
        int totalWidth = (scaledHeartSize * vidasMaximas) + (heartSpacing * (vidasMaximas - 1));
        int startX = (width - totalWidth) / 2;
        int startY = height - 20 - 34; // 34px por encima de un margen inferior de 20px
        
        // Dibujar vidas
        for (int i = 0; i < vidasMaximas; i++) {
            int x = startX + i * (scaledHeartSize + heartSpacing);
            
            // Moves the origin to the slot and scales it, so textures draw at 0,0 with their 9 px
            // size. The matching call after drawing undoes this so offsets do not pile up across
            // hearts.
            context.method_51448().method_22903();
            context.method_51448().method_46416(x, startY, 0.0F);
            context.method_51448().method_22905(heartScale, heartScale, 1.0f);
            
            context.method_25290(HEARTS_CONTAINER, 0, 0, 0.0F, 0.0F, heartSize, heartSize, heartSize, heartSize);
            
            // With vidas 2 of 3, slots 0 and 1 get a full heart and slot 2 shows only the
            // container.
            if (i < vidas) {
                context.method_25290(HEARTS_FULL, 0, 0, 0.0F, 0.0F, heartSize, heartSize, heartSize, heartSize);
            }
            
            context.method_51448().method_22909();
        }
    }
}
