/*
 * Registers /ewords lives time player1 ... player8, with lives from 1 to 10 and time from 1 to 60
 * seconds, and starts a round through GameManager. Each player argument node runs ejecutarComando
 * with how many player arguments were given. It collects distinct players, rejects fewer than two,
 * converts the time to milliseconds and replies in the executor's stored language.
 */
package cl.cylavan.ewords.command;

import cl.cylavan.ewords.i18n.I18n;
import cl.cylavan.ewords.i18n.PlayerLanguageStore;
import cl.cylavan.ewords.server.GameManager;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class EwordsCommand {
    
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Each playerN node is nested inside the previous one and is executable, so any count
            // from one to eight players parses; a single player is then refused by the two-player
            // check.
            dispatcher.register(class_2170.method_9247("ewords")
                .then(class_2170.method_9244("lives", IntegerArgumentType.integer(1, 10))
                .then(class_2170.method_9244("time", IntegerArgumentType.integer(1, 60))
                .then(class_2170.method_9244("player1", class_2186.method_9305())
                    .executes(context -> ejecutarComando(context, 1))
                .then(class_2170.method_9244("player2", class_2186.method_9305())
                    .executes(context -> ejecutarComando(context, 2))
                .then(class_2170.method_9244("player3", class_2186.method_9305())
                    .executes(context -> ejecutarComando(context, 3))
                .then(class_2170.method_9244("player4", class_2186.method_9305())
                    .executes(context -> ejecutarComando(context, 4))
                .then(class_2170.method_9244("player5", class_2186.method_9305())
                    .executes(context -> ejecutarComando(context, 5))
                .then(class_2170.method_9244("player6", class_2186.method_9305())
                    .executes(context -> ejecutarComando(context, 6))
                .then(class_2170.method_9244("player7", class_2186.method_9305())
                    .executes(context -> ejecutarComando(context, 7))
                .then(class_2170.method_9244("player8", class_2186.method_9305())
                    .executes(context -> ejecutarComando(context, 8))
                ))))))))))
            );
        });
    }
    
    /**
     * Returns 1 when a round was started and 0 on refusal or error; any exception is reported as
     * "Error: " plus its message.
     */
    private static int ejecutarComando(CommandContext<class_2168> context, int numJugadores) {
        try {
            int vidas = IntegerArgumentType.getInteger(context, "lives");
            int tiempoSegundos = IntegerArgumentType.getInteger(context, "time");
            // Multiplied as a long, e.g. 45 seconds gives 45000 ms.
            long tiempoMilisegundos = tiempoSegundos * 1000L;
            
            // obtenemos el idioma del ejecutor del comando; si no es un jugador se usa español
            I18n.Lang lang = I18n.Lang.ES;
            // When the source is not a player or the lookup throws, lang stays ES.
            try {
                class_3222 ejecutor = context.getSource().method_44023();
                if (ejecutor != null) {
                    lang = PlayerLanguageStore.getInstance().get(ejecutor);
                    System.out.println("[EWords] UUID ejecutor: " + ejecutor.method_5667());
                    System.out.println("[EWords] Lang detectado: " + lang); // para pruebas
                }
            } catch (Exception e) {
                // de todas maneras ponemos por ahora en español
            }
            List<class_3222> jugadores = new ArrayList<>();
            
            // Reads player1 to playerN in order and stops at the first argument that cannot be
            // resolved; a player named twice is counted once, so naming the same player twice
            // yields one player and is refused.
            for (int i = 1; i <= numJugadores; i++) {
                try {
                    class_3222 jugador = class_2186.method_9315(context, "player" + i);
                    if (!jugadores.contains(jugador)) {
                        jugadores.add(jugador);
                    }
                } catch (Exception e) {
                    break;
                }
            }
            
            // Checked after removing duplicates, so at least two distinct players are required.
            if (jugadores.size() < 2) {
                context.getSource().method_9213(class_2561.method_43470(I18n.get("game.min_players", lang)));
                return 0;
            }
            // iniciamos el juego
            GameManager.getInstance().iniciarPartida(jugadores, vidas, tiempoMilisegundos);
            
            // enviamos el mensaje al que ejecuto el comando
            final I18n.Lang finalLang = lang;
            // The lambda needs an effectively final copy of the language.
            context.getSource().method_9226(() -> class_2561.method_43470(I18n.get("game.started", finalLang, jugadores.size())), true);
            // Reached only after the round was started and the message sent.
            return 1;
        } catch (Exception e) {
            // Covers failures from argument parsing and from starting the round alike.
            context.getSource().method_9213(class_2561.method_43470("Error: " + e.getMessage()));
            e.printStackTrace();
            return 0;
        }
    }
}
