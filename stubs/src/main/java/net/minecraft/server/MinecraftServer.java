// Stand-in for Minecraft's dedicated server (MinecraftServer): players over loopback, commands, the
// server's data, and a server thread that runs what execute() queued every 50 ms. No world is simulated.
package net.minecraft.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2535;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3300;
import net.minecraft.class_3324;

public class MinecraftServer {
    private final class_3324 playerManager = new class_3324();
    private final class_3300 resourceManager = new class_3300();
    private final class_2170 commandManager = new class_2170(this);
    private final class_2168 console = new class_2168(this, null);
    private final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
    /** What the console printed, in order. */
    public final List<String> log = new CopyOnWriteArrayList<>();
    private volatile boolean running = true;
    private ServerSocket socket;

    public MinecraftServer() {
        for (CommandRegistrationCallback callback : CommandRegistrationCallback.EVENT.listeners()) {
            // Registry access and environment are null here, where Fabric passes real objects, so
            // a callback that reads them gets null.
            callback.register(commandManager.method_9235(), null, null);
        }
    }

    public class_3324 method_3760() { return playerManager; }
    public class_3300 method_34864() { return resourceManager; }
    public class_2170 method_3734() { return commandManager; }
    public class_2168 method_3739() { return console; }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Loads the world; the target of the mod's example mixin. */
    protected void method_3735() {
    }

    public void say(String line) {
        System.out.println(line);
        log.add(line);
    }

    /** Listens on 127.0.0.1 (port 0 takes a free one), fires SERVER_STARTED and starts the server thread. */
    public int start(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        method_3735();
        say("Listening on 127.0.0.1:" + socket.getLocalPort());
        for (ServerLifecycleEvents.ServerStarted listener : ServerLifecycleEvents.SERVER_STARTED.listeners()) {
            listener.onServerStarted(this);
        }
        new Thread(this::runTasks, "Server thread").start();
        Thread listener = new Thread(this::accept, "Server listener");
        listener.setDaemon(true);
        listener.start();
        return socket.getLocalPort();
    }

    public void stop() {
        running = false;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        // Players' connections are just closed, with no disconnect message and no saving, unlike
        // Minecraft's shutdown.
        playerManager.method_14571().forEach(p -> p.field_13987.connection.close());
    }

    private void runTasks() {
        while (running) {
            for (Runnable task; (task = tasks.poll()) != null; ) {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void accept() {
        while (running) {
            try {
                class_2535 connection = new class_2535(socket.accept());
                Thread reader = new Thread(() -> serve(connection), "Server connection");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** The first frame names the player; then commands run on the server thread and mod channels go to their receivers. */
    private void serve(class_2535 connection) {
        class_3222[] player = {null};
        connection.read((channel, buf) -> {
            if (player[0] == null) {
                // One login frame holding the name stands in for Minecraft's handshake and login
                // exchange; frames before it that are not a login are dropped.
                if (channel.equals("minecraft:login")) player[0] = join(buf.method_19772(), connection);
            } else if (channel.equals("minecraft:command")) {
                String command = buf.method_19772();
                class_2168 source = new class_2168(this, player[0]);
                execute(() -> commandManager.method_44252(source, command));
            } else {
                ServerPlayNetworking.PlayChannelHandler receiver = ServerPlayNetworking.receiver(class_2960.parse(channel));
                if (receiver != null) {
                    class_3222 p = player[0];
                    receiver.receive(this, p, p.field_13987, buf, (id, reply) -> ServerPlayNetworking.send(p, id, reply));
                }
            }
        });
        if (player[0] != null) execute(() -> leave(player[0]));
    }

    private class_3222 join(String name, class_2535 connection) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 player = new class_3222(this, uuid, name, connection);
        playerManager.method_14571().add(player);
        say(name + " joined the game");
        sendPlayerList();
        return player;
    }

    private void leave(class_3222 player) {
        for (ServerPlayConnectionEvents.Disconnect listener : ServerPlayConnectionEvents.DISCONNECT.listeners()) {
            listener.onPlayDisconnect(player.field_13987, this);
        }
        playerManager.method_14571().remove(player);
        say(player.method_5477().getString() + " left the game");
        sendPlayerList();
    }

    private void sendPlayerList() {
        class_2540 buf = class_2535.buffer();
        List<class_3222> players = playerManager.method_14571();
        buf.method_53002(players.size());
        for (class_3222 p : players) {
            // Minecraft sends player-list packets instead of this frame of a count followed by
            // each UUID and name.
            buf.method_10797(p.method_5667()).method_10814(p.method_5477().getString());
        }
        players.forEach(p -> p.field_13987.connection.send("minecraft:players", buf));
    }
}
