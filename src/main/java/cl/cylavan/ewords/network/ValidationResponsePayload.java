/*
 * Converts a word-validation result (a success flag plus a set of characters) between its buffer
 * form and Java values. One constructor decodes from a buffer, method_53028 encodes, and comp_1678
 * returns the fixed ID.
 */
package cl.cylavan.ewords.network;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;

class ValidationResponsePayload implements class_8710 {
    public static final class_2960 ID = new class_2960("ewords", "validation_response");

    private final boolean exito;
    private final Set<Character> letrasObtenidas;

    public ValidationResponsePayload(boolean exito, Set<Character> letrasObtenidas) {
        this.exito = exito;
        this.letrasObtenidas = letrasObtenidas;
    }

    /**
     * Reads the flag, then an int count, then that many chars; a count of zero or less yields an
     * empty set.
     */
    public ValidationResponsePayload(class_2540 buf) {
        this.exito = buf.readBoolean();
        int size = buf.readInt();
        this.letrasObtenidas = new HashSet<>();
        for (int i = 0; i < size; i++) {
            letrasObtenidas.add(buf.readChar());
        }
    }

    /**
     * Writes in the same order the buffer constructor reads, so changing only one side breaks
     * decoding.
     */
    @Override
    public void method_53028(class_2540 buf) {
        buf.method_52964(exito);
        buf.method_53002(letrasObtenidas.size());
        for (Character c : letrasObtenidas) {
            buf.method_53004(c);
        }
    }

    public boolean isExito() {
        return exito;
    }

    public Set<Character> getLetrasObtenidas() {
        return letrasObtenidas;
    }

    @Override
    public class_2960 comp_1678() {
        return ID;
    }
}
