/*
 * Stand-in for the app's own servers (API, question bank, video, config, banner, statistics).
 * One in-process HTTP server on 127.0.0.1:80, and :443 with the certificate of data/server.jks
 * for the https hosts; stubs/hosts maps every host the app names to 127.0.0.1. Each area of the
 * app registers its paths in its own *Routes class; the answers are computed from the data files
 * and from what the app has sent, none is canned.
 */
package com.telletec.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Answers one request: a String or byte[] is sent as it is, a Reply as given, anything else as JSON. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    private static boolean started;

    private StubServer() {
    }

    /** Registers a handler for a path ("/user/login"), for any host, or for "host/path". */
    public static void route(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    /** Starts the server once per JVM; it stops when the JVM exits. */
    public static synchronized void start() {
        // Robolectric may load this class once per sandbox: the JVM-wide flag keeps it to one server.
        if (started || Boolean.getBoolean("stub.server.started")) {
            return;
        }
        try {
            ShellRoutes.register();
            MeRoutes.register();
            ModuleRoutes.register();
            QbankRoutes.register();
            ListRoutes.register();
            AnswerRoutes.register();
            VideoRoutes.register();

            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            http.createContext("/", StubServer::dispatch);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();

            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", StubServer::dispatch);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
            started = true;
            System.setProperty("stub.server.started", "true");
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                http.stop(0);
                https.stop(0);
            }));
        } catch (Exception e) {
            throw new IllegalStateException("stub server failed to start", e);
        }
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = data("server.jks")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** A data file of stubs/server/data. */
    public static InputStream data(String name) {
        InputStream in = StubServer.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            throw new IllegalArgumentException("no data file " + name);
        }
        return in;
    }

    /** A JSON data file of stubs/server/data read as the given type. */
    public static <T> T json(String name, java.lang.reflect.Type type) {
        try (InputStreamReader reader = new InputStreamReader(data(name), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, type);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        Handler handler = ROUTES.get(request.host + request.path);
        if (handler == null) {
            handler = ROUTES.get(request.path);
        }
        if (handler == null && request.path.length() > 1 && request.path.startsWith("/")) {
            handler = ROUTES.get(request.path.substring(1));
        }
        Reply reply;
        try {
            reply = handler == null ? new Reply(404, "text/plain", ("no route " + request.path).getBytes(StandardCharsets.UTF_8))
                    : Reply.of(handler.handle(request));
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().add(header.getKey(), header.getValue());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** An answer with its status, type and body. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply of(Object result) {
            if (result instanceof Reply) {
                return (Reply) result;
            }
            if (result instanceof byte[]) {
                return new Reply(200, "application/octet-stream", (byte[]) result);
            }
            if (result instanceof String) {
                return new Reply(200, "text/plain; charset=utf-8", ((String) result).getBytes(StandardCharsets.UTF_8));
            }
            return new Reply(200, "application/json; charset=utf-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One request: host, path, query and form fields, multipart parts, headers and body. */
    public static final class Request {
        public final String host;
        public final String path;
        public final String method;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> parts = new LinkedHashMap<>();
        public final HttpExchange exchange;
        public final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            String hostHeader = exchange.getRequestHeaders().getFirst("Host");
            host = hostHeader == null ? "" : hostHeader.replaceAll(":\\d+$", "");
            path = exchange.getRequestURI().getPath();
            method = exchange.getRequestMethod();
            parse(exchange.getRequestURI().getRawQuery());
            body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            } else if (type != null && type.startsWith("multipart/form-data")) {
                multipart(type.substring(type.indexOf("boundary=") + 9));
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String get(String name) {
            return params.get(name);
        }

        public int getInt(String name, int fallback) {
            String value = params.get(name);
            try {
                return value == null || value.isEmpty() ? fallback : Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        private void parse(String query) throws IOException {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(key, value);
            }
        }

        private void multipart(String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            List<Integer> marks = new ArrayList<>();
            for (int i = 0; i + delimiter.length <= body.length; i++) {
                boolean match = true;
                for (int j = 0; j < delimiter.length && match; j++) {
                    match = body[i + j] == delimiter[j];
                }
                if (match) {
                    marks.add(i);
                }
            }
            for (int m = 0; m + 1 < marks.size(); m++) {
                int start = marks.get(m) + delimiter.length + 2;
                int end = marks.get(m + 1) - 2;
                String head = "";
                int headEnd = start;
                for (int i = start; i + 3 < end; i++) {
                    if (body[i] == '\r' && body[i + 1] == '\n' && body[i + 2] == '\r' && body[i + 3] == '\n') {
                        head = new String(body, start, i - start, StandardCharsets.UTF_8);
                        headEnd = i + 4;
                        break;
                    }
                }
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (name.find() && end >= headEnd) {
                    byte[] content = java.util.Arrays.copyOfRange(body, headEnd, end);
                    if (head.contains("filename=")) {
                        parts.put(name.group(1), content);
                    } else {
                        params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
