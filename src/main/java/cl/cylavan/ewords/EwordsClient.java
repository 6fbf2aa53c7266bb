/*
 * Client-side setup that registers the client packet handlers and the above-head renderer, then on
 * every connection to a server sends a LanguagePacket built from the client's
 * field_1690.field_1883 value.
 */
package cl.cylavan.ewords;

import cl.cylavan.ewords.client.PlayerTextRenderer;
import cl.cylavan.ewords.network.ClientHandlers;
import cl.cylavan.ewords.network.LanguagePacket;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;

public class EwordsClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        Ewords.LOGGER.info("Inicializando EWords Mod (Cliente)");
        
        ClientHandlers.register();
        PlayerTextRenderer.register();
        
        // enviamos el lang al servidor cada vez que se conecta
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            // Sent on each join rather than once at startup, so every server the client connects
            // to receives it.
            sender.sendPacket(LanguagePacket.ID, 
                LanguagePacket.createPacket(client.field_1690.field_1883));
        });
    }
}
