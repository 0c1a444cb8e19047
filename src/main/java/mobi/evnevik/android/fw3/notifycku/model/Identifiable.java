package mobi.evnevik.android.fw3.notifycku.model;

/**
 * 可追踪的请求标识
 */
public interface Identifiable {

    // 请求id
    String getRequestId();

    // 请求日期字符串
    String getReqDate();
}
