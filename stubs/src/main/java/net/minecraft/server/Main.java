// Stand-in for the dedicated server's start: loads the mods' main entrypoints, starts the stand-in
// server and runs each line of standard input as a console command. "stop" or the end of input stops it.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import net.fabricmc.loader.impl.ModLoader;

public class Main {
    public static void main(String[] args) throws Exception {
        int port = 25565;
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
        }
        ModLoader.start("main");
        MinecraftServer server = new MinecraftServer();
        server.start(port);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null && !line.trim().equals("stop"); ) {
            String command = line.trim();
            if (!command.isEmpty()) server.execute(() -> server.method_3734().method_44252(server.method_3739(), command));
        }
        server.stop();
    }
}
