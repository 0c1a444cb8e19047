/*
 * Parses the settings-page ad config JSON into request info plus three ad sections, each a
 * NotifyCkuIcons wrapped in a Section that implements AdListProvider. parse builds the parts in a
 * fixed order and turns any nested failure into one exception whose message carries the section
 * path. After parsing, the object is only read through its getters.
 */
package mobi.evnevik.android.fw3;

import java.util.List;

import org.json.JSONObject;

import mobi.evnevik.android.fw3.common.data.AdItem;
import mobi.evnevik.android.fw3.common.util.JsonHelper;
import mobi.evnevik.android.fw3.notifycku.model.BaseInfo;
import mobi.evnevik.android.fw3.notifycku.model.NotifyCkuIcons;

/**
 * 设置页广告配置: {"base":{...},"d_ctrl":{"refresh":"1","featured":{...},"applist":{...},"exit":{...}}}，
 * 每段为 {"show":"1","data":[广告,...]}
 */
public final class TcuConfig {

    // 基础信息
    private BaseInfo base;

    // 精品推荐
    private Section featured;

    // 应用列表
    private Section appList;

    // 退出对话框
    private Section exit;

    // 之后的配置是否可以替换本配置
    private boolean refresh;

    /**
     * Parses the whole config; any failure is rethrown unwrapped, with the path of sections down
     * to the failing field in its message. "refresh" is optional, only "1" means true.
     */
    public static TcuConfig parse(String json) {
        // Every failure, checked or not, leaves through sneakyThrow unchanged, so the method needs
        // no throws clause while callers still get the original exception type.
        try {
            JSONObject json_j, base_j, ctrl_j;

            try {
                json_j = new JSONObject(json);
            } catch (Exception e) {
                throw new Exception("Whole structure format error!");
            }

            // A missing or non-object base or d_ctrl fails here with a message such as "base is
            // missing", outside the blocks below that add a prefix.
            base_j = JsonHelper.getObject(json_j, "base"); //$NON-NLS-1$
            ctrl_j = JsonHelper.getObject(json_j, "d_ctrl"); //$NON-NLS-1$

            TcuConfig r = new TcuConfig();
            try {
                r.base = BaseInfo.parse(base_j);
            } catch (Exception e) {
                throw new Exception(JsonHelper.fieldMessage("base", e.getMessage())); //$NON-NLS-1$
            }

            // Sections parse in this order and the first failure stops the rest. For example, an
            // empty id in a featured ad gives "id is empty", Section adds "featured." and this
            // block adds "d_ctrl.", so the message reads "d_ctrl.featured.id is empty".
            try {
                r.featured = Section.parse(ctrl_j, "featured"); //$NON-NLS-1$
                r.appList = Section.parse(ctrl_j, "applist"); //$NON-NLS-1$
                r.exit = Section.parse(ctrl_j, "exit"); //$NON-NLS-1$
                // A missing key yields an empty string, so refresh is false.
                r.refresh = "1".equals(ctrl_j.optString("refresh")); //$NON-NLS-1$ //$NON-NLS-2$
            } catch (Exception e) {
                throw new Exception(JsonHelper.fieldMessage("d_ctrl", e.getMessage())); //$NON-NLS-1$
            }

            return r;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // 统计用的请求信息
    public final BaseInfo getTrackingId() {
        return base;
    }

    public final AdListProvider getExitContent() {
        return exit;
    }

    public final Section getFeatured() {
        return featured;
    }

    public final Section getAppList() {
        return appList;
    }

    public final boolean needsRefresh() {
        return refresh;
    }

    // 原样抛出异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked and the original Throwable is thrown; the
        // declared return type only lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }

    /**
     * 一段广告: show和data，格式同NotifyCkuIcons
     */
    public static final class Section implements AdListProvider {

        private final NotifyCkuIcons ads;

        private Section(NotifyCkuIcons ads) {
            this.ads = ads;
        }

        static Section parse(JSONObject o, String name) throws Exception {
            // A missing section fails here, before this method's prefix is added, so TcuConfig
            // reports it as "d_ctrl.exit is missing".
            JSONObject section_j = JsonHelper.getObject(o, name);
            try {
                return new Section(NotifyCkuIcons.parse(section_j));
            } catch (Exception e) {
                throw new Exception(JsonHelper.fieldMessage(name, e.getMessage()));
            }
        }

        public boolean isEnabled() {
            return ads.isShow();
        }

        public List<? extends AdItem> getContent() {
            return ads.getIcons();
        }

        @Override
        public List<? extends AdItem> getAds() {
            return ads.getIcons();
        }

        // 不显示时列表为空
        @Override
        public boolean hasAds() {
            // This is also false when show is "1" but data is an empty array.
            return !ads.getIcons().isEmpty();
        }
    }
}
