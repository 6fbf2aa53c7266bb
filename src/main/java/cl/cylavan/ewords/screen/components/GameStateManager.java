/*
 * Holds the mutable state of one game screen: the typed text and cursor, the syllable, the turn
 * timer, lives, whose turn it is, the obtained letters and other players' texts. The screen and
 * its helpers share one instance, editing the text through the cursor methods and reading the rest
 * through the getters. The timer is meaningful only after inicializar, and actualizarTurno
 * restarts it on each turn change.
 */
package cl.cylavan.ewords.screen.components;

import cl.cylavan.ewords.client.PlayerTextRenderer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Gestiona el estado del juego: texto, cursor, vidas, turno, etc.
 */
public class GameStateManager {
    // Estado del texto
    private String currentText = "";
    /**
     * Insertion point in currentText; every editing method keeps it between 0 and
     * currentText.length().
     */
    private int cursorPos = 0;
    private String silabaActual;
    
    // Estado del juego
    private long startTime;
    /**
     * Milliseconds, compared against getTiempoTranscurrido.
     */
    private final long tiempoLimite;
    private boolean tiempoAgotado = false;
    private boolean inicializado = false;
    
    // Estado de jugadores
    private int vidas;
    /**
     * Fixed at the starting lives, so the heart row keeps its slot count as lives drop.
     */
    private final int vidasMaximas;
    private boolean esMiTurno;
    private String nombreJugadorActual;
    private Set<Character> letrasObtenidas = new HashSet<>();
    private Map<UUID, String> textosJugadores = new HashMap<>();
    
    // Estado de eliminación
    private boolean jugadorEliminado = false;
    
    // Constantes
    private static final int MAX_CHARS = 24;
    /**
     * The 21 letters LetterGridRenderer lays out, in this order.
     */
    private static final String LETRAS_DISPONIBLES = "abcdefghijlmnopqrstuv"; // minúsculas en orden
    
    public GameStateManager(int vidasIniciales, long tiempoMaximo, boolean esMiTurno, 
                           String nombreJugadorActual, Set<Character> letrasObtenidas, 
                           String silabaActual) {
        this.vidas = vidasIniciales;
        this.vidasMaximas = vidasIniciales;
        this.tiempoLimite = tiempoMaximo;
        this.esMiTurno = esMiTurno;
        this.nombreJugadorActual = nombreJugadorActual;
        // The set is copied so later changes to the caller's set do not reach this state.
        // silabaActual must be non-null because isEmpty is called on it.
        this.letrasObtenidas = new HashSet<>(letrasObtenidas);
        // An empty syllable becomes "..." on this player's turn and stays empty otherwise.
        this.silabaActual = silabaActual.isEmpty() ? (esMiTurno ? "..." : "") : silabaActual;
    }
    
    public void inicializar() {
        this.currentText = "";
        this.cursorPos = 0;
        this.startTime = System.currentTimeMillis();
        this.tiempoAgotado = false;
        
        // Off-turn, the syllable slot shows whose turn it is, replacing any syllable given to the
        // constructor.
        if (!esMiTurno) {
            this.silabaActual = "Turno de " + nombreJugadorActual;
        }
        
        this.inicializado = true;
    }
    
    public boolean puedeSerCerrada() {
        if (jugadorEliminado) {
            System.out.println("[GameStateManager] Permitiendo cierre - Jugador eliminado");
            return true;
        }
        return true; // Por defecto permitir cierre
    }
    
    public boolean puedeActualizarse() {
        return !jugadorEliminado;
    }
    
    public void actualizarTurno(boolean esMiTurno, String nombreJugadorActual, int vidas, 
                               Set<Character> letrasObtenidas, String silabaActual) {
        this.esMiTurno = esMiTurno;
        this.nombreJugadorActual = nombreJugadorActual;
        this.vidas = vidas;
        this.letrasObtenidas = new HashSet<>(letrasObtenidas);
        this.silabaActual = silabaActual;
        
        // Text and cursor reset only when the turn is this player's; the timer and timeout flag
        // reset on every update.
        if (esMiTurno) {
            currentText = "";
            cursorPos = 0;
        }
        
        startTime = System.currentTimeMillis();
        tiempoAgotado = false;
    }
    
    public void setTextosJugadores(Map<UUID, String> textos) {
        // Stores a copy but passes the original map to PlayerTextRenderer.
        this.textosJugadores = new HashMap<>(textos);
        PlayerTextRenderer.setTextosJugadores(textos);
    }
    
    public void actualizarTextoJugador(UUID uuid, String texto) {
        textosJugadores.put(uuid, texto);
        PlayerTextRenderer.setTextoJugador(uuid, texto);
    }
    
    public void setSilabaActual(String silaba) {
        this.silabaActual = silaba;
    }
    
    public void reiniciarTexto() {
        this.currentText = "";
        this.cursorPos = 0;
    }
    
    public void marcarTiempoAgotado() {
        this.tiempoAgotado = true;
    }
    
    public void marcarComoEliminado() {
        this.jugadorEliminado = true;
    }
    
    // Métodos para manipular el texto
    public boolean agregarCaracter(char chr) {
        if (currentText.length() < MAX_CHARS) {
            // Inserts at the cursor, not at the end: "cas" with the cursor at 1 plus 'x' gives
            // "cxas" with the cursor at 2. At MAX_CHARS (24) the character is refused and false is
            // returned.
            currentText = currentText.substring(0, cursorPos) + chr + currentText.substring(cursorPos);
            cursorPos++;
            return true;
        }
        return false;
    }
    
    public boolean borrarCaracter() {
        if (cursorPos > 0) {
            // Removes the character before the cursor and steps back; at position 0 nothing
            // changes.
            currentText = currentText.substring(0, cursorPos - 1) + currentText.substring(cursorPos);
            cursorPos--;
            return true;
        }
        return false;
    }
    
    public boolean eliminarCaracter() {
        if (cursorPos < currentText.length()) {
            // Removes the character under the cursor; the cursor stays put and now points at the
            // next character.
            currentText = currentText.substring(0, cursorPos) + currentText.substring(cursorPos + 1);
            return true;
        }
        return false;
    }
    
    public boolean moverCursorIzquierda() {
        if (cursorPos > 0) {
            cursorPos--;
            return true;
        }
        return false;
    }
    
    public boolean moverCursorDerecha() {
        if (cursorPos < currentText.length()) {
            cursorPos++;
            return true;
        }
        return false;
    }
    
    // Getters
    public String getCurrentText() { return currentText; }
    public int getCursorPos() { return cursorPos; }
    public String getSilabaActual() { return silabaActual; }
    /**
     * Before inicializar runs, startTime is 0, so this returns the whole current epoch millis.
     */
    public long getTiempoTranscurrido() { return System.currentTimeMillis() - startTime; }
    public long getTiempoLimite() { return tiempoLimite; }
    public boolean isTiempoAgotado() { return tiempoAgotado; }
    public boolean isInicializado() { return inicializado; }
    public int getVidas() { return vidas; }
    public int getVidasMaximas() { return vidasMaximas; }
    public boolean isEsMiTurno() { return esMiTurno; }
    public String getNombreJugadorActual() { return nombreJugadorActual; }
    /**
     * Returns a copy, so callers cannot change the stored set.
     */
    public Set<Character> getLetrasObtenidas() { return new HashSet<>(letrasObtenidas); }
    public boolean isJugadorEliminado() { return jugadorEliminado; }
    public int getMaxChars() { return MAX_CHARS; }
    public String getLetrasDisponibles() { return LETRAS_DISPONIBLES; }
}
