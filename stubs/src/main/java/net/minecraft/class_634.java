// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the client's connection to the server.
package net.minecraft;

public class class_634 {
    public final class_2535 connection;

    public class_634(class_2535 connection) {
        this.connection = connection;
    }
}
