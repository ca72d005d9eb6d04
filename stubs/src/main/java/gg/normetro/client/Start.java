// Stand-in for the host client's launcher: Start <world-file> [--png out.png] starts the plug-in, plays the
// file, prints the info box's lines and, when asked, writes the overlays to a PNG.
package gg.normetro.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class Start {
    private static final String PLUGIN = "gg.normetro.plugins.gauntlet.SquireGauntlet";

    private Start() {
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 1 && !(args.length == 3 && args[1].equals("--png"))) {
            System.err.println("usage: Start <world-file> [--png out.png]");
            System.exit(2);
        }
        Host host;
        try {
            host = Host.start(PLUGIN, Files.readString(Path.of(args[0])));
        } catch (RuntimeException e) {
            System.err.println(e);
            System.exit(1);
            return;
        }
        int status = 0;
        System.out.println("info box:");
        try {
            for (String line : host.infoBoxLines()) {
                System.out.println("  " + line);
            }
        } catch (RuntimeException e) {
            System.out.println("  (the info box threw " + e + ")");
            e.printStackTrace();
            status = 1;
        }
        if (args.length == 3) {
            host.writePng(Path.of(args[2]));
            System.out.println("wrote " + args[2]);
        }
        // The plug-in starts executor threads of its own that would keep the JVM alive.
        System.exit(status);
    }
}
