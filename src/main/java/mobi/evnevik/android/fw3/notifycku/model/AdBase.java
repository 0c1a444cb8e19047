package mobi.evnevik.android.fw3.notifycku.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mobi.evnevik.android.fw3.common.data.AdItem;
import mobi.evnevik.android.fw3.common.util.JsonHelper;

/**
 * 单条广告的公共字段
 */
public class AdBase implements AdItem, Serializable {

    // 应用包名
    String packageName;

    // 广告描述
    String description;

    // 广告简介，每行一条
    List<String> intros;

    // 下载地址
    String downloadUrl;

    // 广告id
    String id;

    // 图标地址
    String iconUrl;

    // 应用名称
    String name;

    /**
     * Fields stay null until fromJson fills them.
     */
    public AdBase() {
    }

    /**
     * Requires "id", "name" and "url"; a missing key throws JSONException and an empty value
     * throws with the field named. "pkg", "desc", "icon" and the string array "intros" are
     * optional.
     */
    public static AdBase fromJson(JSONObject o) throws JSONException {
        // All failures leave through sneakyThrow, so the checked Exception for an empty field
        // escapes despite the JSONException clause.
        try {
            AdBase r = new AdBase();

            // getString throws for a missing key and turns other non-null values into text, e.g. 5
            // becomes "5".
            r.id = o.getString("id"); //$NON-NLS-1$
            r.name = o.getString("name"); //$NON-NLS-1$
            r.downloadUrl = o.getString("url"); //$NON-NLS-1$
            // optString gives "" when absent, so these three fields are never null after parsing.
            r.packageName = o.optString("pkg"); //$NON-NLS-1$
            r.description = o.optString("desc"); //$NON-NLS-1$
            r.iconUrl = o.optString("icon"); //$NON-NLS-1$

            // 没有简介时为空列表
            r.intros = new ArrayList<String>();
            JSONArray intros_j = o.optJSONArray("intros"); //$NON-NLS-1$
            if (intros_j != null) {
                for (int i = 0; i < intros_j.length(); i++) {
                    // Entries keep the array's order.
                    r.intros.add(intros_j.getString(i));
                }
            }

            // Checks run after all reads, so a missing key is reported before an empty one.
            if (TextUtils.isEmpty(r.id)) {
                throw new Exception(JsonHelper.emptyFieldMessage("id")); //$NON-NLS-1$
            }
            if (TextUtils.isEmpty(r.name)) {
                throw new Exception(JsonHelper.emptyFieldMessage("name")); //$NON-NLS-1$
            }
            if (TextUtils.isEmpty(r.downloadUrl)) {
                throw new Exception(JsonHelper.emptyFieldMessage("url")); //$NON-NLS-1$
            }

            return r;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    // 下载地址
    @Override
    public final String getUrl() {
        return downloadUrl;
    }

    public final List<String> getIntros() {
        return intros;
    }

    public final String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        StringBuffer s = new StringBuffer();

        // Ends in "}" right after the last field, so a subclass can delete it and append its own.
        s.append("{\n").append("id=").append(this.id).append(',').append("\n").append("name=").append(this.name)
                .append(',').append("\n").append("url=").append(this.downloadUrl).append(',').append("\n")
                .append("pkg=").append(this.packageName).append(',').append("\n").append("desc=")
                .append(this.description).append(',').append("\n").append("icon=").append(this.iconUrl).append(',')
                .append("\n").append("intros=").append(this.intros).append("}");

        return s.toString();
    }

    // 原样抛出异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
