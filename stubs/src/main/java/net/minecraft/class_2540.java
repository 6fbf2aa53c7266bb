// Stand-in for Minecraft's PacketByteBuf (class_2540): a netty buffer with Minecraft's writers and readers.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.WrappedByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_2540 extends WrappedByteBuf {
    public class_2540(ByteBuf buf) {
        super(buf);
    }

    /** Writes a string as its UTF-8 length and bytes. */
    public class_2540 method_10814(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeInt(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public String method_19772() {
        return method_10800(32767);
    }

    /** Reads a string; one longer than maxLength characters is refused. */
    public String method_10800(int maxLength) {
        int length = readInt();
        if (length < 0 || length > readableBytes()) {
            throw new IllegalStateException("Bad string length " + length);
        }
        String s = readCharSequence(length, StandardCharsets.UTF_8).toString();
        if (s.length() > maxLength) {
            throw new IllegalStateException("String of " + s.length() + " characters, longer than " + maxLength);
        }
        return s;
    }

    public class_2540 method_10797(UUID uuid) {
        writeLong(uuid.getMostSignificantBits());
        writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public UUID method_10790() {
        return new UUID(readLong(), readLong());
    }

    public class_2540 method_53002(int value) {
        writeInt(value);
        return this;
    }

    public class_2540 method_52974(long value) {
        writeLong(value);
        return this;
    }

    public class_2540 method_52964(boolean value) {
        writeBoolean(value);
        return this;
    }

    public class_2540 method_53004(int value) {
        writeChar(value);
        return this;
    }

    /** The readable bytes, leaving the reader index where it is. */
    public byte[] bytes() {
        byte[] bytes = new byte[readableBytes()];
        getBytes(readerIndex(), bytes);
        return bytes;
    }
}
