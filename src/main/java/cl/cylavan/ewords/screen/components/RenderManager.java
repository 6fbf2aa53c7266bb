package cl.cylavan.ewords.screen.components;

import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Coordina el renderizado de todos los componentes visuales del juego.
 */
public class RenderManager {
    
    private final GameStateManager gameState;
    private final TopBarRenderer topBarRenderer;
    private final LetterBoxesRenderer letterBoxesRenderer;
    private final HeartsRenderer heartsRenderer;
    private final LetterGridRenderer letterGridRenderer;
    
    /**
     * The four renderers are built once and share this GameStateManager. render() draws the top
     * bar first and the letter grid last, so where they overlap, later ones cover earlier ones.
     */
    public RenderManager(GameStateManager gameState) {
        this.gameState = gameState;
        this.topBarRenderer = new TopBarRenderer(gameState);
        this.letterBoxesRenderer = new LetterBoxesRenderer(gameState);
        this.heartsRenderer = new HeartsRenderer(gameState);
        this.letterGridRenderer = new LetterGridRenderer(gameState);
    }
    
    /**
     * Renderiza todos los componentes visuales del juego.
     */
    public void render(class_332 context, int width, int height, class_327 textRenderer, long tiempoTranscurrido) {
        // 1. Barra superior (Timer + Sílaba + Turno otro jugador)
        topBarRenderer.render(context, width, height, textRenderer, tiempoTranscurrido);
        
        // 2. Cajas de letras
        letterBoxesRenderer.render(context, width, height, textRenderer);
        
        // 3. Vidas/Corazones
        heartsRenderer.render(context, width, height);
        
        // 4. Cuadrícula de letras
        letterGridRenderer.render(context, width, height, textRenderer);
    }
}
