package mobi.evnevik.android.fw3.common.util;

import org.json.JSONObject;

/**
 * JSON解析辅助，错误信息按“段.段.字段”的路径组成
 */
public final class JsonHelper {

    private JsonHelper() {
    }

    // 例如 "title is empty"
    public static String emptyFieldMessage(String field) {
        return field + " is empty"; //$NON-NLS-1$
    }

    // 例如 "notifycku" + "title is empty" = "notifycku.title is empty"
    public static String fieldMessage(String field, String innerMessage) {
        return field + "." + innerMessage; //$NON-NLS-1$
    }

    /**
     * Returns the object under name; a missing key or a value of another type throws with the
     * name in the message.
     */
    public static JSONObject getObject(JSONObject o, String name) throws Exception {
        // optJSONObject gives null both for a missing key and for another type; has() tells them
        // apart, e.g. "base is not an object".
        JSONObject r = o.optJSONObject(name);
        if (r == null) {
            throw new Exception(name + (o.has(name) ? " is not an object" : " is missing")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return r;
    }
}
