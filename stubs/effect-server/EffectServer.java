/*
 * Stand-in for the photo effect service that the effect screens call (no served package does such
 * effects). JDK only. POST /effect?type=<feature id>[&filter=<n>] with a picture as the body: it
 * answers a plainly recoloured copy as JPEG, or 400 with a message when the body is no picture.
 * Start it alone: java stubs/effect-server/EffectServer.java [port]   (default 8091)
 */
package effectserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

public class EffectServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8091;
        start(port);
        System.out.println("Effect service stand-in on http://127.0.0.1:" + port + "/");
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/effect", EffectServer::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange exchange) throws IOException {
        BufferedImage picture = ImageIO.read(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes()));
        if (picture == null) {
            answer(exchange, 400, "text/plain; charset=utf-8", "The picture could not be read.".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, Integer> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
        }
        int type = query.getOrDefault("type", 0);
        int filter = query.getOrDefault("filter", 0);
        BufferedImage result = new BufferedImage(picture.getWidth(), picture.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                result.setRGB(x, y, recolour(picture.getRGB(x, y), type, filter));
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(result, "jpg", jpeg);
        answer(exchange, 200, "image/jpeg", jpeg.toByteArray());
    }

    //One plain colour change per feature: 0 inverts, 2 swaps red and blue, 3 turns sepia,
    //1 (the album) shifts the channels by the filter and brightens by it.
    static int recolour(int rgb, int type, int filter) {
        int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
        switch (type) {
            case 0:
                return ((255 - r) << 16) | ((255 - g) << 8) | (255 - b);
            case 2:
                return (b << 16) | (g << 8) | r;
            case 3:
                int grey = (r + g + b) / 3;
                return (Math.min(255, grey + 40) << 16) | (Math.min(255, grey + 20) << 8) | grey;
            default:
                int[] c = {r, g, b};
                int lift = filter * 10;
                return (Math.min(255, c[filter % 3] + lift) << 16) | (Math.min(255, c[(filter + 1) % 3] + lift) << 8)
                        | Math.min(255, c[(filter + 2) % 3] + lift);
        }
    }

    static void answer(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
