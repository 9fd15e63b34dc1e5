package promolist;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Stand-in for the promo-list server that SplashActivity and ExitActivity call through
 * AppListJSONParser (the real one can't be had): a small JDK HTTP server on 127.0.0.1 at a free
 * port. A GET of /<mode>/<app id> answers the response that promo-list.properties, beside this
 * file, holds under "<mode>/<app id>", and 404 for an app id it doesn't know.
 */
public class PromoListServer {
    public static final Path DATA = Paths.get("stubs", "promolist", "promo-list.properties");

    private final Properties responses = new Properties();
    private final HttpServer server;

    public PromoListServer(Path data) throws IOException {
        try (Reader reader = Files.newBufferedReader(data, StandardCharsets.UTF_8)) {
            responses.load(reader);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String response = responses.getProperty(exchange.getRequestURI().getPath().substring(1));
                if (response == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    byte[] body = response.getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                }
                exchange.close();
            }
        });
        server.start();
    }

    /**
     * The address of one mode's list, such as http://127.0.0.1:PORT/splash.
     */
    public String url(String mode) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + mode;
    }

    public void stop() {
        server.stop(0);
    }
}
