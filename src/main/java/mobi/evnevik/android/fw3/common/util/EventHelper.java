package mobi.evnevik.android.fw3.common.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.evnevik.android.fw3.Tracker;
import mobi.evnevik.android.fw3.common.data.AdItem;
import mobi.evnevik.android.fw3.notifycku.model.Identifiable;

/**
 * 统计事件参数
 */
public final class EventHelper {

    private EventHelper() {
    }

    /**
     * "type" plus, when base is given, the request's "rid" and "reqdt"; the map may be added to.
     */
    public static Map<String, String> params(String type, Identifiable base) {
        // A fresh mutable map on each call, so callers may add keys, as AdGridDialog and
        // reportError do.
        Map<String, String> r = new HashMap<String, String>();
        r.put("type", type); //$NON-NLS-1$
        if (base != null) {
            // A null id or date ends up as the text "null" in the query.
            r.put("rid", base.getRequestId()); //$NON-NLS-1$
            r.put("reqdt", base.getReqDate()); //$NON-NLS-1$
        }
        return r;
    }

    /**
     * The flag is the event type; "adids" joins the ads' ids with commas. Items are ad ids or
     * AdItems.
     */
    public static Map<String, String> adListParams(List list, Identifiable base, int flag) {
        StringBuilder ids = new StringBuilder();
        // An empty list gives adids "".
        for (Object item : list) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            // Other items go in through their text; AdItems with ids "7" and "9" and flag 1 give
            // type=1, adids=7,9.
            ids.append(item instanceof AdItem ? ((AdItem) item).getId() : item);
        }

        Map<String, String> r = params(String.valueOf(flag), base);
        r.put("adids", ids.toString()); //$NON-NLS-1$
        return r;
    }

    // 无请求信息时使用的参数
    public static Map<String, String> defaultParams() {
        return new HashMap<String, String>();
    }

    // 上报错误，message可为null
    public static void reportError(int code, String message, Map<String, String> params) {
        // Writes into the caller's map, which must be mutable; an existing "code" or "msg" is
        // replaced.
        params.put("code", String.valueOf(code)); //$NON-NLS-1$
        if (message != null) {
            params.put("msg", message); //$NON-NLS-1$
        }
        Tracker.getInstance().track("error", params); //$NON-NLS-1$
    }
}
