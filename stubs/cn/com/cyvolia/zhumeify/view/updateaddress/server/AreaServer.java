/* Stand-in for the file host UpdateAddressActivity loads the area list (province > city > district) from: a small
   HTTP server on 127.0.0.1 that answers every GET with areas.json, which lies beside this file. start() points the
   screen at it (system property "area.url"). Start it inside the process that runs the app. */
package cn.com.cyvolia.zhumeify.view.updateaddress.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AreaServer {
    static final File AREAS = new File("stubs/cn/com/cyvolia/zhumeify/view/updateaddress/server/areas.json");
    private static HttpServer server;

    /** Starts the server (once per process) and returns the area list's URL. */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/", AreaServer::handle);
            server.start();
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/areas.json";
        System.setProperty("area.url", url);
        return url;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] body = Files.readAllBytes(AREAS.toPath());
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
