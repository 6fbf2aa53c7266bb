// Stand-in for Minecraft's AbstractClientPlayerEntity (class_742): a player in the client's world.
package net.minecraft;

import java.util.UUID;

public class class_742 {
    private final UUID uuid;
    public final String name;
    private final double x;

    public class_742(UUID uuid, String name, double x) {
        this.uuid = uuid;
        this.name = name;
        this.x = x;
    }

    public UUID method_5667() { return uuid; }
    public double method_23317() { return x; }
    /**
     * Fixed here; Minecraft returns the player's actual Y and Z.
     */
    public double method_23318() { return 64; }
    public double method_23321() { return 0; }
    public float method_17682() { return 1.8f; }
}
