// Stand-in for Minecraft's RenderLayer (class_1921): plain quads, or quads of one texture.
package net.minecraft;

public record class_1921(class_2960 texture) {
    /** Plain coloured quads, as behind a text. */
    public static class_1921 method_49046() {
        return new class_1921(null);
    }

    /** Quads of a texture. */
    public static class_1921 method_23028(class_2960 texture) {
        return new class_1921(texture);
    }

    @Override
    public String toString() {
        return texture == null ? "plain" : texture.toString();
    }
}
