/*
 * Receives parsed configs from TcuManager, on its worker thread, under the manager's lock.
 */
package mobi.evnevik.android.fw3;

/**
 * 广告配置加载完成的回调，在请求线程中调用
 */
public interface TcuConfigListener {

    void onConfigLoaded(TcuConfig config);
}
