/*
 * A singleton that fetches the ad config on a new daemon thread, hands the parsed result to one
 * registered listener, and forwards button reports to Tracker. A request counter guarded by the
 * instance lock lets only the newest request deliver, and lets stopConfigRequest cancel pending
 * ones. init must run before requestConfig, which reads the stored context.
 */
package mobi.evnevik.android.fw3;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * 设置页广告: 从广告服务器获取配置(GET TC_DOMAIN + "config?" + 参数)，上报按钮的展示和点击
 */
public final class TcuManager {

    private static final TcuManager instance = new TcuManager();

    // 应用上下文
    private Context context;

    private TcuConfigListener listener;

    // 每次请求和停止都加一，只有最新请求的结果才送出
    private int request;

    private TcuManager() {
    }

    public static TcuManager getInstance() {
        return instance;
    }

    public void init(Context ctx) {
        this.context = ctx.getApplicationContext();
        Tracker.getInstance().init(this.context);
    }

    public synchronized void setConfigListener(TcuConfigListener listener) {
        this.listener = listener;
    }

    /**
     * Fetches and parses the config on a new thread, then calls the listener on that thread. A
     * failed fetch or parse delivers nothing.
     */
    public void requestConfig(Activity activity, Map<String, String> params) {
        final String url = Tracker.domain(this.context) + "config?" + Tracker.query(params); //$NON-NLS-1$
        final int current;
        synchronized (this) {
            // For example, calls A and B take numbers 1 and 2. A's result then carries 1 while
            // request is 2, so deliver drops it.
            current = ++this.request;
        }

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                TcuConfig config;
                try {
                    config = TcuConfig.parse(Tracker.get(url));
                } catch (Exception e) {
                    return;
                }
                deliver(current, config);
            }
        }, "fw3-config"); //$NON-NLS-1$
        t.setDaemon(true);
        t.start();
    }

    // 之后不再送出任何结果，直到下一次requestConfig
    public synchronized void stopConfigRequest() {
        this.request++;
    }

    // 持锁回调，保证stopConfigRequest之后不会再回调
    private synchronized void deliver(int current, TcuConfig config) {
        // The listener runs with this lock held, so setConfigListener and stopConfigRequest wait
        // until it returns.
        if (current == this.request && this.listener != null) {
            this.listener.onConfigLoaded(config);
        }
    }

    // 精品推荐按钮的展示("1")和点击("2")
    public void reportFeaturedClick(Map<String, String> params) {
        Tracker.getInstance().track("featured", params); //$NON-NLS-1$
    }

    // 应用列表按钮的展示("1")和点击("2")
    public void reportListClick(Map<String, String> params) {
        Tracker.getInstance().track("applist", params); //$NON-NLS-1$
    }
}
