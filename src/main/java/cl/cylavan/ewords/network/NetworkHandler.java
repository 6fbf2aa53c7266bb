package cl.cylavan.ewords.network;

import cl.cylavan.ewords.server.GameManager;
import cl.cylavan.ewords.server.WordValidator;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_3222;

/**
 * Handlers de red del lado del SERVIDOR.
 * Registra todos los receptores de paquetes que llegan desde los clientes.
 */
public class NetworkHandler {

    /** Registra todos los handlers de red del servidor */
    public static void registerServerHandlers() {
        // Eliminar de la partida al jugador que se desconecta.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            UUID uuid = handler.field_14140.method_5667();
            if (GameManager.getInstance().esPartidaActiva() && !GameManager.getInstance().estaMuerto(uuid)) {
                System.out.println("[NetworkHandler] Jugador desconectado: " + handler.field_14140.method_5477().getString());
                GameManager.getInstance().eliminarJugador(uuid);
            }
        });

        // Handler para solicitudes de sílaba - el cliente pide una nueva sílaba cuando es su turno
        ServerPlayNetworking.registerGlobalReceiver(RequestSilabaPayload.ID, (server, player, handler, buf, responseSender) -> {
            server.execute(() -> {
                UUID jugadorUuid = player.method_5667();

                // Verificación de seguridad: solo el jugador actual puede pedir sílaba
                if (!GameManager.getInstance().esJugadorActual(jugadorUuid)) {
                    System.out.println("[NetworkHandler] ADVERTENCIA: " + player.method_5477().getString() + " pidió sílaba pero no es su turno");
                    return;
                }

                String silaba = WordValidator.obtenerSilabaAleatoria();
                GameManager.getInstance().setSilabaActual(silaba);

                // Broadcast a todos los jugadores
                for (UUID uuid : GameManager.getInstance().getJugadores()) {
                    class_3222 jugador = server.method_3760().method_14602(uuid);
                    if (jugador != null) {
                        class_2540 response = PacketByteBufs.create();
                        response.method_10814(silaba);
                        ServerPlayNetworking.send(jugador, SilabaResponsePayload.ID, response);
                        System.out.println("[NetworkHandler] Sílaba '" + silaba + "' enviada a " + jugador.method_5477().getString());
                    }
                }
            });
        });

        // Handler para validación de palabras - el cliente envía la palabra para validar
        ServerPlayNetworking.registerGlobalReceiver(ValidateWordPayload.ID, (server, player, handler, buf, responseSender) -> {
            String palabra = buf.method_19772();
            String silaba = buf.method_19772();
            UUID jugadorUuid = player.method_5667();

            server.execute(() -> {
                // Verificaciones de seguridad
                if (!GameManager.getInstance().esJugadorActual(jugadorUuid)) {
                    System.out.println("[NetworkHandler] ADVERTENCIA: " + player.method_5477().getString() + " intentó validar pero no es su turno");
                    return;
                }

                if (GameManager.getInstance().estaMuerto(jugadorUuid)) {
                    System.out.println("[NetworkHandler] ADVERTENCIA: " + player.method_5477().getString() + " intentó validar pero ya está eliminado");
                    return;
                }

                System.out.println("[NetworkHandler] Validando palabra '" + palabra + "' de " + player.method_5477().getString());

                // Validar la palabra usando WordValidator
                WordValidator.ValidationResult result = WordValidator.validarPalabra(palabra, GameManager.getInstance().getSilabaActual());

                if (result.isExito()) {
                    // Palabra válida: guardar letras y reproducir sonido de éxito
                    GameManager.getInstance().agregarLetrasJugador(jugadorUuid, result.getLetrasObtenidas());
                    System.out.println("[NetworkHandler] ✅ Palabra correcta de " + player.method_5477().getString());
                    SoundUtils.reproducirSonidoAClientes(server, "correct");
                } else {
                    // Palabra inválida: reproducir sonido de error
                    System.out.println("[NetworkHandler] ❌ Palabra incorrecta de " + player.method_5477().getString());
                    if (result.isPalabraRepetida()) {
                        System.out.println("[NetworkHandler]   ⚠️ Razón: Palabra ya usada en esta partida");
                    }
                    SoundUtils.reproducirSonidoAClientes(server, "incorrect");
                }

                // Enviar resultado de validación al cliente
                ValidationResponsePayload payload = new ValidationResponsePayload(
                        result.isExito(),
                        result.getLetrasObtenidas()
                );

                class_2540 response = PacketByteBufs.create();
                payload.method_53028(response);
                ServerPlayNetworking.send(player, ValidationResponsePayload.ID, response);

                // Procesar el resultado en GameManager
                GameManager.getInstance().procesarRespuesta(jugadorUuid, result.isExito(), false);
                System.out.println("[NetworkHandler] Estado procesado para " + player.method_5477().getString());
            });
        });

        // Handler para timeout - el cliente envía este paquete cuando se acaba el tiempo
        ServerPlayNetworking.registerGlobalReceiver(TimeoutPayload.ID, (server, player, handler, buf, responseSender) -> {
            UUID jugadorUuid = player.method_5667();

            server.execute(() -> {
                // Verificaciones de seguridad
                if (!GameManager.getInstance().esJugadorActual(jugadorUuid)) {
                    System.out.println("[NetworkHandler] ADVERTENCIA: " + player.method_5477().getString() + " envió timeout pero no es su turno");
                    return;
                }

                if (GameManager.getInstance().estaMuerto(jugadorUuid)) {
                    System.out.println("[NetworkHandler] ADVERTENCIA: " + player.method_5477().getString() + " envió timeout pero ya está eliminado");
                    return;
                }

                System.out.println("[NetworkHandler] ⏱️ Timeout de " + player.method_5477().getString());

                // Reproducir sonido de error y procesar timeout en GameManager
                SoundUtils.reproducirSonidoAClientes(server, "incorrect");
                GameManager.getInstance().procesarRespuesta(jugadorUuid, false, true);
            });
        });

        // Handler para sincronizar texto de escritura (modo multijugador)
        ServerPlayNetworking.registerGlobalReceiver(EwordsNetworking.SYNC_TYPING, (server, player, handler, buf, responseSender) -> {
            String texto = buf.method_19772();

            server.execute(() -> {
                if (!GameManager.getInstance().esPartidaActiva()) return;
                GameManager.getInstance().actualizarTextoJugador(player.method_5667(), texto);
            });
        });
    }
}
