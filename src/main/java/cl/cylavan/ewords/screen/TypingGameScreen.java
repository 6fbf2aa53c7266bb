/*
 * Runs the client side of the typing game by wiring one GameStateManager into the input, render,
 * overlay, sound and network helpers, so they all read and change the same state. Typed characters
 * and keys go to InputHandler, which edits the shared text and sends it out. Server events arrive
 * through the public methods here: turn updates, syllables, validation results, elimination and
 * the winner. Each draw call first advances the turn timer and fires a timeout once the limit
 * passes, then draws the game and any active overlay.
 */
package cl.cylavan.ewords.screen;

import cl.cylavan.ewords.client.PlayerTextRenderer;
import cl.cylavan.ewords.screen.components.GameStateManager;
import cl.cylavan.ewords.screen.components.InputHandler;
import cl.cylavan.ewords.screen.components.NetworkHandler;
import cl.cylavan.ewords.screen.components.OverlayManager;
import cl.cylavan.ewords.screen.components.RenderManager;
import cl.cylavan.ewords.screen.components.SoundManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Pantalla del juego de escritura.
 * Cada componente tiene una responsabilidad específica.
 */
public class TypingGameScreen extends class_437 {
    
    /**
     * The components built in the constructor all receive this same instance, so no state is
     * copied between them.
     */
    private final GameStateManager gameState;
    private final InputHandler inputHandler;
    private final NetworkHandler networkHandler;
    private final RenderManager renderManager;
    private final OverlayManager overlayManager;
    private final SoundManager soundManager;
    
    /**
     * Starts with no obtained letters and an empty syllable; GameStateManager shows a placeholder
     * syllable when it is this player's turn.
     */
    public TypingGameScreen(int vidasIniciales, long tiempoMaximo, boolean esMiTurno, 
        String nombreJugadorActual) {
        this(vidasIniciales, tiempoMaximo, esMiTurno, nombreJugadorActual,
        new HashSet<>(), "");
    }
    
    public TypingGameScreen(int vidasIniciales, long tiempoMaximo, boolean esMiTurno, 
    String nombreJugadorActual, Set<Character> letrasObtenidas, String silabaActual) {
        super(class_2561.method_43470("EWords"));
        
        this.gameState = new GameStateManager(vidasIniciales, tiempoMaximo, esMiTurno, 
        nombreJugadorActual, letrasObtenidas, silabaActual);
        this.networkHandler = new NetworkHandler();
        this.inputHandler = new InputHandler(gameState, networkHandler);
        this.renderManager = new RenderManager(gameState);
        this.overlayManager = new OverlayManager(gameState);
        this.soundManager = new SoundManager();
        
        System.out.println("[TypingGameScreen] Creada - Es mi turno: " + esMiTurno + 
        ", Jugador actual: " + nombreJugadorActual +
        ", Letras: " + letrasObtenidas.size() + 
        ", Sílaba: " + silabaActual);
    }
    
    public boolean puedeSerCerrada() {
        return gameState.puedeSerCerrada();
    }
    
    public void marcarComoEliminado() {
        System.out.println("[TypingGameScreen] ====== JUGADOR ELIMINADO ======");
        // The flag is set before the overlay starts, so puedeActualizarse returns false and later
        // actualizarTurno calls are ignored while the elimination overlay plays.
        gameState.marcarComoEliminado();
        overlayManager.mostrarOverlayEliminacion(() -> {
            if (field_22787 != null) {
                // When the overlay finishes, the close is handed to field_22787.execute; the null
                // check skips the close when field_22787 is unset.
                field_22787.execute(() -> {
                    System.out.println("[TypingGameScreen] Cerrando pantalla después de eliminación");
                    field_22787.method_1507(null);
                });
            }
        });
    }
    
    public void actualizarTurno(boolean esMiTurno, String nombreJugadorActual, 
        int vidas, Set<Character> letrasObtenidas, String silabaActual) {
        if (!gameState.puedeActualizarse()) {
            System.out.println("[TypingGameScreen] Ignorando actualización");
            return;
        }
        
        gameState.actualizarTurno(esMiTurno, nombreJugadorActual, vidas, letrasObtenidas, silabaActual);
        soundManager.reiniciar();
        
        // Both field_22787 and its field_1724 can be null, so the lives reach PlayerTextRenderer
        // only when both exist.
        if (field_22787 != null && field_22787.field_1724 != null) {
            PlayerTextRenderer.setVidasJugador(field_22787.field_1724.method_5667(), vidas, gameState.getVidasMaximas());
        }
        
        System.out.println("[TypingGameScreen] Turno actualizado - Es mi turno: " + esMiTurno + 
        ", Jugador: " + nombreJugadorActual + ", Vidas: " + vidas +
        ", Letras: " + letrasObtenidas.size() + ", Sílaba: " + silabaActual);
        
        // A turn that arrives without a syllable asks the server for one, and the null or empty
        // value stays in the state until setSilabaActual runs.
        if (esMiTurno && (silabaActual == null || silabaActual.isEmpty())) {
            networkHandler.solicitarNuevaSilaba();
        }
    }
    
    public void setTextosJugadores(Map<UUID, String> textos) {
        gameState.setTextosJugadores(textos);
    }
    
    public void actualizarTextoJugador(UUID uuid, String texto) {
        gameState.actualizarTextoJugador(uuid, texto);
    }
    
    @Override
    protected void method_25426() {
        // The inicializado flag makes repeated calls leave the timer alone and skip a second
        // syllable request.
        if (!gameState.isInicializado()) {
            gameState.inicializar();
            soundManager.reiniciar();
            if (gameState.isEsMiTurno()) {
                networkHandler.solicitarNuevaSilaba();
            }
        }
    }
    
    public void setSilabaActual(String silaba) {
        gameState.setSilabaActual(silaba);
        System.out.println("[EWords Cliente] Sílaba recibida: " + silaba);
    }
    
    @Override
    public boolean method_25400(char chr, int modifiers) {
        return inputHandler.charTyped(chr, modifiers);
    }
    
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (inputHandler.keyPressed(keyCode, scanCode, modifiers)) {
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }
    
    public void procesarRespuestaValidacion(boolean exito, Set<Character> letrasPalabra) {
        System.out.println("[EWords Cliente] Resultado recibido: " + (exito ? "ÉXITO" : "FALLO"));
        
        // A success only shows the overlay and logs letrasPalabra; the obtained-letters set
        // changes only through actualizarTurno.
        if (exito) {
            System.out.println("[EWords Cliente] Letras de la palabra: " + letrasPalabra);
            overlayManager.mostrarExito();
        } else {
            System.out.println("[TypingGameScreen] Palabra incorrecta - mostrando overlay");
            overlayManager.mostrarPalabraInvalida();
            // A rejected word clears the local text and then sends the now-empty text, so the
            // server sees the cleared input.
            gameState.reiniciarTexto();
            networkHandler.enviarTextoAlServidor(gameState.getCurrentText());
        }
    }
    
    public void mostrarGanador() {
        System.out.println("[TypingGameScreen] ====== MOSTRANDO GANADOR ======");
        overlayManager.mostrarOverlayGanador(() -> {
            if (field_22787 != null) {
                field_22787.execute(() -> {
                    System.out.println("[TypingGameScreen] Cerrando pantalla después de overlay ganador");
                    field_22787.method_1507(null);
                });
            }
        });
    }
    
    @Override
    public void method_25432() {
        super.method_25432();
        PlayerTextRenderer.limpiar();
    }
    
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The timer and timeout run only while it is this player's turn, time remains, no overlay
        // shows, lives are above 0 and the player is not eliminated. If any of these fails, sound
        // updates and timeout checks stop.
        if (gameState.isEsMiTurno() && !gameState.isTiempoAgotado() && !overlayManager.isMostrandoOverlay() && gameState.getVidas() > 0 && !overlayManager.isOverlayGanador() && !gameState.isJugadorEliminado()) {
            long tiempoTranscurrido = gameState.getTiempoTranscurrido();
            
            soundManager.actualizarSonido(tiempoTranscurrido, field_22787);
            
            // The timeout fires at the first draw call at or after tiempoLimite. onTimeout then
            // sets tiempoAgotado, so the check does not fire again.
            if (tiempoTranscurrido >= gameState.getTiempoLimite()) {
                onTimeout();
            }
        }
        
        // Elapsed time is read again so the renderer still gets a value when the timer block was
        // skipped.
        long tiempoTranscurrido = gameState.getTiempoTranscurrido();
        
        renderManager.render(context, this.field_22789, this.field_22790, this.field_22793, tiempoTranscurrido);
        
        if (overlayManager.isMostrandoOverlay()) {
            overlayManager.render(context, this.field_22789, this.field_22790);
        }
    }
    
    private void onTimeout() {
        gameState.marcarTiempoAgotado();
        overlayManager.mostrarTimeout();
        networkHandler.enviarTimeout();
        
        // Lives are not decremented here, so a timeout with 1 life left counts as the last one:
        // vidas 1 marks the player eliminated, vidas 2 does not.
        if (gameState.isEsMiTurno() && gameState.getVidas() <= 1) {
            gameState.marcarComoEliminado();
        }
    }
    
    @Override
    public boolean method_25422() {
        return false;
    }
}
