/*
 * Runs one shared word game on the server: a single lazily created instance holds the turn order,
 * lives, collected letters, live typed text and the words already played. iniciarPartida resets
 * everything and opens the first turn. procesarRespuesta then drives play: a success registers the
 * word and moves the turn on, a timeout costs a life, and a plain failure leaves the turn where it
 * is. Each turn start sends a full state packet to each player in the server's player list and
 * tags the current participant with EnTurno. Losing the last life removes the player, and if two
 * were left the survivor gets GAME_END before all state is cleared.
 */
package cl.cylavan.ewords.server;

import cl.cylavan.ewords.network.EwordsNetworking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class GameManager {
    /**
     * Created on the first getInstance call; every caller, WordValidator included, reads and
     * writes this same game state through it.
     */
    private static GameManager instance;

    /**
     * Turn order of participants. jugadorActualIndex points into this list, so any removal must
     * re-align the index, as eliminarJugador does.
     */
    private final List<UUID> jugadores = new ArrayList<>();
    private final Map<UUID, String> nombresJugadores = new HashMap<>();
    /**
     * The entry is deleted when a player is eliminated, and estaMuerto relies on that absence.
     */
    private final Map<UUID, Integer> vidasJugadores = new HashMap<>(); // Lives tracking
    /**
     * A player's set is emptied again after it reaches 21 letters, and that player gets a bonus
     * life.
     */
    private final Map<UUID, Set<Character>> letrasObtenidas = new HashMap<>(); // Accumulated letters per player
    /**
     * The whole map is sent inside every state packet, so each entry reaches every client.
     */
    private final Map<UUID, String> textoActualJugadores = new HashMap<>(); // Text being typed in real-time
    /**
     * Words are stored lowercased and trimmed, and the set is emptied both at game start and at
     * cleanup.
     */
    private final Set<String> palabrasUsadas = new HashSet<>(); // Palabras ya utilizadas en la partida

    /**
     * Reset to "" on every turn change, so each new turn starts without a syllable until
     * setSilabaActual is called.
     */
    private String silabaActual = "";
    private int jugadorActualIndex = 0;
    /**
     * Upper bound for the bonus life, and the maximum sent next to current lives in each lives
     * entry.
     */
    private int vidasPorJugador;
    /**
     * Sent to clients unchanged. Timeouts reach this class only as the porTimeout flag of
     * procesarRespuesta.
     */
    private long tiempoMaximoRespuesta;
    private boolean partidaActiva = false;
    /**
     * Taken from the first player when a game starts and null before that, which the storage
     * helpers check.
     */
    private MinecraftServer server;

    public static GameManager getInstance() {
        if (instance == null) {
            instance = new GameManager();
        }
        return instance;
    }

    /**
     * Wipes the previous game, then registers players in list order with full lives, no letters
     * and empty text, and starts the first turn. The list must not be empty, because the server is
     * read from its first element. A player listed twice would take two turn slots but share one
     * map entry.
     */
    public void iniciarPartida(List<class_3222> jugadoresEntidades, int vidas, long tiempoMaximo) {
        // Clear previous game data
        jugadores.clear();
        nombresJugadores.clear();
        vidasJugadores.clear();
        letrasObtenidas.clear();
        textoActualJugadores.clear();
        palabrasUsadas.clear(); // Limpiar palabras usadas
        silabaActual = "";
        jugadorActualIndex = 0;
        vidasPorJugador = vidas;
        tiempoMaximoRespuesta = tiempoMaximo;
        partidaActiva = true;

        // Keeps the server so later calls that receive no player can still reach the player list
        // and the command dispatcher.
        this.server = jugadoresEntidades.get(0).method_5682();

        // Initialize players
        for (class_3222 jugador : jugadoresEntidades) {
            UUID uuid = jugador.method_5667();
            jugadores.add(uuid);
            nombresJugadores.put(uuid, jugador.method_5477().getString());
            vidasJugadores.put(uuid, vidas);
            letrasObtenidas.put(uuid, new HashSet<>()); // Initialize empty letter set
            textoActualJugadores.put(uuid, "");
        }

        System.out.println("[GameManager] Partida iniciada con " + jugadores.size() + " jugadores");
        // With the index just reset to 0, the first player in the given list takes the first turn.
        iniciarTurnoActual();
    }

    /**
     * Verifica si una palabra ya ha sido utilizada en la partida actual
     */
    public boolean palabraYaUsada(String palabra) {
        // Null or empty input is never reported as used.
        if (palabra == null || palabra.isEmpty()) {
            return false;
        }
        
        // Normalizar para comparación (minúsculas, sin espacios extra)
        String palabraNormalizada = palabra.toLowerCase().trim();
        // Matches the lowercase-and-trim form that registrarPalabraUsada stores, so " Casa " finds
        // a stored "casa".
        return palabrasUsadas.contains(palabraNormalizada);
    }

    /**
     * Registra una palabra como usada en la partida
     */
    public boolean registrarPalabraUsada(String palabra) {
        if (palabra == null || palabra.isEmpty()) {
            return false;
        }

        // Normalizar antes de guardar
        String palabraNormalizada = palabra.toLowerCase().trim();
        // Set.add returns false when the word is already present, so the result tells the caller
        // whether the word was new. A repeat is only logged here, not rejected.
        boolean agregada = palabrasUsadas.add(palabraNormalizada);
        
        if (agregada) {
            System.out.println("[GameManager] Palabra registrada como usada: " + palabraNormalizada 
                + " (Total: " + palabrasUsadas.size() + " palabras)");
        } else {
            System.out.println("[GameManager] \u26a0\ufe0f Intento de usar palabra repetida: " + palabraNormalizada);
        }
        
        return agregada;
    }

    /**
     * Obtiene una copia del conjunto de palabras ya utilizadas
     */
    public Set<String> getPalabrasUsadas() {
        // Hands out a copy, so callers cannot change the game's own set.
        return new HashSet<>(palabrasUsadas);
    }

    /**
     * Obtiene la cantidad de palabras usadas en la partida
     */
    public int getCantidadPalabrasUsadas() {
        return palabrasUsadas.size();
    }

    /**
     * Ignored outside an active game. Stores the text under any UUID, participant or not, and
     * sends SYNC_TYPING to each player in the server's list so clients can mirror typing as it
     * happens.
     */
    public void actualizarTextoJugador(UUID jugadorUuid, String texto) {
        if (!partidaActiva) return;

        textoActualJugadores.put(jugadorUuid, texto);

        // Sync with ALL players
        class_2540 buf = PacketByteBufs.create();
        // The payload is the UUID first and then the text, and receivers must read it in that
        // order.
        buf.method_10797(jugadorUuid);
        buf.method_10814(texto);

        for (class_3222 jugador : server.method_3760().method_14571()) {
            ServerPlayNetworking.send(jugador, EwordsNetworking.SYNC_TYPING, buf);
        }

        System.out
                .println("[GameManager] Texto actualizado para " + jugadorUuid + " y enviado a "
                + server.method_3760().method_14571().size()+" jugadores");
    }

    public String getTextoJugador(UUID jugadorUuid) {
        return textoActualJugadores.getOrDefault(jugadorUuid, "");
    }

    public void limpiarTextoJugador(UUID jugadorUuid) {
        // Clearing goes through the same broadcast, so clients see the field emptied as well.
        actualizarTextoJugador(jugadorUuid, "");
    }

    public void setSilabaActual(String silaba) {
        this.silabaActual = silaba;
        // Also copies the syllable into command storage, so commands and datapacks can read it.
        exponerSilabaEnStorage(silaba);
    }

    public String getSilabaActual() {
        return silabaActual;
    }

    /**
     * Sends one OPEN_SCREEN packet per player in the server's list. The layout is: own lives
     * (int), answer time (long), whether it is the receiver's turn (boolean), current player's
     * name, own letter count and letters, then the typed-text count with UUID/text pairs, then the
     * lives count with UUID/current/max triples, and finally the syllable.
     */
    private void iniciarTurnoActual() {
        if (!partidaActiva || jugadores.isEmpty())
            return;

        UUID jugadorActualUuid = jugadores.get(jugadorActualIndex);
        String nombreJugadorActual = nombresJugadores.get(jugadorActualUuid);

        System.out.println("[GameManager] Turno de: " + nombreJugadorActual);

        // Enviar tag EnTurno
        marcarJugadorEnTurno(jugadorActualUuid);

        // Send state to all players
        for (class_3222 jugador : server.method_3760().method_14571()) {
            UUID jugadorUuid = jugador.method_5667();
            // A new buffer is built for each receiver because the opening fields differ from
            // player to player.
            class_2540 buf = PacketByteBufs.create();
            if (jugadores.contains(jugadorUuid)) {
                buf.method_53002(vidasJugadores.get(jugadorUuid));
                buf.method_52974(tiempoMaximoRespuesta);
                buf.method_52964(jugadorUuid.equals(jugadorActualUuid));
                buf.method_10814(nombreJugadorActual);
                Set<Character> letras = letrasObtenidas.get(jugadorUuid);
                buf.method_53002(letras.size());
                for (Character c : letras) {
                    buf.method_53004(c);
                }
            } else {
                // A non-participant gets 0 lives, never has the turn and has no letters, but still
                // receives the shared sections below.
                buf.method_53002(0);
                buf.method_52974(tiempoMaximoRespuesta);
                buf.method_52964(false);
                buf.method_10814(nombreJugadorActual);
                buf.method_53002(0);
            }

            // Enviar texto actual de TODOS los jugadores
            buf.method_53002(textoActualJugadores.size());
            for (Map.Entry<UUID, String> entry : textoActualJugadores.entrySet()) {
                buf.method_10797(entry.getKey());
                buf.method_10814(entry.getValue());
            }

            // Enviar vidas de TODOS los jugadores
            buf.method_53002(vidasJugadores.size());
            for (Map.Entry<UUID, Integer> entry : vidasJugadores.entrySet()) {
                UUID uuidJugador = entry.getKey();
                int vidasActuales = entry.getValue();

                buf.method_10797(uuidJugador);
                buf.method_53002(vidasActuales); // Vidas actuales
                buf.method_53002(vidasPorJugador); // Vidas máximas
            }

            // Right after a turn change this is "", because pasarSiguienteTurno clears it before
            // calling here.
            buf.method_10814(silabaActual);
            ServerPlayNetworking.send(jugador, EwordsNetworking.OPEN_SCREEN, buf);
        }

        System.out.println("[GameManager] Estado enviado a " +
                server.method_3760().method_14571().size() + " jugadores");
    }

    /**
     * Restarts the turn for whoever now sits at the current index without moving it.
     * eliminarJugador relies on this because the removal has already shifted the next player into
     * that slot.
     */
    private void pasarSiguienteTurno() {
        if (!partidaActiva || jugadores.isEmpty())
            return;

        silabaActual = "";
        iniciarTurnoActual();
    }

    private void avanzarTurno() {
        if (!partidaActiva || jugadores.isEmpty())
            return;

        // The index wraps around, so with 3 players index 2 goes to 0.
        jugadorActualIndex = (jugadorActualIndex + 1) % jugadores.size();
        pasarSiguienteTurno();
    }

    /**
     * Only the current player's answers count; any other caller is ignored. For example, with 3
     * lives a timeout leaves 2 and passes the turn.
     */
    public void procesarRespuesta(UUID jugadorUuid, boolean exito, boolean porTimeout) {
        if (!partidaActiva)
            return;

        if (!esJugadorActual(jugadorUuid)) {
            return;
        }

        System.out.println("[GameManager] Respuesta de " + nombresJugadores.get(jugadorUuid) +
                " | Exito=" + exito + " | Timeout=" + porTimeout);

        if (porTimeout) {
            boolean eliminado = restarVida(jugadorUuid);
            // A true result means eliminarJugador has already started the next turn or ended the
            // game, so advancing here as well would skip a player.
            if (!eliminado) {
                avanzarTurno();
            }
            return;
        }

        if (exito) {
            // Registrar la palabra como usada antes de limpiar el texto
            String palabraUsada = WordValidator.normalizeText(getTextoJugador(jugadorUuid));
            registrarPalabraUsada(palabraUsada);
            
            limpiarTextoJugador(jugadorUuid);
            avanzarTurno();
        } else {
            // A wrong answer without a timeout costs no life, and the same player keeps the turn
            // with an empty field.
            limpiarTextoJugador(jugadorUuid);
        }
    }

    public void agregarLetrasJugador(UUID jugadorUuid, Set<Character> nuevasLetras) {
        // Players not in the current game are ignored.
        Set<Character> letras = letrasObtenidas.get(jugadorUuid);
        if (letras == null)
            return;

        letras.addAll(nuevasLetras);
        System.out.println("[GameManager] Jugador " + nombresJugadores.get(jugadorUuid) +
                " ahora tiene " + letras.size() + " letras");

        // Check if player completed all letters (21 unique letters)
        if (letras.size() >= 21) {
            System.out.println("[GameManager] \u00a1" + nombresJugadores.get(jugadorUuid) +
                    " complet\u00f3 todas las letras!");
            letras.clear();

            // Bonus: Restore 1 life
            int vidasActuales = vidasJugadores.get(jugadorUuid);
            vidasJugadores.put(jugadorUuid, Math.min(vidasActuales + 1, vidasPorJugador));
        }
    }

    public Set<Character> getLetrasJugador(UUID jugadorUuid) {
        // For a participant this is the game's own set, so changes to it change the game; anyone
        // else gets a new empty set.
        return letrasObtenidas.getOrDefault(jugadorUuid, new HashSet<>());
    }

    /**
     * Expects a lives entry for the player, since the unboxing needs one. Going from 1 life to 0
     * triggers elimination, and the return value tells the caller whether that happened.
     */
    private boolean restarVida(UUID jugadorUuid) {
        int vidas = vidasJugadores.get(jugadorUuid) - 1;
        vidasJugadores.put(jugadorUuid, vidas);

        System.out.println("[GameManager] " + nombresJugadores.get(jugadorUuid) +
                " pierde vida. Vidas restantes: " + vidas);

        // SIEMPRE eliminar, independientemente del número de jugadores
        if (vidas <= 0) {
            eliminarJugador(jugadorUuid);
            return true; // Indica que el jugador fue eliminado
        }

        return false; // El jugador no fue eliminado
    }

    /**
     * True for eliminated players, for UUIDs that never joined, and for everyone once
     * limpiarPartida has run.
     */
    public boolean estaMuerto(UUID uuid) {
        return !vidasJugadores.containsKey(uuid);
    }

    /**
     * Announces lives 0 to everyone, closes the eliminated player's screen, then deletes that
     * player from every map except the typed text, which is only emptied. It then ends the game or
     * re-aligns the turn index and restarts the turn.
     */
    public void eliminarJugador(UUID jugadorUuid) {
        System.out.println("[GameManager] ========================================");
        System.out.println("[GameManager] ELIMINANDO JUGADOR: " + nombresJugadores.get(jugadorUuid));
        System.out.println("[GameManager] ========================================");

        String nombreEliminado = nombresJugadores.get(jugadorUuid);
        int indexEliminado = jugadores.indexOf(jugadorUuid);

        // PRIMERO VERIFICAR SI HAY GANADOR ANTES DE HACER CAMBIOS
        boolean hayGanador = (jugadores.size() == 2); // Si solo hay 2, eliminando 1 queda 1 ganador
        UUID ganadorUuid = null;

        if (hayGanador) {
            // Buscar el ganador (el que NO sea el eliminado)
            for (UUID uuid : jugadores) {
                if (!uuid.equals(jugadorUuid)) {
                    ganadorUuid = uuid;
                    break;
                }
            }
            System.out.println("[GameManager] Hay ganador: " + nombresJugadores.get(ganadorUuid));
        }

        // Marcar la vida como 0 EN EL SERVIDOR
        vidasJugadores.put(jugadorUuid, 0);

        // PRIMERO enviar UPDATE_VIDAS a TODOS
        class_2540 vidaBuf = PacketByteBufs.create();
        vidaBuf.method_10797(jugadorUuid);
        vidaBuf.method_53002(0); // Vidas = 0
        vidaBuf.method_53002(vidasPorJugador); // Informa las vidas máximas

        for (class_3222 jugador : server.method_3760().method_14571()) {
            ServerPlayNetworking.send(jugador, EwordsNetworking.UPDATE_VIDAS, vidaBuf);
        }

        System.out.println("[GameManager] \u2705 Vidas 0 enviadas a todos para " + nombreEliminado);

        // LUEGO cerrar pantalla del jugador eliminado
        class_3222 jugadorEliminado = server.method_3760().method_14602(jugadorUuid);
        // An offline player gives null, so the screen close and tag removal only happen when the
        // player is online.
        if (jugadorEliminado != null) {
            class_2540 closeBuf = PacketByteBufs.create();
            closeBuf.method_52964(true);
            ServerPlayNetworking.send(jugadorEliminado, EwordsNetworking.CLOSE_SCREEN, closeBuf);
            jugadorEliminado.method_5752().remove("EnTurno");
            System.out.println("[GameManager] \u2705 CLOSE_SCREEN enviado a " + nombreEliminado);
        }

        // Limpiar texto
        limpiarTextoJugador(jugadorUuid);

        // Eliminar del juego
        jugadores.remove(jugadorUuid);
        vidasJugadores.remove(jugadorUuid);
        nombresJugadores.remove(jugadorUuid);
        letrasObtenidas.remove(jugadorUuid);

        System.out.println("[GameManager] Jugadores restantes: " + jugadores.size());

        // Si había ganador, finalizar
        if (hayGanador && ganadorUuid != null) {
            System.out.println("[GameManager] Finalizando partida con ganador");
            finalizarPartidaConGanador(ganadorUuid);
            return;
        }

        // Si no quedan jugadores (caso raro)
        if (jugadores.isEmpty()) {
            System.out.println("[GameManager] No quedan jugadores");
            finalizarPartidaSinGanador();
            return;
        }

        // Continuar con el juego - ajustar índice
        if (indexEliminado < jugadorActualIndex) {
            jugadorActualIndex--;
        }
        if (jugadorActualIndex >= jugadores.size()) {
            jugadorActualIndex = 0;
        }

        System.out.println("[GameManager] Avanzando al siguiente turno");
        // The index is not advanced here, because the removal already moved the next player into
        // the current slot.
        pasarSiguienteTurno();
    }

    /**
     * GAME_END has an empty payload and goes only to the winner; in the two-player case the loser
     * already received CLOSE_SCREEN from eliminarJugador.
     */
    private void finalizarPartidaConGanador(UUID ganadorUuid) {
        System.out.println("[GameManager] ======== GANADOR DETECTADO ========");
        System.out.println("[GameManager] \u00a1Ganador: " + nombresJugadores.get(ganadorUuid) + "!");
        System.out.println("[GameManager] Total palabras usadas: " + palabrasUsadas.size()); // Log de palabras usadas
        System.out.println("[GameManager] ==================================");

        // Enviar GAME_END
        class_3222 ganador = server.method_3760().method_14602(ganadorUuid);
        if (ganador != null) {
            ServerPlayNetworking.send(ganador, EwordsNetworking.GAME_END, PacketByteBufs.create());
            System.out.println("[GameManager] \u2705 GAME_END enviado a " + nombresJugadores.get(ganadorUuid));
        }

        // Limpiar DESPUÉS de enviar
        limpiarPartida();
    }

    /**
     * Sends CLOSE_SCREEN with false to the participants still listed, looping over a copy of the
     * list.
     */
    private void finalizarPartidaSinGanador() {
        System.out.println("[GameManager] Partida terminada sin ganador");

        // Cerrar pantalla de todos
        for (UUID uuid : new ArrayList<>(jugadores)) {
            class_3222 jugador = server.method_3760().method_14602(uuid);
            if (jugador != null) {
                class_2540 closeBuf = PacketByteBufs.create();
                closeBuf.method_52964(false);
                ServerPlayNetworking.send(jugador, EwordsNetworking.CLOSE_SCREEN, closeBuf);
            }
        }

        limpiarPartida();
    }

    private void limpiarPartida() {
        // Tags and storage are cleared first, because limpiarTagsTurno walks the participant list
        // that the next lines empty.
        limpiarTagsTurno();
        limpiarStorage();

        jugadores.clear();
        vidasJugadores.clear();
        nombresJugadores.clear();
        letrasObtenidas.clear();
        textoActualJugadores.clear();
        palabrasUsadas.clear(); // Limpiar palabras usadas
        silabaActual = "";
        partidaActiva = false;
        jugadorActualIndex = 0;

        System.out.println("[GameManager] \u2705 Partida limpiada completamente");
    }

    /**
     * Only online participants are touched; the EnTurno tag goes to the current one and is taken
     * off all others.
     */
    private void marcarJugadorEnTurno(UUID jugadorActualUuid) {
        for (UUID uuid : jugadores) {
            class_3222 jugador = server.method_3760().method_14602(uuid);
            if (jugador != null) {
                Set<String> tags = jugador.method_5752();
                if (uuid.equals(jugadorActualUuid)) {
                    tags.add("EnTurno");
                    System.out.println("[GameManager] \u2705 Tag 'EnTurno' a\u00f1adido a " + nombresJugadores.get(uuid));
                } else {
                    tags.remove("EnTurno");
                }
            }
        }
    }

    private void limpiarTagsTurno() {
        for (UUID uuid : jugadores) {
            class_3222 jugador = server.method_3760().method_14602(uuid);
            if (jugador != null) {
                jugador.method_5752().remove("EnTurno");
            }
        }
    }

    /**
     * False outside an active game or when no participants remain, so the index lookup never runs
     * on an empty list.
     */
    public boolean esJugadorActual(UUID jugadorUuid) {
        return partidaActiva && !jugadores.isEmpty() &&
                jugadores.get(jugadorActualIndex).equals(jugadorUuid);
    }

    /**
     * Backslashes are doubled before quotes are escaped, so the backslashes added for quotes are
     * not doubled again. For example a"b becomes a\"b.
     */
    private void exponerSilabaEnStorage(String silaba) {
        if (server == null)
            return;

        // Escapar barras invertidas y comillas para el literal NBT
        String silabaSegura = silaba.replace("\\", "\\\\").replace("\"", "\\\"");
        // For the syllable ca this builds: data modify storage ewords:game silaba set value "ca",
        // which runs with the server's own command source.
        String comando = String.format(
                "data modify storage ewords:game silaba set value \"%s\"",
                silabaSegura);

        server.method_3734().method_44252(
                server.method_3739(),
                comando);

        System.out.println("[GameManager] \u2705 S\u00edlaba '" + silaba + "' guardada en storage");
    }

    private void limpiarStorage() {
        if (server == null)
            return;

        // Deletes the silaba key that exponerSilabaEnStorage wrote.
        server.method_3734().method_44252(
                server.method_3739(),
                "data remove storage ewords:game silaba");
    }

    public boolean esPartidaActiva() {
        return partidaActiva;
    }

    public int getVidasJugador(UUID jugadorUuid) {
        // Eliminated or unknown players read as 0 lives.
        return vidasJugadores.getOrDefault(jugadorUuid, 0);
    }

    public List<UUID> getJugadores() {
        // Returns a copy, so callers cannot change the turn order.
        return new ArrayList<>(jugadores);
    }
}
