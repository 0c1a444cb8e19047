// Stand-in for the maker's ad server (TC_DOMAIN): serves the settings-screen config and takes stats reports.
package mobi.evnevik.android.adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * GET /config?... answers {"base":{rid,reqdt,host},"d_ctrl":ads.json}; GET /stats/EVENT?QUERY records "EVENT?QUERY".
 */
public final class AdServerStub {

    private static final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
    private static HttpServer server;

    // each start begins with no reports (Robolectric may share this class between test classes)
    public static synchronized void start() throws IOException {
        reports.clear();
        server = HttpServer.create(new InetSocketAddress("localhost", 18631), 0);
        server.createContext("/config", AdServerStub::config);
        server.createContext("/stats/", AdServerStub::stats);
        server.start();
    }

    public static synchronized void stop() {
        server.stop(0);
        server = null;
    }

    public static List<String> reports() {
        synchronized (reports) {
            return new ArrayList<String>(reports);
        }
    }

    public static void clearReports() {
        reports.clear();
    }

    private static void config(HttpExchange x) throws IOException {
        try {
            String ads = new String(Files.readAllBytes(Paths.get("stubs/mobi/evnevik/android/adserver/ads.json")),
                    StandardCharsets.UTF_8);
            JSONObject base = new JSONObject().put("rid", UUID.randomUUID().toString())
                    .put("reqdt", String.valueOf(System.currentTimeMillis())).put("host", "localhost");
            System.out.println("[ad server] config " + x.getRequestURI().getRawQuery());
            answer(x, 200, new JSONObject().put("base", base).put("d_ctrl", new JSONObject(ads)).toString());
        } catch (Exception e) {
            answer(x, 500, String.valueOf(e));
        }
    }

    private static void stats(HttpExchange x) throws IOException {
        String report = x.getRequestURI().getRawPath().substring("/stats/".length()) + "?"
                + x.getRequestURI().getRawQuery();
        System.out.println("[ad server] report " + report);
        reports.add(report);
        answer(x, 200, "ok");
    }

    private static void answer(HttpExchange x, int code, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        x.sendResponseHeaders(code, b.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(b);
        }
    }
}
