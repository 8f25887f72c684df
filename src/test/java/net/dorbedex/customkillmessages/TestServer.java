package net.dorbedex.customkillmessages;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;

/**
 * Runs the plug-in on the stand-in server in a folder and keeps the lines that it prints.
 */
final class TestServer {

    private final File folder;
    private final List<String> output = new ArrayList<>();
    final Server server;

    /**
     * Each setting, such as "UseLegacyFormat: true", replaces the bundled config.yml line of its
     * key. With no setting, the plug-in saves or keeps the config.yml itself.
     */
    TestServer(File folder, String... settings) throws IOException, ReflectiveOperationException {
        this.folder = folder;
        if (settings.length > 0) {
            writeConfig(settings);
        }
        server = new Server(folder, output::add);
        server.start();
    }

    private void writeConfig(String... settings) throws IOException {
        try (InputStream bundled = TestServer.class.getResourceAsStream("/config.yml")) {
            String config = new String(bundled.readAllBytes(), StandardCharsets.UTF_8);
            for (String setting : settings) {
                config = config.replaceAll("(?m)^" + setting.substring(0, setting.indexOf(':')) + ":.*$", setting);
            }
            file("config.yml").getParentFile().mkdirs();
            Files.writeString(file("config.yml").toPath(), config);
        }
    }

    /**
     * Runs the console lines and returns what they printed.
     */
    List<String> run(String... lines) {
        output.clear();
        for (String line : lines) {
            server.run(line);
        }
        return List.copyOf(output);
    }

    File file(String name) {
        return new File(folder, "plugins/CustomKillMessages/" + name);
    }

    String read(String name) throws IOException {
        return Files.readString(file(name).toPath());
    }
}
