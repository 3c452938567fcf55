// Stand-in for the ad server (not the real one), on 127.0.0.1:8123: serves a small ad list as JSON
// at /ads, the images in stubs/server/images at /images/, and answers the report and stats calls
// (and any other path) with 200. It prints every request and keeps the paths it received.
// Start it from the project's folder: java stubs/server/adserver/AdServer.java
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdServer implements HttpHandler {
    public static final String BASE = "http://127.0.0.1:8123/";
    public static final String ADS = "{\"ads\":["
            + "{\"id\":1,\"type\":0,\"name\":\"Icon ad\",\"title\":\"Ad 1\",\"subtitle\":\"icon only\",\"description\":\"One\","
            + "\"iconUrl\":\"" + BASE + "images/icon.png\",\"url\":\"" + BASE + "page/1\",\"remainingShows\":3},"
            + "{\"id\":2,\"type\":1,\"name\":\"Banner ad\",\"title\":\"Ad 2\",\"subtitle\":\"banner\",\"description\":\"Two\","
            + "\"iconUrl\":\"" + BASE + "images/icon.png\",\"bannerUrl\":\"" + BASE + "images/banner.png\","
            + "\"url\":\"" + BASE + "page/2\",\"remainingShows\":3},"
            + "{\"id\":3,\"type\":1,\"name\":\"Page ad\",\"title\":\"Ad 3\",\"subtitle\":\"page\",\"description\":\"Three\","
            + "\"iconUrl\":\"" + BASE + "images/icon.png\",\"url\":\"" + BASE + "page/3\",\"remainingShows\":3}]}";

    /** The paths (with their queries) received, in order. */
    public static final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8123), 0);
            server.createContext("/", new AdServer());
            server.start();
        }
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().toString();
        System.out.println("ad server: " + exchange.getRequestMethod() + " " + path);
        paths.add(path);
        byte[] body = "<html><head><title>Ad</title></head><body>ok</body></html>".getBytes("UTF-8");
        if (path.equals("/ads")) {
            body = ADS.getBytes("UTF-8");
        } else if (path.startsWith("/images/")) {
            body = Files.readAllBytes(Paths.get("stubs/server/images", path.substring(8)));
        }
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("ad server on " + BASE);
    }
}
