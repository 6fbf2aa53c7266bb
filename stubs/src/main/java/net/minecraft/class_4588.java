// Stand-in for Minecraft's VertexConsumer (class_4588): records each quad it receives, in camera space.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_4588 {
    private final class_1921 layer;
    private final List<String> frame;
    private final List<String> vertices = new ArrayList<>();

    public class_4588(class_1921 layer, List<String> frame) {
        this.layer = layer;
        this.frame = frame;
    }

    public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        Vector3f p = matrix.transformPosition(new Vector3f(x, y, z));
        vertices.add(String.format("(%.2f %.2f %.2f)", p.x, p.y, p.z));
        return this;
    }

    /**
     * Color, UV and light are dropped in this stub, unlike Minecraft's consumer, which writes them
     * into the vertex data.
     */
    public class_4588 method_39415(int argb) {
        return this;
    }

    public class_4588 method_22913(float u, float v) {
        return this;
    }

    public class_4588 method_22916(int light) {
        return this;
    }

    public void method_1344() {
        if (vertices.size() == 4) {
            frame.add("world quad " + layer + " " + String.join(" ", vertices));
            vertices.clear();
        }
    }
}
