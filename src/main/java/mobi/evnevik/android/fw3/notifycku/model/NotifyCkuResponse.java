/*
 * Turns the whole JSON reply into objects: the string becomes a JSONObject, and its "base" and
 * "d_ctrl" objects go to BaseInfo.parse and NotifyCkuConfig.parse. A failure in either is rethrown
 * with the field name added through JsonHelper.fieldMessage. Messages therefore nest, so an empty
 * "v" in the ad is wrapped with "notifycku" and then with "d_ctrl". After both parts succeed, an
 * icon list flagged for display but empty is reported as an error event, yet the response is still
 * returned.
 */
package mobi.evnevik.android.fw3.notifycku.model;

import org.json.JSONObject;

import mobi.evnevik.android.fw3.common.util.EventHelper;
import mobi.evnevik.android.fw3.common.util.JsonHelper;

/**
 * 数据整体解析，JSON入，对象出
 */
public final class NotifyCkuResponse {

    // 基础信息
    private BaseInfo base;

    // 广告
    private NotifyCkuConfig dCtrl;

    /**
     * 解析广告需求返回的JSON
     * 
     * @param jsonString
     * @return 解析后的对象
     */
    public static NotifyCkuResponse parse(String jsonString) {
        try {
            JSONObject json, base_j, ad_j;

            // parse whole
            try {
                // Any failure to parse the string is replaced by a fixed message, so the JSON
                // error detail does not reach the caller.
                json = new JSONObject(jsonString);
            } catch (Exception e) {
                throw new Exception("Whole structure format error!");
            }

            // parse base
            base_j = JsonHelper.getObject(json, "base"); //$NON-NLS-1$

            // parse d_ctrl
            ad_j = JsonHelper.getObject(json, "d_ctrl"); //$NON-NLS-1$

            NotifyCkuResponse r = new NotifyCkuResponse();
            // parse/pack base
            try {
                r.base = BaseInfo.parse(base_j);
            } catch (Exception e) {
                throw new Exception(JsonHelper.fieldMessage("base", e.getMessage())); //$NON-NLS-1$
            }

            // parse/pack d_ctrl
            try {
                r.dCtrl = NotifyCkuConfig.parse(ad_j);
            } catch (Exception e) {
                throw new Exception(JsonHelper.fieldMessage("d_ctrl", e.getMessage())); //$NON-NLS-1$
            }

            // 要求显示图标但图标列表为空时上报错误
            NotifyCkuIcons i = r.dCtrl.getNotifyCkuIcon();
            boolean show = i.isShow();
            int size = i.getIcons().size();
            if (show && size == 0) {
                EventHelper.reportError(-12, null, EventHelper.defaultParams());
            }

            return r;
        } catch (Throwable e) {
            // Also catches the wrapped Exceptions built above and rethrows them unchanged through
            // sneakyThrow.
            throw sneakyThrow(e);
        }
    }

    // 获得基础信息
    public final BaseInfo getBase() {
        return base;
    }

    public final NotifyCkuConfig getDCtrl() {
        return dCtrl;
    }

    @Override
    public final String toString() {
        StringBuffer s = new StringBuffer();

        // base and dCtrl are dereferenced directly, so this suits only an instance returned by
        // parse, where both are set.
        s.append("NotifyCKU").append("\n").append("base=").append("\n").append(this.base.toString()).append('\n')
                .append("d_ctrl=").append("\n").append(this.dCtrl.toString());

        return s.toString();
    }

    // 原样抛出异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
