package cl.cylavan.ewords.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;

/**
 * Paquete para solicitar una nueva sílaba al servidor.
 */
public class RequestSilabaPayload implements class_8710 {
    public static final class_2960 ID = new class_2960("ewords", "request_silaba");

    public RequestSilabaPayload() {}

    public RequestSilabaPayload(class_2540 buf) {
        // Sin datos adicionales necesarios
    }

    @Override
    public void method_53028(class_2540 buf) {
        // Sin datos adicionales
    }

    @Override
    public class_2960 comp_1678() {
        return ID;
    }
}
