/*
 * Holds the "show" flag string of the update reminder and, only when that flag is "1", the
 * NotifyCkuAd parsed from "data". Any other non-empty flag leaves the ad null, and an empty flag
 * fails the parse.
 */
package mobi.evnevik.android.fw3.notifycku.model;

import android.text.TextUtils;

import org.json.JSONObject;

import mobi.evnevik.android.fw3.common.util.JsonHelper;

/**
 * 升级提醒广告和显隐配置
 */
public final class NotifyCkuData {

    // 是否显示升级提醒广告
    private String show;

    // 显示的升级提醒广告
    private NotifyCkuAd data;

    public final static NotifyCkuData parse(JSONObject o) {
        try {
            NotifyCkuData r = new NotifyCkuData();
            r.show = o.getString("show"); //$NON-NLS-1$

            // "data" is read only when show is "1"; for any other value, a missing or broken
            // "data" object is never looked at.
            if ("1".equals(r.show)) { //$NON-NLS-1$
                JSONObject data_j = o.getJSONObject("data"); //$NON-NLS-1$
                r.data = NotifyCkuAd.parse(data_j);
            }

            // This check runs after the data branch, but an empty string never equals "1", so no
            // ad has been parsed when it fails.
            if (TextUtils.isEmpty(r.show)) {
                throw new Exception(JsonHelper.emptyFieldMessage("show")); //$NON-NLS-1$
            }

            return r;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // 是否显示Notify CKU广告
    public final boolean isShow() {
        // Uses the same test as parse, and NotifyCkuAd.parse returns an object or throws, so after
        // a successful parse isShow is true exactly when getData is non-null.
        return "1".equals(show); //$NON-NLS-1$
    }

    // 获取需要显示的广告数据
    public final NotifyCkuAd getData() {
        return data;
    }

    @Override
    public final String toString() {
        StringBuffer s = new StringBuffer();

        s.append("{\n").append("show=").append(this.show).append("\n").append("data=").append(this.data)
                .append("\n}");

        return s.toString();
    }

    // 原样抛出异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
