/*
 * A read-only view of one ad: its id, display name and target URL.
 */
package mobi.evnevik.android.fw3.common.data;

/**
 * 对话框中显示的一条广告
 */
public interface AdItem {

    String getId();

    String getName();

    String getUrl();
}
