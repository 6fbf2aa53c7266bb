/*
 * Wraps one syllable string sent from server to client on "ewords:silaba_response"; the buffer
 * constructor reads exactly the single string method_53028 writes, so the two must change
 * together.
 */
package cl.cylavan.ewords.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;

/**
 * Paquete con la sílaba aleatoria enviada del servidor al cliente.
 */
class SilabaResponsePayload implements class_8710 {
    /**
     * NetworkHandler writes the string directly under this ID, and ClientHandlers reads it back.
     */
    public static final class_2960 ID = new class_2960("ewords", "silaba_response");
    private final String silaba;

    public SilabaResponsePayload(String silaba) {
        this.silaba = silaba;
    }

    public SilabaResponsePayload(class_2540 buf) {
        this.silaba = buf.method_19772();
    }

    @Override
    public void method_53028(class_2540 buf) {
        buf.method_10814(silaba);
    }

    public String getSilaba() { return silaba; }

    @Override
    public class_2960 comp_1678() {
        return ID;
    }
}
