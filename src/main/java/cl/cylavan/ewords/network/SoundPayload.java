/*
 * Channel id that SoundUtils broadcasts on, each packet holding one sound name.
 */
package cl.cylavan.ewords.network;

import net.minecraft.class_2960;

public class SoundPayload {
    public static final class_2960 PLAY_SOUND = new class_2960("ewords", "play_sound");
}
