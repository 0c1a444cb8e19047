package mobi.evnevik.android.fw3.notifycku.model;

/**
 * 对话框使用的基础信息
 */
public interface CkuBaseInfo extends Identifiable {
}
