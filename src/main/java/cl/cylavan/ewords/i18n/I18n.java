/*
 * Returns translated messages for a key and language from a fixed table, filling format
 * placeholders only when arguments are given.
 */
package cl.cylavan.ewords.i18n;

import java.util.Map;

public class I18n {

    public enum Lang { ES, EN }

    private static final Map<String, Map<Lang, String>> TEXTS = Map.of(
            "game.started", Map.of(Lang.ES, "Partida iniciada con %d jugadores", Lang.EN, "Game started with %d players"),
            "game.min_players", Map.of(Lang.ES, "Se necesitan al menos 2 jugadores diferentes", Lang.EN, "At least 2 different players are required"),
            "game.error", Map.of(Lang.ES, "Error al iniciar partida: %s", Lang.EN, "Error starting game: %s"),
            "hud.your_turn", Map.of(Lang.ES, "¡Tu turno!", Lang.EN, "Your turn!"),
            "hud.other_turn", Map.of(Lang.ES, "Turno de %s", Lang.EN, "%s's turn")
    );

    public static String get(String key, Lang lang, Object... args) {
        Map<Lang, String> entry = TEXTS.get(key);
        // Unknown keys come back unchanged, so a typo shows the raw key.
        if (entry == null) return key;
        // Falls back to the English text; with no args, placeholders such as %d stay literal.
        String text = entry.getOrDefault(lang, entry.get(Lang.EN));
        // get("hud.other_turn", EN, "P1") yields "P1's turn".
        return args.length > 0 ? String.format(text, args) : text;
    }
}
