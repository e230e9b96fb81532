package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's back end (not the real server): a small HTTP server on loopback that
 * answers the app's calls from the agents and services in its data files, keeping balances and
 * transactions in memory. Each module's calls are registered by its own *Routes class.
 * The app reaches it through the api_base_url string resource.
 */
public class StubServer {
    public static final int PORT = 18480;
    public static final String BASE = "http://127.0.0.1:" + PORT;
    public static final Gson GSON = new Gson();
    private static StubServer instance;

    /** One server call: the request's JSON in, the reply (an object for Gson, or a String) out. */
    public interface Route {
        Object handle(JsonObject request) throws Exception;
    }

    /** A refusal that the server answers with an HTTP error status and its JSON body. */
    public static class Refusal extends Exception {
        final int status;
        final Object body;

        public Refusal(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    public AgentRoutes agents;
    public TokenRoutes tokens;
    public RechargeRoutes recharge;
    public DmtRoutes dmt;
    public DmtYbRoutes dmtyb;
    public YbRoutes yb;
    public CmsRoutes cms;

    private StubServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        reset();
        http.start();
    }

    /** Starts the server once per JVM, or hands back the running one. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (Exception e) {
                throw new IllegalStateException("stub server could not start on port " + PORT, e);
            }
        }
        return instance;
    }

    /** Forgets all that was done and reloads the data files. */
    public synchronized void reset() {
        routes.clear();
        agents = new AgentRoutes(this);
        tokens = new TokenRoutes(this, agents);
        new AepsRoutes(this, tokens);
        recharge = new RechargeRoutes(this, agents);
        dmt = new DmtRoutes(this, tokens);
        dmtyb = new DmtYbRoutes(this, tokens);
        new BalTransRoutes(this, tokens);
        yb = new YbRoutes(this, tokens);
        new MatmRoutes(this, tokens);
        cms = new CmsRoutes(this, agents);
        new DeviceRoutes(this);
    }

    public void route(String method, Route route) {
        routes.put(method, route);
    }

    public static JsonObject load(String name) {
        return JsonParser.parseReader(new InputStreamReader(StubServer.class.getResourceAsStream("/stubserver/" + name), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static String sha512(String input) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(input.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String str(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString() : "";
    }

    private void serve(HttpExchange exchange) {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/image/")) {
                out = Images.png(path.substring("/image/".length()));
                type = "image/png";
            } else {
                Route route = routes.get(path.substring(path.lastIndexOf('/') + 1));
                Object reply;
                if (route == null) {
                    status = 404;
                    reply = "{\"StatusCode\":\"0\",\"StatusMessage\":\"No such call\"}";
                } else {
                    String body = read(exchange.getRequestBody());
                    JsonObject request = body.isEmpty() ? query(exchange.getRequestURI().getRawQuery()) : JsonParser.parseString(body).getAsJsonObject();
                    try {
                        synchronized (this) {
                            reply = route.handle(request);
                        }
                    } catch (Refusal refusal) {
                        status = refusal.status;
                        reply = refusal.body;
                    }
                }
                out = (reply instanceof String ? (String) reply : GSON.toJson(reply)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = ("{\"StatusCode\":\"0\",\"StatusMessage\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The parameters of a call that sends no JSON (a GET, or a POST of URL parameters). */
    private static JsonObject query(String raw) throws Exception {
        JsonObject request = new JsonObject();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                request.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return request;
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8");
    }
}
