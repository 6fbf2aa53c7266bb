// Stand-in for Minecraft's ClientConnection (class_2535): frames over a loopback socket.
// A frame is the channel (writeUTF), the length (writeInt) and the bytes.
package net.minecraft;

import io.netty.buffer.Unpooled;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.function.BiConsumer;

public class class_2535 {
    private final Socket socket;
    private final DataInputStream in;
    private final DataOutputStream out;

    public class_2535(Socket socket) throws IOException {
        this.socket = socket;
        this.in = new DataInputStream(socket.getInputStream());
        this.out = new DataOutputStream(socket.getOutputStream());
    }

    /** Sends the buffer's readable bytes; the buffer is not consumed. On a closed connection it is dropped. */
    public synchronized void send(String channel, class_2540 buf) {
        byte[] bytes = buf.bytes();
        try {
            out.writeUTF(channel);
            out.writeInt(bytes.length);
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
            close();
        }
    }

    public void send(String channel, String text) {
        send(channel, buffer().method_10814(text));
    }

    public static class_2540 buffer() {
        return new class_2540(Unpooled.buffer());
    }

    /** Hands each frame to the handler until the connection closes. */
    public void read(BiConsumer<String, class_2540> handler) {
        try {
            while (true) {
                String channel = in.readUTF();
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                try {
                    handler.accept(channel, new class_2540(Unpooled.wrappedBuffer(bytes)));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            close();
        }
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
