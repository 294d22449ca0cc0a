/*
 * Stand-in for the vendor's web server, which can't be had here: a plain HTTP server on this machine
 * (the JDK's com.sun.net.httpserver). It answers /versions with the data file versions.json beside
 * this folder and serves any other path from the files under www/ (tip videos, training videos,
 * firmware zips). The app reaches it through the helper library's `nfhelper.server` setting, which
 * replaces the scheme and host of the code's own URLs; the paths stay as the code writes them.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StandInServer {
    private final File root;
    private final HttpServer server;
    /** The paths asked for, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /** Serves the folder root (holding versions.json and www/) on 127.0.0.1; port 0 takes a free one. */
    public StandInServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The folder of this stand-in in the project tree. */
    public static StandInServer start() throws IOException {
        return new StandInServer(new File(System.getProperty("standin.server.root", "stubs/server")), 0);
    }

    /** The base url, e.g. http://127.0.0.1:41234, for the app's `nfhelper.server` setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        exchange.getRequestBody().readAllBytes();
        File file = "/versions".equals(path) ? new File(root, "versions.json") : new File(new File(root, "www"), path);
        boolean inside = file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator);
        if (!inside || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", path.equals("/versions") ? "application/json" : "application/octet-stream");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the stand-in by itself: java stubs.StandInServer [port]. */
    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer(new File(System.getProperty("standin.server.root", "stubs/server")),
                args.length > 0 ? Integer.parseInt(args[0]) : 8123);
        System.out.println("stand-in server at " + s.url());
    }
}
