package mobi.evnevik.android.fw3.control;

/**
 * 升级对话框的结果回调: 1 下载, -1 取消, 0 更多, -2 对话框被取消
 */
public interface CkuListener {

    // url只在下载时给出，其余为null
    void onResult(int result, String adId, String url);
}
