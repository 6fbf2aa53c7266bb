// Stand-in for Minecraft's TextRenderer (class_327): a font of 6 px a character; world texts are recorded.
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_327 {
    public int method_1727(String text) {
        return 6 * text.length();
    }

    public int method_27521(String text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                            class_4597 consumers, class_6415 layerType, int backgroundColor, int light) {
        Vector3f p = matrix.transformPosition(new Vector3f(x, y, 0));
        if (consumers instanceof class_4597.class_4598 immediate) {
            immediate.frame.add(String.format("world text \"%s\" (%.2f %.2f %.2f) #%08X", text, p.x, p.y, p.z, color));
        }
        return method_1727(text);
    }

    /** Stand-in for TextRenderer.TextLayerType. */
    public enum class_6415 {
        field_33994
    }
}
