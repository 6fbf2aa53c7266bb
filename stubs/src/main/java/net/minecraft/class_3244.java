// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): a player's connection on the server.
package net.minecraft;

public class class_3244 {
    public final class_3222 field_14140;
    public final class_2535 connection;

    public class_3244(class_3222 player, class_2535 connection) {
        this.field_14140 = player;
        this.connection = connection;
    }
}
