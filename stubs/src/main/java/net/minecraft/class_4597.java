// Stand-in for Minecraft's VertexConsumerProvider (class_4597) and its Immediate (class_4598): buffers by layer,
// recording into the current frame.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    class class_4598 implements class_4597 {
        private final Map<class_1921, class_4588> buffers = new HashMap<>();
        List<String> frame = new ArrayList<>();

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            return buffers.computeIfAbsent(layer, l -> new class_4588(l, frame));
        }

        public void method_22993() {
        }

        /** Starts a new frame; what this provider records goes to the list. */
        public void begin(List<String> frame) {
            this.frame = frame;
            buffers.clear();
        }
    }
}
