/*
 * Keeps each player's message language by UUID in one shared instance: LanguagePacket's server
 * receiver records it from the client locale, and lookups give English for players never recorded.
 */
package cl.cylavan.ewords.i18n;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;

public class PlayerLanguageStore {
    private static final PlayerLanguageStore INSTANCE = new PlayerLanguageStore();
    private final Map<UUID, I18n.Lang> languages = new ConcurrentHashMap<>();

    public static PlayerLanguageStore getInstance() {
        return INSTANCE;
    }

    public void set(UUID playerId, String localeCode) {
        System.out.println("[EWords] Recibido locale: " + localeCode + " para " + playerId);
        // Any locale starting with "es" (for example "es_cl") maps to Spanish; null or anything
        // else maps to English.
        I18n.Lang lang = (localeCode != null && localeCode.startsWith("es")) ? I18n.Lang.ES : I18n.Lang.EN;
        languages.put(playerId, lang);
    }

    public I18n.Lang get(class_3222 player) {
        return languages.getOrDefault(player.method_5667(), I18n.Lang.EN);
    }

    public void remove(UUID playerId) {
        languages.remove(playerId);
    }
}
