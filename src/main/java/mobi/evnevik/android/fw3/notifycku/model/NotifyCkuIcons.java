/*
 * Parses and holds one ad section: a show flag and, only when that flag is "1", the list of ads
 * from data. Each item goes through AdBase.fromJson, and the first bad item aborts the whole
 * parse. Exceptions leave unchanged, so callers such as TcuConfig.Section can add their path
 * prefix to the original message.
 */
package mobi.evnevik.android.fw3.notifycku.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import mobi.evnevik.android.fw3.common.util.JsonHelper;

/**
 * 更多页面图标列表和显隐配置
 */
public final class NotifyCkuIcons implements Serializable {

    // 是否显示图标
    private String show;

    // 图标广告，不显示时为空列表
    private ArrayList<AdBase> icons = new ArrayList<AdBase>();

    /**
     * "show" is required; the array "data" is read and required only when show is "1".
     */
    public final static NotifyCkuIcons parse(JSONObject o) {
        try {
            NotifyCkuIcons r = new NotifyCkuIcons();
            // getString throws JSONException when the show key is missing.
            r.show = o.getString("show"); //$NON-NLS-1$

            if ("1".equals(r.show)) { //$NON-NLS-1$
                // When show is "1", data must be an array of objects; {"show":"1","data":[]}
                // parses with no icons.
                JSONArray data_j = o.getJSONArray("data"); //$NON-NLS-1$
                for (int i = 0; i < data_j.length(); i++) {
                    r.icons.add(AdBase.fromJson(data_j.getJSONObject(i)));
                }
            }

            // As in NotifyCkuData, a data error is reported before an empty show.
            if (TextUtils.isEmpty(r.show)) {
                throw new Exception(JsonHelper.emptyFieldMessage("show")); //$NON-NLS-1$
            }

            return r;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // 是否显示图标
    public final boolean isShow() {
        // Only the exact string "1" counts; "0", "true" or " 1" all mean hidden.
        return "1".equals(show); //$NON-NLS-1$
    }

    // 获取图标列表
    public final List<AdBase> getIcons() {
        return icons;
    }

    @Override
    public final String toString() {
        StringBuffer s = new StringBuffer();

        s.append("{\n").append("show=").append(this.show).append("\n").append("data=").append(this.icons)
                .append("\n}");

        return s.toString();
    }

    // 原样抛出异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
