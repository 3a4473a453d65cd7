package sysavan.bible.kjv.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Replacement for the Digital Bible Platform v4 audio API, on loopback. From the files under
 * stubs/servers/data/audio/&lt;fileset&gt;/&lt;book&gt;/&lt;chapter&gt;.wav it answers
 * GET bibles/filesets/&lt;fileset&gt;/&lt;book&gt;/&lt;chapter&gt; with {"data":[{"path":&lt;url&gt;}]}
 * (404 when it holds no such chapter) and serves the files themselves under audio/.
 * Point the app at it with Constant.DBT_4_BASE_URL (system property dbt4.base_url) = baseUrl().
 */
public class AudioApiServer {
    private static final String SEGMENT = "[A-Za-z0-9]+";
    private final HttpServer server;
    private final Path root;

    public AudioApiServer() throws IOException {
        this(Paths.get("stubs/servers/data/audio"));
    }

    public AudioApiServer(Path root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/bibles/filesets/", this::chapter);
        server.createContext("/audio/", this::audioFile);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void chapter(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring("/bibles/filesets/".length()).split("/");
        Path file = parts.length == 3 ? find(parts[0], parts[1], parts[2]) : null;
        if (file == null) {
            send(exchange, 404, "application/json", "{\"error\":{\"message\":\"not found\"}}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String path = baseUrl() + "audio/" + parts[0] + "/" + parts[1] + "/" + file.getFileName();
        send(exchange, 200, "application/json", ("{\"data\":[{\"path\":\"" + path + "\"}]}").getBytes(StandardCharsets.UTF_8));
    }

    private void audioFile(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring("/audio/".length()).split("/");
        Path file = parts.length == 3 && parts[2].endsWith(".wav") ? find(parts[0], parts[1], parts[2].substring(0, parts[2].length() - 4)) : null;
        if (file == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "audio/wav", Files.readAllBytes(file));
    }

    private Path find(String fileset, String book, String chapter) {
        if (!fileset.matches(SEGMENT) || !book.matches(SEGMENT) || !chapter.matches("[0-9]+")) {
            return null;
        }
        Path file = root.resolve(fileset).resolve(book).resolve(Integer.parseInt(chapter) + ".wav");
        return Files.isRegularFile(file) ? file : null;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
