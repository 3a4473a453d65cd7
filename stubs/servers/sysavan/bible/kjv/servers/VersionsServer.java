/*
 * REPLACEMENT for the versions host (alkitab-host.appspot.com), on loopback:
 * GET /versions/get_yes?preset_name=P serves the file data/versions/P.yes; unknown preset: 404.
 */
package sysavan.bible.kjv.servers;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class VersionsServer {
    public static HttpServer start(File dataDir) throws IOException {
        return Loopback.start("/versions/get_yes", ex -> {
            String preset = Loopback.query(ex.getRequestURI()).get("preset_name");
            File file = preset == null || !preset.matches("[a-z0-9-]+") ? null : new File(dataDir, preset + ".yes");
            if (file == null || !file.isFile()) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, file.length());
            try (OutputStream out = ex.getResponseBody()) {
                Files.copy(file.toPath(), out);
            }
        });
    }
}
