/*
 * Test/run helper for the local replacement servers: starts a JDK HttpServer on 127.0.0.1 port 0
 * and sends the app's fixed https URLs for a host to it (a URL handler for "https" installed once
 * per JVM; a host with no server mapped gets an IOException, so nothing reaches the internet).
 */
package sysavan.bible.kjv.servers;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Loopback {
    static final String PREFIX = "loopback.host.";

    public static HttpServer start(String context, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(context, handler);
        server.start();
        return server;
    }

    /** From now on https://host/... goes to http://127.0.0.1:port/... of this server. */
    public static void route(String host, HttpServer server) {
        installHttpsHandler();
        System.setProperty(PREFIX + host, "127.0.0.1:" + server.getAddress().getPort());
    }

    static void installHttpsHandler() {
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    // read at connect time: the mapping may change from test to test
                    String target = System.getProperty(PREFIX + u.getHost());
                    if (target == null) throw new IOException("no loopback server for " + u.getHost());
                    return new URL("http://" + target + u.getFile()).openConnection();
                }
            });
        } catch (Error alreadySet) {
            // set by an earlier test in this JVM; it reads the same properties
        }
    }

    public static Map<String, String> query(URI uri) {
        Map<String, String> params = new HashMap<>();
        if (uri.getRawQuery() == null) return params;
        for (String pair : uri.getRawQuery().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }
}
