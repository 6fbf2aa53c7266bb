// Stand-in for Minecraft's MinecraftClient (class_310): one client a JVM, joined to the stand-in server over
// loopback. Its render thread runs what execute() queued, the world pass and the open screen every 50 ms,
// recording what they draw instead of drawing it.
package net.minecraft;

import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;

import org.joml.Quaternionf;
import org.lwjgl.glfw.GLFW;

public class class_310 {
    private static class_310 instance;
    private static final Map<String, Integer> KEYS = Map.of("<enter>", GLFW.GLFW_KEY_ENTER, "<backspace>", GLFW.GLFW_KEY_BACKSPACE,
            "<delete>", GLFW.GLFW_KEY_DELETE, "<left>", GLFW.GLFW_KEY_LEFT, "<right>", GLFW.GLFW_KEY_RIGHT, "<escape>", GLFW.GLFW_KEY_ESCAPE);

    public volatile class_437 field_1755;
    public final class_746 field_1724;
    public final class_315 field_1690 = new class_315();
    public volatile class_638 field_1687;
    public final class_327 field_1772 = new class_327();
    private final class_4599 bufferBuilders = new class_4599();
    private final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
    /** What the client printed, in order. */
    public final List<String> log = new CopyOnWriteArrayList<>();
    private volatile List<String> lastFrame = List.of();
    private class_634 networkHandler;

    public class_310(String name, String language) {
        instance = this;
        field_1690.field_1883 = language;
        field_1724 = new class_746(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name, 0);
    }

    public static class_310 method_1551() {
        return instance;
    }

    /**
     * The task is always queued, even when called from the render thread; Minecraft runs it at
     * once when already on that thread.
     */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        // A null screen stays null here; Minecraft opens the title screen instead when no world is
        // loaded.
        field_1755 = screen;
        // The size is always 427 by 240 here, not the window's scaled size as in Minecraft.
        if (screen != null) screen.method_25423(this, 427, 240);
    }

    public class_4599 method_22940() {
        return bufferBuilders;
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public void say(String line) {
        System.out.println(line);
        log.add(line);
    }

    /** The calls of the last frame: the world pass, then the screen. */
    public List<String> look() {
        return lastFrame;
    }

    /** Joins the server with this client's name, fires JOIN, then reads frames and starts the render thread. */
    public void connect(String host, int port) throws IOException {
        class_2535 connection = new class_2535(new Socket(host, port));
        networkHandler = new class_634(connection);
        connection.send("minecraft:login", field_1724.name);
        PacketSender sender = (id, buf) -> connection.send(id.toString(), buf);
        for (ClientPlayConnectionEvents.Join listener : ClientPlayConnectionEvents.JOIN.listeners()) {
            listener.onPlayReady(networkHandler, sender, this);
        }
        Thread reader = new Thread(() -> connection.read((channel, buf) -> receive(channel, buf, sender)), "Client reader");
        reader.setDaemon(true);
        reader.start();
        Thread render = new Thread(this::renderLoop, "Render thread");
        render.setDaemon(true);
        render.start();
    }

    private void receive(String channel, class_2540 buf, PacketSender sender) {
        if (channel.equals("minecraft:chat")) {
            say("[Chat] " + buf.method_19772());
        } else if (channel.equals("minecraft:players")) {
            List<class_742> players = new ArrayList<>();
            for (int i = 0, n = buf.readInt(); i < n; i++) {
                UUID uuid = buf.method_10790();
                String name = buf.method_19772();
                players.add(uuid.equals(field_1724.method_5667()) ? new class_746(uuid, name, i) : new class_742(uuid, name, i));
            }
            execute(() -> field_1687 = new class_638(players));
        } else {
            ClientPlayNetworking.PlayChannelHandler receiver = ClientPlayNetworking.receiver(class_2960.parse(channel));
            if (receiver != null) receiver.receive(this, networkHandler, buf, sender);
        }
    }

    /** A line of input: "/command", a key such as "<enter>", "<look>", or text typed into the open screen. */
    public void input(String line) {
        execute(() -> {
            if (line.startsWith("/")) {
                networkHandler.connection.send("minecraft:command", line.substring(1));
            } else if (line.equals("<look>")) {
                lastFrame.forEach(this::say);
            } else if (KEYS.containsKey(line)) {
                if (field_1755 != null) field_1755.method_25404(KEYS.get(line), 0, 0);
            } else if (field_1755 != null) {
                for (char c : line.toCharArray()) field_1755.method_25400(c, 0);
            }
        });
    }

    public void disconnect() {
        networkHandler.connection.close();
    }

    private void renderLoop() {
        while (true) {
            for (Runnable task; (task = tasks.poll()) != null; ) {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            List<String> frame = new ArrayList<>();
            bufferBuilders.method_23000().begin(frame);
            // The camera is always at 0, 70, 0 with no rotation, not at the player's view as in
            // Minecraft.
            class_4184 camera = new class_4184(new class_243(0, 70, 0), new Quaternionf());
            try {
                for (WorldRenderEvents.AfterEntities listener : WorldRenderEvents.AFTER_ENTITIES.listeners()) {
                    listener.afterEntities(new WorldRenderContext(camera, new class_4587()));
                }
                class_437 screen = field_1755;
                // The mouse position and the tick delta are always 0 here.
                if (screen != null) screen.method_25394(new class_332(frame), 0, 0, 0);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            lastFrame = frame;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
