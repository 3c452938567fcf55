// Stand-in for the ad server (not the real one), on 127.0.0.1:8123: serves a small ad list as JSON
// at /ads, the images in stubs/server/images at /images/, and answers the report and stats calls
// (and any other path) with 200. It prints every request and keeps the paths it received.
// Start it from the project's folder: java stubs/server/AdServer.java
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdServer implements HttpHandler {
    static final String BASE = "http://127.0.0.1:8123/";
    static final String ADS = "{\"ads\":["
            + "{\"id\":1,\"type\":0,\"name\":\"Icon ad\",\"title\":\"Icon ad\",\"subtitle\":\"Type 0, icon only\","
            + "\"description\":\"An ad with only an icon\",\"iconUrl\":\"" + BASE + "images/icon.png\","
            + "\"url\":\"" + BASE + "page/1\",\"remainingShows\":3},"
            + "{\"id\":2,\"type\":1,\"name\":\"Banner ad\",\"title\":\"Banner ad\",\"subtitle\":\"Type 1, banner\","
            + "\"description\":\"An ad with a banner image\",\"iconUrl\":\"" + BASE + "images/icon.png\","
            + "\"bannerUrl\":\"" + BASE + "images/banner.png\",\"url\":\"" + BASE + "page/2\",\"remainingShows\":3},"
            + "{\"id\":3,\"type\":1,\"name\":\"Page ad\",\"title\":\"Page ad\",\"subtitle\":\"Type 1, icon only\","
            + "\"description\":\"An ad that opens a page\",\"iconUrl\":\"" + BASE + "images/icon.png\","
            + "\"url\":\"" + BASE + "page/3\",\"remainingShows\":3}]}";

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
        byte[] body;
        int status = 200;
        if (path.equals("/ads")) {
            body = ADS.getBytes("UTF-8");
        } else if (path.startsWith("/images/")) {
            Path file = Paths.get("stubs/server/images", path.substring(8));
            if (Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
            } else {
                status = 404;
                body = new byte[0];
            }
        } else {
            body = "<html><head><title>Ad</title></head><body>ok</body></html>".getBytes("UTF-8");
        }
        exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("ad server on " + BASE);
    }
}
