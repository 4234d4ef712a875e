package webservices;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the game's servers, for tests and the start only: one small HTTP server on the ports
 * the game's URLs name (80, 20000) plus HTTPS on HTTPS_PORT with the self-signed certificate the
 * build makes (system property webservices.keystore; test runs trust it). The hosts file given to
 * the test JVM resolves the servers' host names to this machine. A request is answered with the
 * response given for its host and path (and query, where one was given for it), else 404; every
 * request is recorded.
 */
public final class WebServices {
    public static final int HTTPS_PORT = 8443;
    private static final int[] HTTP_PORTS = { 80, 20000 };
    private static WebServices instance;

    private final Map<String, Response> answers = new ConcurrentHashMap<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();

    /** One request as the server saw it. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String query;
        public final String body;

        Request(String method, String host, String path, String query, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query == null ? "" : "?" + query);
        }
    }

    private static final class Response {
        final int status;
        final byte[] body;

        Response(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }
    }

    /** The running server, started on first use. */
    public static synchronized WebServices get() throws Exception {
        if (instance == null) {
            instance = new WebServices();
            instance.start();
        }
        return instance;
    }

    /** Answers requests to host + pathAndQuery (a path, or a path with "?query") with 200 and text. */
    public void answer(String host, String pathAndQuery, String text) {
        answer(host, pathAndQuery, 200, text.getBytes(StandardCharsets.UTF_8));
    }

    public void answer(String host, String pathAndQuery, int status, byte[] body) {
        answers.put(host + pathAndQuery, new Response(status, body));
    }

    /** Forgets every answer and every recorded request. */
    public void reset() {
        answers.clear();
        requests.clear();
    }

    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The recorded requests to that host and path. */
    public List<Request> requests(String host, String path) {
        List<Request> found = new ArrayList<>();
        for (Request request : requests) {
            if (request.host.equals(host) && request.path.equals(path))
                found.add(request);
        }
        return found;
    }

    private void start() throws Exception {
        for (int port : HTTP_PORTS) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            serve(server);
        }
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", HTTPS_PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        serve(https);
    }

    private void serve(HttpServer server) {
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "webservices".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("webservices.keystore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(new Request(exchange.getRequestMethod(), host, path, query, body));
        Response response = query == null ? null : answers.get(host + path + "?" + query);
        if (response == null)
            response = answers.get(host + path);
        if (response == null)
            response = new Response(404, "not found".getBytes(StandardCharsets.UTF_8));
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }
}
