// Part of the stand-in for the ERP server: starts it on 127.0.0.1 and decodes, routes and encrypts each call.
package erpstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The ERP server the app posts to. Every call is a form POST whose values are each encrypted;
 * the answer is JSON (or, for a few pages, plain text) encrypted the same way.
 * <p>
 * Run: {@code java -cp <classes>:<gson jar> erpstub.ErpServer [port]} (port also from
 * -Derpstub.port, default 8088). In-process: {@code ErpServer s = ErpServer.start(0);} then point
 * the app at {@code s.url()} and call {@code s.stop()} at the end.
 */
public final class ErpServer {
    public static final String PORT_SETTING = "erpstub.port";
    public static final int DEFAULT_PORT = 8088;

    private final HttpServer http;
    private final ExecutorService pool;
    private final ErpData data;
    private final Router router = new Router();
    private final boolean verbose;

    private ErpServer(int port, ErpData data, boolean verbose) throws IOException {
        this.data = data;
        this.verbose = verbose;
        LoginSetupHandlers.register(router, data);
        ItemsHandlers.register(router, data);
        ProcurementHandlers.register(router, data);
        InventoryHandlers.register(router, data);
        StocktakingHandlers.register(router, data);
        SalesHandlers.register(router, data);
        PickingHandlers.register(router, data);
        LogisticsHandlers.register(router, data);
        SyncHandlers.register(router, data);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.createContext("/Max2000Upload/", ex -> ItemsHandlers.servePicture(ex, data));
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "erp-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on 127.0.0.1 at the port (0 = any free port) with the default seed file. */
    public static ErpServer start(int port) throws IOException {
        return start(port, null);
    }

    /** Starts with the given seed file (null = the default one). */
    public static ErpServer start(int port, String seedPath) throws IOException {
        return new ErpServer(port, ErpData.load(seedPath), Boolean.getBoolean("erpstub.verbose"));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : Integer.getInteger(PORT_SETTING, DEFAULT_PORT);
        ErpServer server = new ErpServer(port, ErpData.load(null), true);
        System.out.println("ERP stand-in listening at " + server.url());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's requests are built on, with the trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public ErpData data() {
        return data;
    }

    /** The last SMS code the server sent, or null. */
    public String lastSmsCode() {
        String code = null;
        for (JsonObject sms : data.smsOutbox()) {
            code = ErpData.str(sms, "Code");
        }
        return code;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String answer;
        // The app builds some URLs with a doubled slash ("host//Server/Combo/Store.aspx"), which
        // the URI parser would read as an authority; the request target is taken as sent.
        String path = ex.getRequestURI().toString();
        if (path.indexOf('?') >= 0) {
            path = path.substring(0, path.indexOf('?'));
        }
        String cmd = null;
        boolean plain = false;
        try {
            Map<String, String> params = new HashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            String form = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            // The Retrofit TopTenServiceApi posts its fields in the query string with no body and reads plain JSON.
            plain = query != null && !query.isEmpty() && form.isEmpty();
            decodeForm(query, params);
            decodeForm(form, params);
            cmd = params.get("cmd");
            Router.Handler handler = router.find(path, cmd);
            if (handler == null) {
                System.err.println("ERP stand-in: no page " + path + " cmd=" + cmd);
                status = 404;
                answer = "";
            } else {
                Object out = handler.handle(new Call(path, params, data));
                String text = out instanceof JsonElement ? out.toString() : String.valueOf(out);
                if (verbose) {
                    System.out.println(path + " cmd=" + cmd + " -> " + abbreviate(text));
                }
                answer = plain ? text : Crypto.encrypt(text);
            }
        } catch (Exception e) {
            System.err.println("ERP stand-in: " + path + " cmd=" + cmd + " failed: " + e);
            e.printStackTrace();
            status = 500;
            answer = "";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    /** Form fields: keys plain, each value URL-encoded ciphertext or the literal null. */
    private static void decodeForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String raw = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, Crypto.decrypt(raw));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String abbreviate(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }
}
