/*
 * Sends fire-and-forget statistics as HTTP GET requests on one daemon worker. It also supplies the
 * URL, query and GET helpers that TcuManager uses for its config fetch. Events run in call order
 * on the single-thread executor, and each builds its full URL on the caller's thread from the
 * TC_DOMAIN string resource.
 */
package mobi.evnevik.android.fw3;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import mobi.evnevik.android.fw3.common.util.ResourceHelper;

/**
 * 统计上报: GET TC_DOMAIN + "stats/" + 事件 + "?" + 参数，在后台线程发送，失败丢弃
 */
public final class Tracker {

    private static final Tracker instance = new Tracker();

    // 按顺序逐个发送
    private final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "fw3-tracker"); //$NON-NLS-1$
            // A daemon thread does not keep the JVM alive, so events still queued at exit may be
            // lost.
            t.setDaemon(true);
            return t;
        }
    });

    // 应用上下文，init之前的事件丢弃
    private volatile Context context;

    private Tracker() {
    }

    public static Tracker getInstance() {
        return instance;
    }

    public void init(Context ctx) {
        this.context = ctx.getApplicationContext();
    }

    public void track(String event, Map<String, String> params) {
        Context ctx = this.context;
        if (ctx == null) {
            return;
        }

        // 在调用线程中组好地址，之后调用者再改参数也不影响
        final String url = domain(ctx) + "stats/" + event + "?" + query(params); //$NON-NLS-1$ //$NON-NLS-2$
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    get(url);
                } catch (IOException e) {
                    // 发送失败丢弃
                }
            }
        });
    }

    /**
     * The named track methods only fix the event path segment; for example, trackExit sends to
     * stats/exit.
     */
    public void trackExit(Map<String, String> params) {
        track("exit", params); //$NON-NLS-1$
    }

    public void trackCku(Map<String, String> params) {
        track("cku", params); //$NON-NLS-1$
    }

    public void trackNotifyCku(Map<String, String> params) {
        track("notifycku", params); //$NON-NLS-1$
    }

    public void trackNotifyCkuIcons(Map<String, String> params) {
        track("notifyckuicons", params); //$NON-NLS-1$
    }

    // 广告服务器地址，以"/"结尾
    static String domain(Context ctx) {
        // A missing TC_DOMAIN resource gives id 0, and getString then throws
        // Resources.NotFoundException.
        return ctx.getString(ResourceHelper.getId(ctx, "string", "TC_DOMAIN")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    // k1=v1&k2=v2，UTF-8编码
    static String query(Map<String, String> params) {
        StringBuilder s = new StringBuilder();
        try {
            // Pairs follow the map's iteration order, and an empty map gives an empty string.
            // URLEncoder uses form encoding, so {"a b": "x&y"} becomes "a+b=x%26y", and a null
            // value is sent as the text "null".
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (s.length() > 0) {
                    s.append('&');
                }
                s.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=') //$NON-NLS-1$
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8")); //$NON-NLS-1$
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch cannot run in practice.
            throw new AssertionError(e);
        }
        return s.toString();
    }

    // 返回响应内容，非200时抛出IOException
    static String get(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Each timeout is five seconds, applied separately to connecting and to each read.
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        try {
            // Only 200 counts as success, so other 2xx codes also throw. getResponseCode performs
            // the request and throws IOException if it cannot connect.
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + c.getResponseCode()); //$NON-NLS-1$
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1;) {
                out.write(buf, 0, n);
            }
            in.close();
            // The whole body is buffered in memory and decoded as UTF-8, whatever charset the
            // server declares.
            return out.toString("UTF-8"); //$NON-NLS-1$
        } finally {
            c.disconnect();
        }
    }
}
