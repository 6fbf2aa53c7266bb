package cl.cylavan.ewords.network;

import cl.cylavan.ewords.client.PlayerTextRenderer;
import cl.cylavan.ewords.screen.TypingGameScreen;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_437;

/**
 * Handlers de red del lado del CLIENTE.
 * Registra todos los receptores de paquetes que llegan desde el servidor.
 */
@Environment(EnvType.CLIENT)
public class ClientHandlers {

    /** Registra todos los handlers de red del cliente */
    public static void register() {
        // Handler para OpenScreenPayload - abre pantalla principal del juego
        ClientPlayNetworking.registerGlobalReceiver(OpenScreenPayload.ID, (client, handler, buf, responseSender) -> {
            // Leer datos básicos del juego
            int vidas = buf.readInt();
            long tiempoMaximo = buf.readLong();
            boolean esSuTurno = buf.readBoolean();
            String nombreJugadorActual = buf.method_19772();
            int numLetras = buf.readInt();
            Set<Character> letrasObtenidas = new HashSet<>();
            for (int i = 0; i < numLetras; i++) {
                letrasObtenidas.add(buf.readChar());
            }

            // Declaradas fuera del try para que estén disponibles después
            Map<UUID, String> textosJugadores = new HashMap<>();
            String silabaActual = "";

            // Leer datos opcionales
            try {
                // Verificar si hay más datos disponibles
                if (buf.isReadable()) {
                    int numJugadores = buf.readInt();
                    for (int i = 0; i < numJugadores; i++) {
                        UUID uuid = buf.method_10790();
                        String texto = buf.method_19772();
                        textosJugadores.put(uuid, texto);
                    }

                    // Leer vidas (solo si hay más datos)
                    if (buf.isReadable()) {
                        int numVidas = buf.readInt();
                        for (int i = 0; i < numVidas; i++) {
                            UUID uuid = buf.method_10790();
                            int vidasActuales = buf.readInt();
                            int vidasMax = buf.readInt();
                            PlayerTextRenderer.setVidasJugador(uuid, vidasActuales, vidasMax);
                        }
                        System.out.println("[ClientHandlers] Leídas vidas de " + numVidas + " jugadores");
                    }

                    // Leer sílaba actual (solo si hay más datos)
                    if (buf.isReadable()) {
                        silabaActual = buf.method_19772();
                    }
                }
            } catch (Exception e) {
                System.err.println("[EWords Cliente] Error leyendo datos del servidor: " + e.getMessage());
                e.printStackTrace();
            }

            // Copia final para que sea accesible en la lambda
            final String finalSilabaActual = silabaActual;

            client.execute(() -> {
                class_310 mc = class_310.method_1551();

                // Actualizar el renderizador de textos (para todos)
                if (!textosJugadores.isEmpty()) {
                    PlayerTextRenderer.setTextosJugadores(textosJugadores);
                }

                if (vidas > 0) {
                    // Jugador participante: actualizar o abrir pantalla
                    class_437 currentScreen = mc.field_1755;

                    if (currentScreen instanceof TypingGameScreen screen) {
                        screen.actualizarTurno(esSuTurno, nombreJugadorActual, vidas, letrasObtenidas, finalSilabaActual);
                        if (!textosJugadores.isEmpty()) {
                            screen.setTextosJugadores(textosJugadores);
                        }
                    } else {
                        TypingGameScreen newScreen = new TypingGameScreen(vidas, tiempoMaximo, esSuTurno, nombreJugadorActual, letrasObtenidas, finalSilabaActual);
                        if (!textosJugadores.isEmpty()) {
                            newScreen.setTextosJugadores(textosJugadores);
                        }
                        mc.method_1507(newScreen);
                    }

                    System.out.println("[ClientHandlers] Pantalla abierta para jugador participante");
                } else {
                    // Modo espectador: no abrir pantalla, solo actualizar renderizador
                    System.out.println("[ClientHandlers] Modo espectador - solo renderizando textos y vidas");
                    // El renderizador ya fue actualizado arriba
                }
            });
        });

        // Handler para sílaba aleatoria - el servidor envía una nueva sílaba
        ClientPlayNetworking.registerGlobalReceiver(SilabaResponsePayload.ID, (client, handler, buf, responseSender) -> {
            String silaba = buf.method_19772();

            client.execute(() -> {
                class_437 currentScreen = class_310.method_1551().field_1755;
                if (currentScreen instanceof TypingGameScreen screen) {
                    screen.setSilabaActual(silaba);
                }
            });
        });

        // Handler para validación de palabra - el servidor responde si la palabra es válida
        ClientPlayNetworking.registerGlobalReceiver(ValidationResponsePayload.ID, (client, handler, buf, responseSender) -> {
            ValidationResponsePayload payload = new ValidationResponsePayload(buf);

            client.execute(() -> {
                class_437 currentScreen = class_310.method_1551().field_1755;
                if (currentScreen instanceof TypingGameScreen screen) {
                    screen.procesarRespuestaValidacion(payload.isExito(), payload.getLetrasObtenidas());
                }
            });
        });

        // Handler para fin de juego - muestra ganador
        ClientPlayNetworking.registerGlobalReceiver(GameEndPayload.ID, (client, handler, buf, responseSender) -> {
            client.execute(() -> {
                class_437 currentScreen = class_310.method_1551().field_1755;

                if (currentScreen instanceof TypingGameScreen screen) {
                    screen.mostrarGanador();
                }
            });
        });

        // Handler para cerrar pantalla o marcar al jugador como eliminado
        ClientPlayNetworking.registerGlobalReceiver(EwordsNetworking.CLOSE_SCREEN, (client, handler, buf, responseSender) -> {
            boolean esEliminacion = buf.readBoolean();
            // El buffer no es válido fuera del handler, así que se lee aquí
            UUID jugadorUuid = buf.isReadable() ? buf.method_10790() : null;

            client.execute(() -> {
                System.out.println("[ClientHandlers] Recibido CLOSE_SCREEN (eliminación: " + esEliminacion + ")");

                class_310 mc = class_310.method_1551();
                class_437 currentScreen = mc.field_1755;

                if (currentScreen instanceof TypingGameScreen screen) {
                    if (esEliminacion) {
                        System.out.println("[ClientHandlers] Marcando jugador como eliminado");
                        screen.marcarComoEliminado();
                    } else {
                        // Cerrar solo si no hay overlay
                        if (screen.puedeSerCerrada()) {
                            System.out.println("[ClientHandlers] Cerrando pantalla - No hay overlay activo");
                            mc.method_1507(null);
                        } else {
                            System.out.println("[ClientHandlers] NO cerrando - Overlay activo");
                        }
                    }
                } else {
                    System.out.println("[ClientHandlers] Cerrando pantalla (no es TypingGameScreen)");
                    mc.method_1507(null);
                }

                // Limpiar el texto del jugador si se envió su UUID
                if (jugadorUuid != null) {
                    PlayerTextRenderer.limpiarTextoJugador(jugadorUuid);
                }
            });
        });

        // Handler para sincronizar texto que escribe otro jugador (modo multijugador)
        ClientPlayNetworking.registerGlobalReceiver(EwordsNetworking.SYNC_TYPING, (client, handler, buf, responseSender) -> {
            UUID jugadorUuid = buf.method_10790();
            String texto = buf.method_19772();

            client.execute(() -> {
                // Guarda el texto para mostrar flotando sobre el jugador
                PlayerTextRenderer.setTextoJugador(jugadorUuid, texto);

                // También actualiza la pantalla si está abierta
                class_437 currentScreen = class_310.method_1551().field_1755;
                if (currentScreen instanceof TypingGameScreen screen) {
                    screen.actualizarTextoJugador(jugadorUuid, texto);
                }
            });
        });

        // Handler para reproducir sonido en el cliente
        ClientPlayNetworking.registerGlobalReceiver(SoundPayload.PLAY_SOUND, (client, handler, buf, responseSender) -> {
            String soundName = buf.method_19772();

            client.execute(() -> {
                if (class_310.method_1551().field_1724 == null) return;

                switch (soundName) {
                    case "correct":
                        class_310.method_1551().field_1724.method_5783(
                                net.minecraft.class_3414.method_47908(
                                        new net.minecraft.class_2960("ewords", "correct")
                                ), 1.0f, 1.0f
                        );
                        break;
                    case "incorrect":
                        class_310.method_1551().field_1724.method_5783(
                                net.minecraft.class_3414.method_47908(
                                        new net.minecraft.class_2960("ewords", "incorrect")
                                ), 1.0f, 1.0f
                        );
                        break;
                    case "clock":
                        class_310.method_1551().field_1724.method_5783(
                                net.minecraft.class_3414.method_47908(
                                        new net.minecraft.class_2960("ewords", "clock")
                                ), 1.0f, 1.0f
                        );
                        break;
                }
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(EwordsNetworking.UPDATE_VIDAS, (client, handler, buf, responseSender) -> {
            UUID jugadorUuid = buf.method_10790();
            int vidas = buf.readInt();
            int vidasMax = buf.readInt();

            client.execute(() -> {
                PlayerTextRenderer.setVidasJugador(jugadorUuid, vidas, vidasMax);
                System.out.println("[ClientHandlers] Vidas actualizadas: " + jugadorUuid + " -> " + vidas + "/" + vidasMax);
            });
        });

        // Cuando el cliente se conecta, enviar su idioma
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            sender.sendPacket(LanguagePacket.ID, LanguagePacket.createPacket(client.field_1690.field_1883));
        });
    }
}
