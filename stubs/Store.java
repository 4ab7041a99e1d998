// Stand-in for the App Store's lookup service, serving a folder of <bundleId>.png files:
//   GET /lookup?bundleId=ID  {"resultCount":1,"results":[{"bundleId":ID,"artworkUrl512":ADDRESS}]},
//                            or {"resultCount":0,"results":[]} when the folder has no ID.png
//   GET /art/ID.png          the artwork
// Run: java stubs/Store.java PORT STORE_DIR  (listens on this machine's loopback, prints "ready")
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class Store {
    public static void main(String[] args) throws IOException {
        Path dir = Path.of(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/lookup", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String id = URLDecoder.decode(query == null ? "" : query.replaceFirst("^bundleId=", ""), StandardCharsets.UTF_8);
            String json = "{\"resultCount\":0,\"results\":[]}";
            if (!id.contains("/") && Files.isRegularFile(dir.resolve(id + ".png"))) {
                String art = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/art/" + id + ".png";
                json = "{\"resultCount\":1,\"results\":[{\"bundleId\":\"" + id + "\",\"artworkUrl512\":\"" + art + "\"}]}";
            }
            send(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/art/", exchange -> {
            Path file = dir.resolve(Path.of(exchange.getRequestURI().getPath()).getFileName().toString());
            if (Files.isRegularFile(file)) {
                send(exchange, 200, Files.readAllBytes(file));
            } else {
                send(exchange, 404, new byte[0]);
            }
        });
        server.start();
        System.out.println("ready");
    }

    static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
