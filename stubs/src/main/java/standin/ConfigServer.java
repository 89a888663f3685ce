// Stand-in for the mod maker's config server: serves a cooldowns file and prints donation reports.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;

public final class ConfigServer {
    /** Args: port, cooldowns file. Runs until killed. */
    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("[config server] serving " + args[1] + " on port " + args[0]);
    }

    /** Port 0 takes a free port; see getAddress().getPort(). */
    public static HttpServer start(int port, Path file) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.createContext("/cooldowns/version", x -> {
            byte[] b = Files.readAllBytes(file);
            JsonObject o = new JsonObject();
            o.add("version", JsonParser.parseString(new String(b, StandardCharsets.UTF_8)).getAsJsonObject().get("version"));
            try {
                o.addProperty("sha256", HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(b)));
            } catch (Exception e) {
                throw new IOException(e);
            }
            send(x, o.toString().getBytes(StandardCharsets.UTF_8));
        });
        s.createContext("/cooldowns", x -> send(x, Files.readAllBytes(file)));
        s.createContext("/donations", x -> {
            System.out.println("[donation] " + new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            x.sendResponseHeaders(204, -1);
            x.close();
        });
        s.start();
        return s;
    }

    private static void send(HttpExchange x, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", "application/json");
        x.sendResponseHeaders(200, body.length);
        x.getResponseBody().write(body);
        x.close();
    }
}
