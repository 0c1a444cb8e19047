/*
 * Combines the update-reminder data under "notifycku" and the more-icons data under
 * "notifyckuicon" of one JSON object. parse fetches both sub-objects first, then parses each in
 * turn. A failure in either is rethrown as a new Exception whose message is built from that key
 * and the inner message. The exception leaves through sneakyThrow, so callers see it though parse
 * declares none.
 */
package mobi.evnevik.android.fw3.notifycku.model;

import org.json.JSONObject;

import mobi.evnevik.android.fw3.common.util.JsonHelper;

/**
 * 升级提醒+更多列表配置
 */
public final class NotifyCkuConfig {

    // 升级提醒广告
    private NotifyCkuData notifyCku;

    // 更多页面图标
    private NotifyCkuIcons notifyCkuIcon;

    public static NotifyCkuConfig parse(JSONObject o) {
        try {
            JSONObject notifyCku_j, notifyCkuIcon_j;

            // parse notifycku
            notifyCku_j = JsonHelper.getObject(o, "notifycku"); //$NON-NLS-1$

            // parse notifyckuicon
            notifyCkuIcon_j = JsonHelper.getObject(o, "notifyckuicon"); //$NON-NLS-1$

            // The two sub-objects were fetched before this point, outside the per-field try
            // blocks, so a failure there is not prefixed with a field name.
            NotifyCkuConfig r = new NotifyCkuConfig();
            // parse notifycku
            try {
                // Catching Exception also catches checked exceptions that NotifyCkuData.parse
                // throws through sneakyThrow; the new exception keeps only their message, not the
                // cause.
                r.notifyCku = NotifyCkuData.parse(notifyCku_j);
            } catch (Exception e) {
                throw new Exception(JsonHelper.fieldMessage("notifycku", e.getMessage())); //$NON-NLS-1$
            }

            // parse notifyckuicon
            try {
                // Reached only when notifycku parsed, so the first failing field is the one
                // reported.
                r.notifyCkuIcon = NotifyCkuIcons.parse(notifyCkuIcon_j);
            } catch (Exception e) {
                throw new Exception(JsonHelper.fieldMessage("notifyckuicon", e.getMessage())); //$NON-NLS-1$
            }

            return r;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // 获取升级提醒广告
    public final NotifyCkuData getNotifyCku() {
        return notifyCku;
    }

    // 获得更多页面图标列表
    public final NotifyCkuIcons getNotifyCkuIcon() {
        return notifyCkuIcon;
    }

    @Override
    public final String toString() {
        StringBuffer s = new StringBuffer();

        // The nested objects print through their own toString; a null field prints as "null".
        s.append("{\n").append("notifycku=").append("\n").append(this.notifyCku).append("\n")
                .append("notifyckuicon=").append("\n").append(this.notifyCkuIcon).append("\n}");

        return s.toString();
    }

    // 原样抛出异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
