// Stand-in for Minecraft's CustomPayload (class_8710): a packet body that writes itself and names its channel.
package net.minecraft;

public interface class_8710 {
    void method_53028(class_2540 buf);

    class_2960 comp_1678();
}
