// Stand-in for the app's API server: the HTTP side on the JDK's HttpServer, on 127.0.0.1.
// /api.php routes on the _C and _A query values (params from the query, urlencoded or multipart bodies);
// other paths are the files the app fetches (see Pages).
package com.prilato.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    private static final Pattern NAME = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"");

    public final ServerState state;
    private final Api api;
    private final HttpServer server;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private StubServer(HttpServer server, ServerState state) {
        this.server = server;
        this.state = state;
        this.api = new Api(state);
    }

    /** Starts on 127.0.0.1 at the port (0 = a free one), seeded from stubs/server/seed.json. */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        final StubServer stub = new StubServer(http, ServerState.load());
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                stub.handle(exchange);
            }
        });
        http.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server on " + stub.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> params = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equals(ex.getRequestMethod())) {
                byte[] body = readAll(ex.getRequestBody());
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (type.startsWith("multipart/")) {
                    multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), params, files);
                } else {
                    form(new String(body, "UTF-8"), params);
                }
            }
            String path = ex.getRequestURI().getPath();
            synchronized (state) {
                if (path.equals("/api.php")) {
                    Map<String, Object> reply = api.handle(params.get("_C"), params.get("_A"), params, files);
                    send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes("UTF-8"));
                } else {
                    Object[] file = Pages.serve(state, api, path, params);
                    if (file == null) {
                        send(ex, 404, Pages.HTML, "<h1>404</h1>".getBytes("UTF-8"));
                    } else {
                        send(ex, 200, (String) file[0], (byte[]) file[1]);
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void form(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Fields go to params; every part with a filename goes to files, whatever its field name. */
    private static void multipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files)
            throws UnsupportedEncodingException {
        byte[] delim = ("--" + boundary).getBytes("ISO-8859-1");
        byte[] crlf2 = {13, 10, 13, 10};
        int start = indexOf(body, delim, 0);
        while (start >= 0) {
            int head = start + delim.length + 2;
            int next = indexOf(body, delim, head);
            int split = indexOf(body, crlf2, head);
            if (next < 0 || split < 0 || split > next) {
                return;
            }
            String headers = new String(body, head, split - head, "UTF-8");
            byte[] value = new byte[Math.max(0, next - 2 - (split + 4))];
            System.arraycopy(body, split + 4, value, 0, value.length);
            Matcher name = NAME.matcher(headers);
            if (name.find()) {
                if (headers.contains("filename=")) {
                    files.put(name.group(1), value);
                } else {
                    params.put(name.group(1), new String(value, "UTF-8"));
                }
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
