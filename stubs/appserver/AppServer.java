// Stand-in for the maker's app server, which can't be had here. It serves the files of one folder
// (by default stubs/appserver/data: the promoted-app lists splash.json and exit.json, their icons
// and the privacy page), each read anew for each request.
// Run: java stubs/appserver/AppServer.java PORT [FOLDER]
package appserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AppServer {

    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath());
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 1 ? args[1] : "stubs/appserver/data");
        HttpServer server = start(Integer.parseInt(args[0]), folder);
        System.out.println("Serving " + folder + " at http://localhost:" + server.getAddress().getPort() + "/");
    }
}
