/*
 * Sets up the mod on the server side: it registers the network handlers, the language packet
 * receiver and the /ewords command, and defers loading of words and syllables until the server has
 * started, since WordValidator.cargarDatos takes the running server instance.
 */
package cl.cylavan.ewords;

import cl.cylavan.ewords.command.EwordsCommand;
import cl.cylavan.ewords.network.LanguagePacket;
import cl.cylavan.ewords.network.NetworkHandler;
import cl.cylavan.ewords.server.WordValidator;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Ewords implements ModInitializer {
    public static final String MOD_ID = "ewords";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
	    LOGGER.info("iniciando ewords");
        
        // agregamos los handlers
        NetworkHandler.registerServerHandlers();
        LanguagePacket.registerServer();
        
        // agregamos el command
        EwordsCommand.register();
        
        // cargamos sistema silabas
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // Runs on every server start, so each started server loads the data again.
            LOGGER.info("cargando palabras y silabas");
            WordValidator.cargarDatos(server);
        });
    }
}
