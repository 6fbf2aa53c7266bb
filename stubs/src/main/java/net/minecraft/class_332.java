// Stand-in for Minecraft's DrawContext (class_332): records fills, texts and textures in screen coordinates.
package net.minecraft;

import java.util.List;

import org.joml.Vector3f;

public class class_332 {
    private final class_4587 matrices = new class_4587();
    private final List<String> frame;

    public class_332(List<String> frame) {
        this.frame = frame;
    }

    public class_4587 method_51448() {
        return matrices;
    }

    private Vector3f at(float x, float y) {
        return matrices.method_23760().method_23761().transformPosition(new Vector3f(x, y, 0));
    }

    /**
     * The corners are recorded in the order given; Minecraft's DrawContext swaps corners that come
     * the other way round before filling.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Vector3f a = at(x1, y1);
        Vector3f b = at(x2, y2);
        frame.add(String.format("fill %d %d %d %d #%08X", Math.round(a.x), Math.round(a.y), Math.round(b.x), Math.round(b.y), color));
    }

    /**
     * Returns only the text's width and ignores shadow; Minecraft returns the x where the drawn
     * text ends.
     */
    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        Vector3f a = at(x, y);
        frame.add(String.format("text \"%s\" %d %d #%08X", text, Math.round(a.x), Math.round(a.y), color));
        return textRenderer.method_1727(text);
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        Vector3f a = at(x, y);
        Vector3f b = at(x + width, y + height);
        frame.add(String.format("texture %s %d %d %d %d", texture, Math.round(a.x), Math.round(a.y), Math.round(b.x - a.x), Math.round(b.y - a.y)));
    }
}
