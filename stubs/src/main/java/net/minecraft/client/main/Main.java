// Stand-in for the game client's start: loads the mods' main, then client entrypoints, joins the server
// and takes lines of standard input (see class_310.input). The end of input disconnects and exits.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import net.fabricmc.loader.impl.ModLoader;
import net.minecraft.class_310;

public class Main {
    public static void main(String[] args) throws Exception {
        String name = "Player";
        String language = "en_us";
        String server = "localhost:25565";
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--username" -> name = args[i + 1];
                case "--lang" -> language = args[i + 1];
                case "--server" -> server = args[i + 1];
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        ModLoader.start("main", "client");
        class_310 client = new class_310(name, language);
        int colon = server.lastIndexOf(':');
        client.connect(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1)));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            client.input(line);
        }
        client.execute(() -> {
            client.disconnect();
            System.exit(0);
        });
    }
}
