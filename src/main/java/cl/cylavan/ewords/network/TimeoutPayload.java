/*
 * Channel id of the client's turn timeout notice; the server reads no data.
 */
package cl.cylavan.ewords.network;

import net.minecraft.class_2960;

public class TimeoutPayload {
    public static final class_2960 ID = new class_2960("ewords", "timeout");
}
