/*
 * Stand-in for the config and ping server, which is outside code and cannot be had here.
 * GET /v1/ad/config?type=N answers the file N.json of the folder it is given (404 when there is
 * none); POST /v1/track/ping answers 200 and prints the ping when X-APP-KEY is set and the body is
 * a JSON object with a deviceId, else 400.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class StubServer {

    /** Starts the server on 127.0.0.1:port, serving the configs in dir. */
    public static HttpServer start(final File dir, int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/ad/config", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                String type = param(ex.getRequestURI().getQuery(), "type");
                File file = new File(dir, type + ".json");
                System.out.println("StubServer: GET " + ex.getRequestURI());
                if (type == null || !type.matches("\\d+") || !file.isFile()) {
                    reply(ex, 404, new byte[0]);
                } else {
                    reply(ex, 200, Files.readAllBytes(file.toPath()));
                }
            }
        });
        server.createContext("/v1/track/ping", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                String body = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
                String appKey = ex.getRequestHeaders().getFirst("X-APP-KEY");
                boolean ok = false;
                try {
                    ok = "POST".equals(ex.getRequestMethod()) && appKey != null && appKey.length() > 0
                            && new JSONObject(body).optString("deviceId").length() > 0;
                } catch (Exception ignored) {
                }
                if (ok) {
                    System.out.println("StubServer: ping from " + appKey + ": " + body);
                }
                reply(ex, ok ? 200 : 400, new byte[0]);
            }
        });
        server.start();
        return server;
    }

    private static String param(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static void reply(HttpExchange ex, int code, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }
}
