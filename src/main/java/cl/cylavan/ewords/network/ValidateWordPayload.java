package cl.cylavan.ewords.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;

/**
 * Paquete para enviar una palabra al servidor para su validación.
 * Contiene la palabra completa y la sílaba que debe contener.
 */
class ValidateWordPayload implements class_8710 {
    public static final class_2960 ID = new class_2960("ewords", "validate_word");
    private final String palabra;
    private final String silaba;

    public ValidateWordPayload(String palabra, String silaba) {
        this.palabra = palabra;
        this.silaba = silaba;
    }

    public ValidateWordPayload(class_2540 buf) {
        this.palabra = buf.method_19772();
        this.silaba = buf.method_19772();
    }

    @Override
    public void method_53028(class_2540 buf) {
        buf.method_10814(palabra);
        buf.method_10814(silaba);
    }

    public String getPalabra() { return palabra; }
    public String getSilaba() { return silaba; }

    @Override
    public class_2960 comp_1678() {
        return ID;
    }
}
