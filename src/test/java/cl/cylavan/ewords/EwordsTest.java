/*
 * Exercises the ewords mod end to end. host() starts one server and alice's client in this JVM,
 * and tests add further players as Peer socket connections. Tests start games from the console or
 * with command frames, then drive them with alice's typed input and raw channel frames. They check
 * the game state, alice's log and drawn screen, and the frames each peer received. The server and
 * alice persist across tests, so fresh() closes her screen and marks both logs, serverSaid() and
 * aliceSaid() read only past those marks, and leave() closes every peer and waits for the game to
 * end.
 */
package cl.cylavan.ewords;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import cl.cylavan.ewords.i18n.I18n;
import cl.cylavan.ewords.i18n.PlayerLanguageStore;
import cl.cylavan.ewords.network.EwordsNetworking;
import cl.cylavan.ewords.network.LanguagePacket;
import cl.cylavan.ewords.network.SoundUtils;
import cl.cylavan.ewords.screen.TypingGameScreen;
import cl.cylavan.ewords.server.GameManager;
import cl.cylavan.ewords.server.WordValidator;

import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.loader.impl.ModLoader;
import net.minecraft.class_2535;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each job through the server and the client as the stand-in programs join them: the server and
 * alice's client (es_es) in this JVM, the other players as bare connections that send the mod's
 * frames.
 */
class EwordsTest {
    /**
     * Static, so the server, its port, alice and the word lists outlive each test instance; only
     * peers and the two marks belong to one test.
     */
    static MinecraftServer server;
    static int port;
    static class_310 alice;
    static List<String> silabas;
    static List<String> palabras;
    final List<Peer> peers = new ArrayList<>();
    /**
     * Log sizes taken in fresh(); lines logged before them are skipped by serverSaid() and
     * aliceSaid(), so an earlier test's output cannot satisfy this test's checks.
     */
    int serverMark;
    int aliceMark;

    @BeforeAll
    static void host() throws Exception {
        // A server already set up is kept, so a repeat call starts nothing new.
        if (server != null) return;
        silabas = lines("silabas.csv");
        palabras = lines("palabras.csv");
        ModLoader.start("main");
        server = new MinecraftServer();
        // Port 0 is passed, and the returned port is the one alice and every Peer connect to.
        port = server.start(0);
        ModLoader.start("main", "client");
        alice = new class_310("alice", "es_es");
        alice.connect("127.0.0.1", port);
        // alice counts as joined only once the server has stored ES as her language, which her
        // es_es locale must map to.
        await("alice joins", () -> PlayerLanguageStore.getInstance().get(player("alice")) == I18n.Lang.ES);
    }

    static List<String> lines(String file) throws IOException {
        // The path is relative to the working directory, so the tests must run from the project
        // root; subList(1, size) drops each file's first line, and an empty file would make
        // subList(1, 0) throw.
        List<String> lines = Files.readAllLines(Path.of("src/main/resources/data/ewords/words/en", file));
        return lines.subList(1, lines.size());
    }

    @BeforeEach
    void fresh() {
        // The screen is cleared through alice.execute and then awaited, so no screen left by a
        // previous test is still open when this one starts.
        alice.execute(() -> alice.method_1507(null));
        await("alice's screen closed", () -> alice.field_1755 == null);
        serverMark = server.log.size();
        aliceMark = alice.log.size();
    }

    /** Once the others leave, any game ends; a winner's overlay closes alice's screen 600 ms later. */
    @AfterEach
    void leave() throws InterruptedException {
        peers.forEach(p -> p.connection.close());
        // Size 1 means only alice is still connected; the game must also be inactive before the
        // next test may start one.
        await("peers gone", () -> server.method_3760().method_14571().size() == 1 && !game().esPartidaActiva());
        // 700 ms is 100 ms past the overlay delay, so the screen closes here and not inside the
        // next test's fresh().
        Thread.sleep(700);
    }

    @Test
    void serverLoadsTheModAndTheWordLists() {
        // The ewords node hangs off the dispatcher's root only if the mod registered its command
        // on this server.
        assertTrue(server.method_3734().method_9235().getRoot().getChild("ewords") != null);
        assertTrue(WordValidator.estanDatosListo());
        assertTrue(silabas.contains(WordValidator.obtenerSilabaAleatoria()));
        assertTrue(WordValidator.validarPalabra(wordWith(""), "").isExito());
    }

    @Test
    void clientLocaleReachesTheServer() throws IOException {
        Peer bob = peer("bob");
        // bob writes the LanguagePacket bytes himself on the packet's ID channel; es_cl must map
        // to ES and en_us to EN.
        bob.connection.send(LanguagePacket.ID.toString(), LanguagePacket.createPacket("es_cl"));
        await("bob's locale", () -> PlayerLanguageStore.getInstance().get(player("bob")) == I18n.Lang.ES);
        bob.connection.send(LanguagePacket.ID.toString(), LanguagePacket.createPacket("en_us"));
        await("bob's locale", () -> PlayerLanguageStore.getInstance().get(player("bob")) == I18n.Lang.EN);
        // bob's two changes must leave alice's stored language untouched.
        assertEquals(I18n.Lang.ES, PlayerLanguageStore.getInstance().get(player("alice")));
    }

    @Test
    void commandChecksItsArgumentsInTheExecutorsLanguage() throws IOException {
        Peer bob = peer("bob");
        // 11 falls outside the first argument's range, so IntegerArgumentType refuses it before
        // the mod's code runs; its message is English even for alice, because it comes from the
        // argument type, not the mod.
        alice.input("/ewords 11 10 alice bob");
        // Naming alice twice leaves one distinct player, and the mod's refusal comes in Spanish
        // because alice's language is ES.
        alice.input("/ewords 3 10 alice alice");
        // The two [Chat] lines are taken in log order: the range error first, then the
        // duplicate-player refusal.
        await("alice's answers", () -> aliceSaid().stream().filter(l -> l.startsWith("[Chat]")).count() == 2);
        List<String> chat = aliceSaid().stream().filter(l -> l.startsWith("[Chat]")).collect(Collectors.toList());
        assertTrue(chat.get(0).contains("out of range"), chat.get(0));
        assertEquals("[Chat] Se necesitan al menos 2 jugadores diferentes", chat.get(1));

        // The command goes out as a raw minecraft:command frame; ghost is not a connected player,
        // and bob, who has sent no language packet, gets the refusal in English.
        bob.send(new class_2960("minecraft", "command"), "ewords 3 10 bob ghost");
        await("bob's answer", () -> bob.on(new class_2960("minecraft", "chat")).size() == 1);
        assertEquals("At least 2 different players are required", bob.on(new class_2960("minecraft", "chat")).get(0).method_19772());

        bob.send(new class_2960("minecraft", "command"), "ewords 3 10 bob alice");
        await("bob's game", () -> bob.on(new class_2960("minecraft", "chat")).size() == 2);
        assertEquals("Game started with 2 players", bob.on(new class_2960("minecraft", "chat")).get(1).method_19772());
        start("ewords 3 10 alice bob", 2);
    }

    @Test
    void gameStateGoesToEveryoneAndTheTurnIsTagged() throws IOException {
        Peer bob = peer("bob");
        Peer dave = peer("dave");
        start("ewords 4 60 bob alice", 2);
        // bob was named first, yet alice's screen still opens, so the screen opens for every
        // player in the game and not only for the player whose turn it is.
        await("alice's screen", () -> alice.field_1755 instanceof TypingGameScreen);
        await("state to all", () -> !bob.on(EwordsNetworking.OPEN_SCREEN).isEmpty() && !dave.on(EwordsNetworking.OPEN_SCREEN).isEmpty());
        // OPEN_SCREEN fields are read in order: int, long, boolean, string; for bob they are 4, 60
        // seconds as 60 000 ms, true, and bob's own name.
        class_2540 bobs = bob.on(EwordsNetworking.OPEN_SCREEN).get(0);
        assertEquals(4, bobs.readInt());
        assertEquals(60_000L, bobs.readLong());
        assertTrue(bobs.readBoolean());
        assertEquals("bob", bobs.method_19772());
        // dave is connected but not in the game, and his frame's first int is 0.
        assertEquals(0, dave.on(EwordsNetworking.OPEN_SCREEN).get(0).readInt());
        // Only the current player's method_5752() set holds EnTurno.
        assertTrue(player("bob").method_5752().contains("EnTurno"));
        assertFalse(player("alice").method_5752().contains("EnTurno"));
    }

    @Test
    void theCurrentPlayersScreenAsksForASyllableThatGoesToThePlayers() throws IOException {
        Peer bob = peer("bob");
        Peer dave = peer("dave");
        // The returned syllable is the one the server chose after alice's screen asked for it.
        String silaba = startWithAlice("ewords 3 60 alice bob", 2);
        assertTrue(silabas.contains(silaba));
        await("bob's syllable", () -> bob.on(new class_2960("ewords", "silaba_response")).size() == 1);
        assertEquals(silaba, bob.on(new class_2960("ewords", "silaba_response")).get(0).method_19772());
        // bob is in the game and receives the syllable; dave is not and receives no
        // silaba_response frame.
        assertTrue(dave.on(new class_2960("ewords", "silaba_response")).isEmpty());
        await("storage", () -> serverSaid().contains("[Server] /data modify storage ewords:game silaba set value \"" + silaba + "\""));
    }

    @Test
    void typingEditsTheTextAndEveryClientGetsIt() throws IOException {
        Peer dave = peer("dave");
        peer("bob");
        startWithAlice("ewords 3 60 alice bob", 2);
        // Trace: "abcd" leaves the cursor at 4, two lefts move it between b and c, backspace
        // removes b, delete removes c, right steps past d, and x is appended, giving "adx".
        alice.input("abcd");
        alice.input("<left>");
        alice.input("<left>");
        alice.input("<backspace>");
        alice.input("<delete>");
        alice.input("<right>");
        alice.input("x");
        await("alice's text", () -> game().getTextoJugador(uuid("alice")).equals("adx"));
        await("dave sees it", () -> {
            List<class_2540> typed = dave.on(EwordsNetworking.SYNC_TYPING);
            // Before dave's first SYNC_TYPING frame arrives, get(-1) throws, and await takes that
            // as not yet; each frame carries the typer's UUID, then the text.
            class_2540 last = typed.get(typed.size() - 1);
            return last.method_10790().equals(uuid("alice")) && last.method_19772().equals("adx");
        });
        alice.input("abcdefghijklmnopqrstuvwxyz");
        // The text is capped at 24 characters: "adx" plus the first 21 letters of the alphabet is
        // 24, and the rest of the input is dropped.
        await("the cap", () -> game().getTextoJugador(uuid("alice")).equals("adxabcdefghijklmnopqrstu"));
    }

    @Test
    void aListedWordWithTheSyllableScoresAndPassesTheTurn() throws IOException {
        Peer bob = peer("bob");
        String silaba = startWithAlice("ewords 3 60 alice bob", 2);
        String word = wordWith(silaba);
        // An unlisted word is refused with the incorrect sound, the text is cleared, and alice
        // keeps both the turn and her 3 lives.
        alice.input("zzz");
        alice.input("<enter>");
        await("refused", () -> aliceSaid().contains("[Sound] ewords:incorrect assets/ewords/sounds/incorrect.ogg"));
        await("text cleared", () -> game().getTextoJugador(uuid("alice")).isEmpty());
        assertTrue(turnOf("alice"));
        assertEquals(3, game().getVidasJugador(uuid("alice")));

        // The word with a capital first letter and a trailing '!' is still accepted.
        alice.input(Character.toUpperCase(word.charAt(0)) + word.substring(1) + "!");
        alice.input("<enter>");
        await("accepted", () -> turnOf("bob"));
        await("correct", () -> aliceSaid().contains("[Sound] ewords:correct assets/ewords/sounds/correct.ogg"));
        // An accepted word adds its distinct letters to the player's set.
        assertEquals(WordValidator.obtenerLetrasUnicas(word), game().getLetrasJugador(uuid("alice")));

        // Resending alice's word is refused, and bob keeps the turn.
        bob.word(word);
        await("bob refused", () -> bob.on(new class_2960("ewords", "validation_response")).size() == 1);
        assertFalse(bob.on(new class_2960("ewords", "validation_response")).get(0).readBoolean());
        assertTrue(turnOf("bob"));

        bob.send(new class_2960("ewords", "request_silaba"));
        await("bob's syllable", () -> !game().getSilabaActual().isEmpty());
        String real = game().getSilabaActual();
        // A listed, unused word without the server's current syllable.
        String other = palabras.stream().filter(w -> !w.contains(real) && !game().palabraYaUsada(w)).findFirst().orElseThrow();
        // The second string claims a syllable the word does contain, so this refusal holds only if
        // the server does not accept the client's claimed syllable.
        bob.send(new class_2960("ewords", "validate_word"), other, other.substring(0, 2));
        await("bob refused again", () -> bob.on(new class_2960("ewords", "validation_response")).size() == 2);
        assertFalse(bob.on(new class_2960("ewords", "validation_response")).get(1).readBoolean());
        assertTrue(turnOf("bob"));
    }

    @Test
    void allTwentyOneLettersRestoreALifeAndClearTheLetters() throws IOException {
        Peer bob = peer("bob");
        Peer carol = peer("carol");
        start("ewords 3 60 bob carol", 2);
        // bob's timeout costs him one life, 3 to 2, and hands the first word to carol.
        bob.timeout();
        await("bob's timeout", () -> turnOf("carol"));
        String[] bobs = {"children", "about", "promise", "figure", "enjoy", "question"};
        String[] carols = {"table", "action", "again", "animal", "answer", "apple", "area"};
        for (int i = 0; i < bobs.length; i++) {
            carol.word(carols[i]);
            await("carol's word", () -> turnOf("bob"));
            bob.word(bobs[i]);
            await("bob's word", () -> turnOf("carol"));
        }
        // bob's six words hold 21 distinct letters, yet 20 are counted, because y is not among the
        // 21 letters passed to agregarLetrasJugador below (no k, w, x, y or z).
        assertEquals(20, game().getLetrasJugador(uuid("bob")).size());
        assertEquals(2, game().getVidasJugador(uuid("bob")));
        carol.word(carols[6]);
        await("carol's word", () -> turnOf("bob"));
        // "cover" adds v, the 21st counted letter, which clears bob's set and restores a life, 2
        // to 3.
        bob.word("cover");
        await("bob's word", () -> turnOf("carol"));
        assertEquals(3, game().getVidasJugador(uuid("bob")));
        assertTrue(game().getLetrasJugador(uuid("bob")).isEmpty());

        Set<Character> all = WordValidator.obtenerLetrasUnicas("abcdefghijlmnopqrstuv");
        // With bob already at the starting 3 lives, a full set of letters gives no fourth life.
        onServer(() -> game().agregarLetrasJugador(uuid("bob"), all));
        assertEquals(3, game().getVidasJugador(uuid("bob")));
    }

    @Test
    void runningOutOfTimeCostsALifeAndPassesTheTurn() throws IOException {
        peer("bob");
        // A 1-second turn, so alice's time runs out without any input.
        startWithAlice("ewords 3 1 alice bob", 2);
        await("alice's timeout", () -> turnOf("bob"));
        assertEquals(2, game().getVidasJugador(uuid("alice")));
        // The clock sound is already logged when the turn reaches bob; the incorrect sound may
        // still be on its way.
        assertTrue(aliceSaid().contains("[Sound] ewords:clock assets/ewords/sounds/clock.ogg"));
        await("incorrect", () -> aliceSaid().contains("[Sound] ewords:incorrect assets/ewords/sounds/incorrect.ogg"));
    }

    @Test
    void theLastLifeClosesTheScreenAfterItsOverlayAndPassesTheTurn() throws IOException {
        peer("bob");
        peer("carol");
        // Three players, so eliminating alice leaves two and the game goes on instead of ending
        // with a winner.
        startWithAlice("ewords 1 1 alice bob carol", 3);
        // The elimination overlay is a fill over 0 0 427 240; the two dots accept any alpha byte
        // of its colour.
        await("elimination overlay", () -> lookShows("fill 0 0 427 240 #..8B0000"));
        await("alice's screen closed", () -> alice.field_1755 == null);
        assertTrue(turnOf("bob"));
        // alice is removed from the player list, and the turn passes to the next player in order.
        assertEquals(List.of(uuid("bob"), uuid("carol")), game().getJugadores());
        assertFalse(player("alice").method_5752().contains("EnTurno"));
    }

    @Test
    void theLastPlayerLeftWinsAndTheGameIsCleared() throws IOException {
        Peer bob = peer("bob");
        start("ewords 1 60 bob alice", 2);
        await("alice's screen", () -> alice.field_1755 instanceof TypingGameScreen);
        // bob's only life goes, which leaves alice as the last player and the winner.
        bob.timeout();
        await("winner overlay", () -> lookShows("fill 0 0 427 240 #..FFD700"));
        await("alice's screen closed", () -> alice.field_1755 == null);
        assertFalse(game().esPartidaActiva());
        assertFalse(player("alice").method_5752().contains("EnTurno"));
        // Clearing the game also removes the syllable from the ewords:game storage on the server.
        assertTrue(serverSaid().contains("[Server] /data remove storage ewords:game silaba"));
    }

    @Test
    void afterAnEliminationTheNextPlayerGetsTheTurn() throws IOException {
        Peer bob = peer("bob");
        Peer carol = peer("carol");
        Peer dave = peer("dave");
        Peer erin = peer("erin");
        // One life each, so each timeout eliminates that player; trace: bob scores, carol is out,
        // dave scores, erin is out, and the turn wraps to bob.
        start("ewords 1 60 bob carol dave erin", 4);
        bob.word("table");
        await("carol's turn", () -> turnOf("carol"));
        carol.timeout();
        await("dave's turn", () -> turnOf("dave"));
        dave.word("action");
        await("erin's turn", () -> turnOf("erin"));
        erin.timeout();
        await("bob's turn", () -> turnOf("bob"));
        assertEquals(List.of(uuid("bob"), uuid("dave")), game().getJugadores());
    }

    @Test
    void aPlayerWhoLeavesIsEliminated() throws IOException {
        Peer bob = peer("bob");
        peer("carol");
        Peer dave = peer("dave");
        Peer erin = peer("erin");
        start("ewords 3 60 bob carol dave", 3);
        bob.word("table");
        await("carol's turn", () -> turnOf("carol"));
        // erin is connected but not in the game, so her leaving changes neither the player list
        // nor the turn.
        erin.connection.close();
        await("erin gone", () -> player("erin") == null);
        assertEquals(List.of(uuid("bob"), uuid("carol"), uuid("dave")), game().getJugadores());
        assertTrue(turnOf("carol"));
        // bob is in the game but not on turn, so carol keeps the turn after he is removed.
        bob.connection.close();
        await("bob out", () -> game().getJugadores().equals(List.of(uuid("carol"), uuid("dave"))));
        assertTrue(turnOf("carol"));
        // dave leaving leaves carol alone, and the game ends.
        dave.connection.close();
        await("game over", () -> !game().esPartidaActiva());
    }

    @Test
    void theScreenShowsTimerSyllableLettersHeartsAndGrid() throws IOException {
        peer("bob");
        String silaba = startWithAlice("ewords 3 60 alice bob", 2);
        // A 60-second turn shows minutes 00 or 01, then two digits; the syllable is drawn
        // upper-case.
        await("timer and syllable", () -> lookShows("text \"0[01]:[0-9]{2}\" .* #00FFFFFF")
                && lookShows("text \"" + silaba.toUpperCase() + "\" .*"));
        String word = wordWith(silaba);
        alice.input(word);
        // Index of the syllable in the word; the letter there and one away from it, the last
        // letter if the syllable starts the word and the first otherwise, must be drawn in two
        // different colours.
        int at = word.indexOf(silaba);
        await("letter boxes", () -> lookShows("text \"" + word.charAt(at) + "\" .* #0000FF00")
                && lookShows("text \"" + word.charAt(at == 0 ? word.length() - 1 : 0) + "\" .* #00FFFFFF"));
        // One full heart per life, 3 here.
        assertEquals(3, alice.look().stream().filter(l -> l.startsWith("texture minecraft:textures/gui/sprites/hud/heart/full.png")).count());
        // 21 single capital letters, one per counted letter, drawn in the same colour.
        assertEquals(21, alice.look().stream().filter(l -> l.matches("text \"[A-Z]\" .* #FFFFFFFF")).count());
        alice.input("<enter>");
        // Bob's turn is announced in Spanish because alice's language is ES.
        await("bob's turn, in Spanish", () -> lookShows("text \"Turno de bob\" .*"));
        await("lit letters", () -> alice.look().stream().filter(l -> l.endsWith("#FFFF8800")).count()
                == WordValidator.obtenerLetrasUnicas(word).size());
    }

    @Test
    void typedTextAndHeartsFloatAbovePlayersForEveryClient() throws IOException {
        Peer bob = peer("bob");
        peer("carol");
        start("ewords 2 60 bob carol", 2);
        // bob's typed text is sent straight to SYNC_TYPING, without any screen.
        bob.send(EwordsNetworking.SYNC_TYPING, "hey");
        // The text floats above bob upper-cased; the number after the parenthesis is matched as 1
        // followed by decimals.
        await("bob's text over bob", () -> lookShows("world text \"HEY\" \\(1\\.\\d+ .*"));
        // alice is not in this game, so no screen opened for her.
        assertNull(alice.field_1755);
        List<String> hearts = alice.look().stream().filter(l -> l.startsWith("world quad minecraft:textures/gui/sprites/hud/heart/full.png")).collect(Collectors.toList());
        // Two players with 2 lives each give 4 floating full hearts.
        assertEquals(4, hearts.size());
    }

    @Test
    void theModsSoundsResolveThroughItsSoundsJson() {
        for (String sound : List.of("correct", "incorrect", "clock")) {
            onServer(() -> SoundUtils.reproducirSonidoAClientes(server, sound));
            await(sound, () -> aliceSaid().contains("[Sound] ewords:" + sound + " assets/ewords/sounds/" + sound + ".ogg"));
        }
        // No sound may have failed to load during the loop.
        assertFalse(aliceSaid().stream().anyMatch(l -> l.startsWith("Unable to play")));
    }

    @Test
    void aWordMustBeListedAndHoldTheSyllable() {
        String silaba = silabas.get(0);
        String listed = wordWith(silaba);
        String other = palabras.stream().filter(w -> !w.contains(silaba)).findFirst().orElseThrow();
        assertTrue(WordValidator.validarPalabra(listed.toUpperCase(), silaba).isExito());
        assertFalse(WordValidator.validarPalabra(other, silaba).isExito());
        // A made-up word around the syllable still fails, because it is not listed.
        assertFalse(WordValidator.validarPalabra("zz" + silaba + "zz", silaba).isExito());
    }

    // ---- helpers ----

    static void await(String what, BooleanSupplier condition) {
        // Polls every 20 ms for up to 10 seconds; the condition is checked once more before the
        // timeout fails the test.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            try {
                if (condition.getAsBoolean()) return;
            } catch (RuntimeException ignored) {
                // state read while the server thread changes it: look again
            }
            if (System.currentTimeMillis() > end) fail("timed out: " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static UUID uuid(String name) {
        // Offline-mode UUIDs are name-based (MD5, version 3) from "OfflinePlayer:" + name, so a
        // test gets each player's UUID without asking the server, relying on the server deriving
        // the same value.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    static net.minecraft.class_3222 player(String name) {
        // Gives null until the name has joined or after it has left, which peer() and the erin
        // check rely on.
        return server.method_3760().method_14566(name);
    }

    static GameManager game() {
        return GameManager.getInstance();
    }

    static void onServer(Runnable task) {
        // A one-element array, because the lambda may not assign a captured local.
        boolean[] done = {false};
        server.execute(() -> {
            task.run();
            done[0] = true;
        });
        await("server task", () -> done[0]);
    }

    Peer peer(String name) throws IOException {
        Peer peer = new Peer(name);
        // The peer is listed before the join wait, so leave() still closes it if the join times
        // out.
        peers.add(peer);
        await(name + " joins", () -> player(name) != null);
        return peer;
    }

    void console(String command) {
        // Runs on the server's thread as its own command source; nothing waits here, so start()
        // waits on the log line instead.
        server.execute(() -> server.method_3734().method_44252(server.method_3739(), command));
    }

    List<String> serverSaid() {
        // A new subList on each call, so lines logged since the last await poll are included.
        return server.log.subList(serverMark, server.log.size());
    }

    List<String> aliceSaid() {
        return alice.log.subList(aliceMark, alice.log.size());
    }

    /** Starts a game from the console and waits until the server has sent its first turn. */
    void start(String command, int players) {
        console(command);
        // The player count must match exactly, e.g. "Partida iniciada con 2 jugadores".
        await("game starts", () -> serverSaid().contains("Partida iniciada con " + players + " jugadores"));
    }

    /** Starts a game where alice plays first and waits for her screen and syllable. */
    String startWithAlice(String command, int players) {
        start(command, players);
        // Both the screen and a non-empty syllable are needed before the syllable can be returned.
        await("alice's syllable", () -> alice.field_1755 instanceof TypingGameScreen && !game().getSilabaActual().isEmpty());
        return game().getSilabaActual();
    }

    static String wordWith(String silaba) {
        // The first listed word that holds the syllable and is unused in the current game; if
        // there is none, orElseThrow fails the test.
        return palabras.stream().filter(w -> w.contains(silaba) && !game().palabraYaUsada(w)).findFirst().orElseThrow();
    }

    boolean lookShows(String regex) {
        // String.matches needs the whole drawn line to match.
        return alice.look().stream().anyMatch(line -> line.matches(regex));
    }

    boolean turnOf(String name) {
        return game().esJugadorActual(uuid(name));
    }

    /** A player as a bare connection: it logs in, keeps every frame and sends the mod's packets. */
    static class Peer {
        final class_2535 connection;
        /**
         * The reader thread appends to channels and bufs in pairs, so index i of one belongs to
         * index i of the other.
         */
        final List<String> channels = new CopyOnWriteArrayList<>();
        final List<class_2540> bufs = new CopyOnWriteArrayList<>();

        Peer(String name) throws IOException {
            connection = new class_2535(new Socket("127.0.0.1", port));
            // The login frame goes out before the reader starts.
            connection.send("minecraft:login", name);
            Thread reader = new Thread(() -> connection.read((channel, buf) -> {
                channels.add(channel);
                bufs.add(buf);
            }));
            // A daemon thread, so a reader left blocked does not keep the JVM alive.
            reader.setDaemon(true);
            reader.start();
        }

        void send(class_2960 channel, String... strings) {
            class_2540 buf = PacketByteBufs.create();
            // Strings are written in order; with none, the frame is empty, as request_silaba and
            // timeout send.
            for (String s : strings) buf.method_10814(s);
            connection.send(channel.toString(), buf);
        }

        /** The frames received on a channel, each to be read from its start. */
        List<class_2540> on(class_2960 channel) {
            List<class_2540> frames = new ArrayList<>();
            for (int i = 0; i < channels.size(); i++) {
                // A fresh wrapper from duplicate() on each call, so fields read from one returned
                // frame leave later calls starting from the frame's beginning.
                if (channels.get(i).equals(channel.toString())) frames.add(new class_2540(bufs.get(i).duplicate()));
            }
            return frames;
        }

        void word(String word) {
            // Same two-string layout as the direct validate_word frame: the word, then an empty
            // syllable slot.
            send(new class_2960("ewords", "validate_word"), word, "");
        }

        void timeout() {
            send(new class_2960("ewords", "timeout"));
        }
    }
}
