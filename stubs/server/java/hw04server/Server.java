// Stand-in of the site's server, for development and tests only. JDK only: an HTTP server on
// 127.0.0.1 whose answers are computed from its data folder and from what clients sent.
//
//   java -cp <classes> hw04server.Server <port> <dataDir> [stateFile]
//
// Tests: Server.start(0, dataDir) listens on a free port; port(), url() and stop(). Test support:
// userKey, setVip, setAdVip (purchases never make anyone VIP) and records (what clients sent).
package hw04server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Server {
    final Data data;
    final Store store;
    final Api api;
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "hw04server");
        t.setDaemon(true);
        return t;
    });
    private volatile boolean log;

    interface Handler {
        /** A Reply, or an object written as JSON, or null for "not found". */
        Object handle(Req r) throws Exception;
    }

    /** An answer: status code, content type and body. */
    record Reply(int code, String type, byte[] body) {
        static Reply json(int code, Object v) {
            return new Reply(code, "application/json; charset=utf-8", Json.write(v).getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One request: its path, query and form parameters, the user's key and the site's base URL. */
    static final class Req {
        final String path;
        final Map<String, String> params;
        final String user;
        final String base;

        Req(String path, Map<String, String> params, String base) {
            this.path = path;
            this.params = params;
            this.base = base;
            this.user = userKey(p("P30"), p("P29"));
        }

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private Server(int port, File dataDir, File stateFile) throws IOException {
        data = new Data(dataDir);
        store = new Store(stateFile);
        api = new Api(this);
        api.register(routes);
        new Pages(this).register(routes);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    public static Server start(int port, File dataDir) throws IOException {
        return new Server(port, dataDir, null);
    }

    /** Listens on 127.0.0.1 (port 0: a free one); a non-null stateFile keeps what clients sent. */
    public static Server start(int port, File dataDir, File stateFile) throws IOException {
        return new Server(port, dataDir, stateFile);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL, such as http://127.0.0.1:8080/. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The key under which a user is kept: "u:" + usercode (P30), else "c:" + client id (P29), else "". */
    public static String userKey(String usercode, String clientId) {
        usercode = usercode == null ? "" : usercode.trim();
        clientId = clientId == null ? "" : clientId.trim();
        return !usercode.isEmpty() ? "u:" + usercode : clientId.isEmpty() ? "" : "c:" + clientId;
    }

    /** Test support: makes a user VIP (VIP chapters, renewal notice) for 30 days, or not. */
    public void setVip(String userKey, boolean vip) {
        store.put("vip", 1, "user", userKey, "on", vip ? "1" : "0", "end", Api.daysLater(vip ? 30 : 0));
    }

    /** Test support: makes a user ad-free (isAdVip 1) for 30 days, or not. */
    public void setAdVip(String userKey, boolean adVip) {
        store.put("advip", 1, "user", userKey, "on", adVip ? "1" : "0", "end", Api.daysLater(adVip ? 30 : 0));
    }

    /** Test support: the records of one kind (comment, read, readtime, gold, invite, ...), oldest first. */
    public List<Map<String, String>> records(String kind) {
        return store.find(kind);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Reply reply;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equals(ex.getRequestMethod())) {
                parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            Req r = new Req(path, params, "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/");
            if (!r.user.isEmpty() && store.last("user", "user", r.user) == null) {
                store.add("user", "user", r.user, "code", inviteCode(r.user));
            }
            Handler h = routes.get(path);
            if (h == null && path.indexOf('/') > 0) h = routes.get(path.substring(0, path.indexOf('/') + 1) + "*");
            Object out = h == null ? null : h.handle(r);
            reply = out instanceof Reply ? (Reply) out
                    : out == null ? Reply.json(404, Api.fail("not found: " + path)) : Reply.json(200, out);
        } catch (Exception e) {
            reply = Reply.json(500, Api.fail(String.valueOf(e)));
        }
        if (log) System.out.println(ex.getRequestMethod() + " /" + path + " -> " + reply.code() + ", " + reply.body().length + " bytes");
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.code(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body());
        }
    }

    private static void parse(String s, Map<String, String> into) {
        for (String pair : s == null ? new String[0] : s.split("&")) {
            int k = pair.indexOf('=');
            String name = URLDecoder.decode(k < 0 ? pair : pair.substring(0, k), StandardCharsets.UTF_8);
            if (!name.isEmpty()) into.put(name, k < 0 ? "" : URLDecoder.decode(pair.substring(k + 1), StandardCharsets.UTF_8));
        }
    }

    /** A user's own invite code: six letters and digits derived from the user's key. */
    static String inviteCode(String userKey) {
        return md5(userKey).substring(0, 6).toUpperCase();
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: java -cp <classes> hw04server.Server <port> <dataDir> [stateFile]");
            System.exit(2);
        }
        Server s = start(Integer.parseInt(args[0]), new File(args[1]), args.length > 2 ? new File(args[2]) : null);
        s.log = true;
        System.out.println("site stand-in on " + s.url() + ", data " + args[1] + ", state " + (args.length > 2 ? args[2] : "in memory"));
    }
}
