/*
 * Draws a row of heart icons for lives above each player in a round and, when there is one, that
 * player's word in uppercase. Setters fill four UUID-keyed maps: current text, last non-empty
 * text, lives and maximum lives. The AFTER_ENTITIES callback reads these maps every frame. A
 * player is drawn only once a lives entry exists, and an empty current text falls back to the last
 * non-empty one. limpiar resets all state.
 */
package cl.cylavan.ewords.client;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_742;

import org.joml.Matrix4f;

@Environment(EnvType.CLIENT)
public class PlayerTextRenderer {
    /**
     * Current text per player; an empty string means cleared, which makes the renderer fall back
     * to textosFinales.
     */
    private static final Map<UUID, String> textosJugadores = new ConcurrentHashMap<>();
    /**
     * Last non-empty text per player; only written with non-empty values, and removed only by
     * limpiarTextoJugador, limpiar, or a lives value of zero or less.
     */
    private static final Map<UUID, String> textosFinales = new ConcurrentHashMap<>();
    private static final Map<UUID, Integer> vidasJugadores = new ConcurrentHashMap<>();
    /**
     * Number of heart slots drawn per player; the current lives are used when there is no entry.
     */
    private static final Map<UUID, Integer> vidasMaximas = new ConcurrentHashMap<>();
    
    private static final class_2960 HEART_FULL = class_2960.method_43902("minecraft", "textures/gui/sprites/hud/heart/full.png");
    private static final class_2960 HEART_CONTAINER = class_2960.method_43902("minecraft", "textures/gui/sprites/hud/heart/container.png");
    
    public static void register() {
        WorldRenderEvents.AFTER_ENTITIES.register(PlayerTextRenderer::renderPlayerTexts);
    }
    
    /**
     * A non-empty text updates both current and final text, while null or empty only blanks the
     * current one, so the last word stays visible.
     */
    public static void setTextoJugador(UUID uuid, String texto) {
        if (texto != null && !texto.isEmpty()) {
            textosJugadores.put(uuid, texto);
            textosFinales.put(uuid, texto);
            System.out.println("[PlayerTextRenderer] Texto actualizado para " + uuid + ": " + texto);
        } else {
            textosJugadores.put(uuid, "");
            System.out.println("[PlayerTextRenderer] Texto borrado para " + uuid);
        }
    }
    
    public static void setTextosJugadores(Map<UUID, String> textos) {
        // Replaces all current texts but leaves textosFinales untouched, so players missing from
        // the new map keep their last word shown.
        textosJugadores.clear();
        textos.forEach((uuid, texto) -> {
            textosJugadores.put(uuid, texto == null ? "" : texto);
            if (texto != null && !texto.isEmpty()) {
                textosFinales.put(uuid, texto);
            }
        });
    }
    
    public static void limpiarTextoJugador(UUID uuid) {
        textosJugadores.remove(uuid);
        textosFinales.remove(uuid);
    }
    
    public static void setVidasJugador(UUID uuid, int vidas, int vidasMax) {
        vidasJugadores.put(uuid, vidas);
        vidasMaximas.put(uuid, vidasMax);
        System.out.println("[PlayerTextRenderer] Configuradas vidas para " + uuid + ": " + vidas + "/" + vidasMax);
        
        // Zero or fewer lives drop both texts but keep the lives entries, so the player still gets
        // empty heart containers and no label.
        if (vidas <= 0) {
            textosJugadores.remove(uuid);
            textosFinales.remove(uuid);
            System.out.println("[PlayerTextRenderer] Jugador eliminado (0 vidas), texto limpiado pero vidas mantenidas");
        }
    }
    
    public static void setVidasJugadores(Map<UUID, Integer> vidas, Map<UUID, Integer> vidasMax) {
        // Both lives maps are rebuilt from the given map; a player absent from vidasMax gets its
        // current lives as maximum, e.g. 3 lives with no max entry draws 3 full hearts.
        vidasJugadores.clear();
        vidasMaximas.clear();
        vidas.forEach((uuid, vida) -> {
            vidasJugadores.put(uuid, vida);
            vidasMaximas.put(uuid, vidasMax.getOrDefault(uuid, vida));
            
            if (vida <= 0) {
                textosJugadores.remove(uuid);
                textosFinales.remove(uuid);
            }
        });
    }
    
    public static void limpiar() {
        textosJugadores.clear();
        textosFinales.clear();
        vidasJugadores.clear();
        vidasMaximas.clear();
    }
    
    private static void renderPlayerTexts(WorldRenderContext context) {
        class_310 client = class_310.method_1551();
        // No world loaded, nothing to draw.
        if (client.field_1687 == null) return;
        
        class_4184 camera = context.camera();
        class_4587 matrices = context.matrixStack();
        
        for (class_742 player : client.field_1687.method_18456()) {
            UUID uuid = player.method_5667();
            
            // solo mostramos a los jugadores que tienen vidas registradas
            if (!vidasJugadores.containsKey(uuid)) {
                continue; // por si no en partida
            }
            
            // si no hay texto actual, usamos el ultimo texto enviado
            String texto = textosJugadores.getOrDefault(uuid, "");
            if (texto.isEmpty()) {
                texto = textosFinales.getOrDefault(uuid, "");
            }
            
            boolean tieneTexto = !texto.isEmpty();
            int vidas = vidasJugadores.get(uuid);
            int vidasMax = vidasMaximas.getOrDefault(uuid, vidas);
            
            double x = player.method_23317();
            // Anchor sits 0.8 above y plus the player's method_17682() value.
            double y = player.method_23318() + player.method_17682() + 0.8;
            double z = player.method_23321();
            
            // Offsets from the camera position, which the matrix stack is then translated by.
            double dx = x - camera.method_19326().field_1352;
            double dy = y - camera.method_19326().field_1351;
            double dz = z - camera.method_19326().field_1350;
            
            matrices.method_22903();
            matrices.method_22904(dx, dy, dz);
            matrices.method_22907(camera.method_23767());
            
            float scale = 0.025f;
            // Scales by 0.025 with x and y negated, so one unit in the heart and text coordinates
            // below spans 0.025 world units.
            matrices.method_22905(-scale, -scale, scale);
            
            // colocamos el indicador de vida
            class_4597.class_4598 immediate = client.method_22940().method_23000();
            float heartsY = 0;
            // Hearts are drawn for eliminated players too; the label below needs both a text and
            // lives above zero.
            renderHearts(matrices, immediate, heartsY, vidas, vidasMax);
            
            // renderizamos el texto
            if (tieneTexto && vidas > 0) {
                class_327 textRenderer = client.field_1772;
                String displayText = texto.toUpperCase();
                int width = textRenderer.method_1727(displayText);
                float textY = -12;
                
                int bgAlpha = 100;
                // Alpha 100 in the top byte over black gives 0x64000000, a translucent black.
                int bgColor = (bgAlpha << 24) | 0x000000;
                
                Matrix4f matrix = matrices.method_23760().method_23761();
                class_4588 buffer = immediate.getBuffer(class_1921.method_49046());
                
                // Corners of the background quad, one unit wider than the text on each side and
                // spanning from textY - 1 to textY + 8; e.g. width 40 gives x from -21 to 21 and y
                // from -13 to -4.
                buffer.method_22918(matrix, -width / 2.0f - 1, textY - 1, 0).method_39415(bgColor).method_22916(0xF000F0).method_1344();
                buffer.method_22918(matrix, -width / 2.0f - 1, textY + 8, 0).method_39415(bgColor).method_22916(0xF000F0).method_1344();
                buffer.method_22918(matrix, width / 2.0f + 1, textY + 8, 0).method_39415(bgColor).method_22916(0xF000F0).method_1344();
                buffer.method_22918(matrix, width / 2.0f + 1, textY - 1, 0).method_39415(bgColor).method_22916(0xF000F0).method_1344();

                // Starts at -width / 2 so the text is centered on the same axis as its background.
                textRenderer.method_27521(displayText, -width / 2.0f, textY, 0xFFFFFFFF, false, matrix, immediate, class_327.class_6415.field_33994, 0, 0xF000F0);
                
                immediate.method_22993();
            }
            
            matrices.method_22909();
        }
    }
    
    /**
     * Centers vidasMax slots of 9 units with 1-unit gaps around x = 0: for 3 slots totalWidth is
     * 27 + 2 = 29, startX is -14.5, and hearts sit at -14.5, -4.5 and 5.5. A vidasMax of zero or
     * less draws nothing, and lives above the maximum fill only vidasMax slots.
     */
    private static void renderHearts(class_4587 matrices, class_4597.class_4598 immediate, float startY, int vidas, int vidasMax) {
        class_310 client = class_310.method_1551();
        int heartSize = 9;
        int heartSpacing = 1;
        int totalWidth = (heartSize * vidasMax) + (heartSpacing * (vidasMax - 1));
        float startX = -totalWidth / 2f;
        
        for (int i = 0; i < vidasMax; i++) {
            float x = startX + (i * (heartSize + heartSpacing));
            
            matrices.method_22903();
            matrices.method_46416(x, startY, 0);
            
            Matrix4f matrix = matrices.method_23760().method_23761();
            
            // renderizamos el contenedor
            renderHeartTexture(matrix, immediate, HEART_CONTAINER, heartSize);
            
            // The full heart goes over the container for the first vidas slots, e.g. 2 of 3 lives
            // fills slots 0 and 1.
            if (i < vidas) {
                // renderizamos la vida si todavía tiene
                renderHeartTexture(matrix, immediate, HEART_FULL, heartSize);
            }
            
            matrices.method_22909();
        }
        
        immediate.method_22993();
    }
    
    /**
     * Emits one size-by-size quad at the current origin with texture coordinates 0 to 1, so the
     * whole texture file covers it, using full white color and the fixed light value on every
     * vertex.
     */
    private static void renderHeartTexture(Matrix4f matrix, class_4597.class_4598 immediate, class_2960 texture, int size) {
        class_1921 layer = class_1921.method_23028(texture);
        class_4588 buffer = immediate.getBuffer(layer);
        
        float u0 = 0.0f;
        float v0 = 0.0f;
        float u1 = 1.0f;
        float v1 = 1.0f;
        
        int light = 0xF000F0;
        int color = 0xFFFFFFFF;
        
        // Corners in the order (0,size), (size,size), (size,0), (0,0), each paired with its
        // matching texture corner.
        buffer.method_22918(matrix, 0, size, 0).method_39415(color).method_22913(u0, v1).method_22916(light).method_1344();
        buffer.method_22918(matrix, size, size, 0).method_39415(color).method_22913(u1, v1).method_22916(light).method_1344();
        buffer.method_22918(matrix, size, 0, 0).method_39415(color).method_22913(u1, v0).method_22916(light).method_1344();
        buffer.method_22918(matrix, 0, 0, 0).method_39415(color).method_22913(u0, v0).method_22916(light).method_1344();
    }
}
