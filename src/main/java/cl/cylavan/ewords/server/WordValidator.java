/*
 * Loads the syllable and dictionary lists once from the mod's resources and checks submitted words
 * against them. normalizeText reduces every loaded line and every input to lowercase unaccented
 * a–z, so all comparisons use that one form. validarPalabra combines three checks (contains the
 * syllable, is in the dictionary, not yet used in GameManager's current game) and, on success,
 * returns the word's distinct playable letters in a ValidationResult.
 */
package cl.cylavan.ewords.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.server.MinecraftServer;

public class WordValidator {

    /**
     * Static state shared by every caller, filled by cargarDatos.
     */
    private static List<String> silabas = new ArrayList<>();
    private static Set<String> palabrasValidas = new HashSet<>();
    /**
     * Guards against a second load. It stays false if loading throws, so a later call tries again.
     */
    private static boolean datosListo = false;
    /**
     * 21 letters, which is the total GameManager.agregarLetrasJugador checks before granting its
     * bonus life.
     */
    private static final String LETRAS_DISPONIBLES = "abcdefghijlmnopqrstuv"; // Sin k, w, x, y, z

    /**
     * Extrae letras únicas de una palabra
     * Solo incluye letras de LETRAS_DISPONIBLES (sin tildes)
     */
    public static Set<Character> obtenerLetrasUnicas(String palabra) {
        Set<Character> letras = new HashSet<>();
        
        // Null or empty input yields an empty set.
        if (palabra == null || palabra.isEmpty()) {
            return letras;
        }

        // Normalizar: quitar tildes y convertir a minúsculas
        String palabraNormalizada = normalizeText(palabra);

        // Agregar solo letras válidas
        for (char c : palabraNormalizada.toCharArray()) {
            // After normalizing, "Año" becomes "ano" and gives a, n, o, while "kiwi" gives only i
            // because k and w are not in the set.
            if (LETRAS_DISPONIBLES.indexOf(c) != -1) {
                letras.add(c);
            }
        }

        System.out.println("[WordValidator] Palabra: " + palabra + " -> Letras \u00fanicas: " + letras);
        return letras;
    }

    /**
     * Load data (done on server)
     */
    public static void cargarDatos(MinecraftServer server) {
        // Returns at once after a successful load, so repeated server starts in one process reuse
        // the first data.
        if (datosListo)
            return;

        try {
            class_3300 resourceManager = server.method_34864();

            // Load syllables
            class_2960 silabasId = class_2960.method_43902("ewords", "words/en/silabas.csv");
            // If a resource is missing, its collection simply stays empty and the load still
            // counts as done.
            Optional<class_3298> silabasResource = resourceManager.method_14486(silabasId);

            if (silabasResource.isPresent()) {
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(silabasResource.get().method_14482(), StandardCharsets.UTF_8))) {
                    String line;
                    boolean primeraLinea = true;
                    while ((line = reader.readLine()) != null) {
                        if (primeraLinea) {
                            // The first line of each CSV is a header and is never loaded.
                            primeraLinea = false; // Skip first line (header)
                            continue;
                        }
                        line = line.trim();
                        if (!line.isEmpty()) {
                            // Syllables are stored normalized so that contains checks against
                            // normalized words line up.
                            silabas.add(normalizeText(line));
                        }
                    }
                }
                System.out.println("[EWords] Cargadas " + silabas.size() + " s\u00edlabas");
            }

            // Load valid words
            class_2960 palabrasId = class_2960.method_43902("ewords", "words/en/palabras.csv");
            Optional<class_3298> palabrasResource = resourceManager.method_14486(palabrasId);

            if (palabrasResource.isPresent()) {
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(palabrasResource.get().method_14482(), StandardCharsets.UTF_8))) {
                    String line;
                    boolean primeraLinea = true;
                    while ((line = reader.readLine()) != null) {
                        if (primeraLinea) {
                            primeraLinea = false; // Skip first line (header)
                            continue;
                        }
                        line = line.trim();
                        if (!line.isEmpty()) {
                            palabrasValidas.add(normalizeText(line));
                        }
                    }
                }
                System.out.println("[EWords] Cargadas " + palabrasValidas.size() + " palabras v\u00e1lidas");
            }

            datosListo = true;

        } catch (Exception e) {
            System.err.println("[EWords] Error al cargar datos del servidor:");
            e.printStackTrace();
        }
    }

    public static String obtenerSilabaAleatoria() {
        // With no syllables loaded, the literal "ERROR" is returned in place of a syllable.
        if (silabas.isEmpty())
            return "ERROR";
        return silabas.get(new Random().nextInt(silabas.size()));
    }

    /**
     * Validate if word contains syllable, is in dictionary and was not used yet
     */
    public static ValidationResult validarPalabra(String palabraIngresada, String silabaRequerida) {
        // Both sides are normalized, so "Canción" with the syllable "CIÓN" compares "cancion" with
        // "cion" and matches. An empty syllable normalizes to "", which every word contains.
        String palabraNormalizada = normalizeText(palabraIngresada);
        String silabaNormalizada = normalizeText(silabaRequerida);

        boolean contieneSilaba = palabraNormalizada.contains(silabaNormalizada);
        boolean esPalabraValida = palabrasValidas.contains(palabraNormalizada);
        
        // Verificar si la palabra ya fue usada en esta partida
        GameManager gameManager = GameManager.getInstance();
        // This reads the game singleton, so the repeat check always refers to the current game.
        boolean palabraYaUsada = gameManager.palabraYaUsada(palabraIngresada);
        
        // La validación es exitosa solo si:
        // 1. Contiene la sílaba
        // 2. Está en el diccionario
        // 3. NO ha sido usada antes en la partida
        boolean exito = contieneSilaba && esPalabraValida && !palabraYaUsada;

        if (!exito) {
            System.out.println("[WordValidator] Validaci\u00f3n FALLIDA:");
            System.out.println("  - Palabra: " + palabraIngresada);
            System.out.println("  - Contiene s\u00edlaba '" + silabaRequerida + "': " + contieneSilaba);
            System.out.println("  - Est\u00e1 en diccionario: " + esPalabraValida);
            System.out.println("  - Ya fue usada: " + palabraYaUsada);
        } else {
            System.out.println("[WordValidator] Validaci\u00f3n EXITOSA: " + palabraIngresada);
        }

        // Extraer letras únicas si fue exitoso
        Set<Character> letrasObtenidas = exito ? 
            obtenerLetrasUnicas(palabraIngresada) : 
            new HashSet<>();

        // Retornar resultado con palabra repetida como campo adicional
        return new ValidationResult(exito, letrasObtenidas, palabraYaUsada);
    }

    /**
     * Lowercases, splits accented letters with NFD and drops the marks, then removes everything
     * outside a–z. For example "Pingüino!" becomes "pinguino". GameManager uses it too, which is
     * why it is package-visible.
     */
    static String normalizeText(String text) {
        if (text == null || text.isEmpty())
            return "";
        text = text.toLowerCase();
        text = Normalizer.normalize(text, Normalizer.Form.NFD);
        text = text.replaceAll("\\p{M}", ""); // Remove accents
        text = text.replaceAll("[^a-z]", ""); // Keep only lowercase letters
        return text;
    }

    public static boolean estanDatosListo() {
        return datosListo;
    }

    /**
     * Resultado de validación con letras obtenidas
     */
    public static class ValidationResult {
        private final boolean exito;
        private final Set<Character> letrasObtenidas;
        private final boolean palabraRepetida;

        /**
         * A result built this way is never marked as a repeated word.
         */
        public ValidationResult(boolean exito, Set<Character> letrasObtenidas) {
            this(exito, letrasObtenidas, false);
        }

        public ValidationResult(boolean exito, Set<Character> letrasObtenidas, boolean palabraRepetida) {
            this.exito = exito;
            this.letrasObtenidas = letrasObtenidas;
            this.palabraRepetida = palabraRepetida;
        }

        public boolean isExito() {
            return exito;
        }

        public Set<Character> getLetrasObtenidas() {
            return letrasObtenidas;
        }

        public boolean isPalabraRepetida() {
            return palabraRepetida;
        }
    }
}
