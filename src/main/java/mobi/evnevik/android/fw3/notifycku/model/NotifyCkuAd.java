/*
 * An AdBase that also carries a version and a title, parsed from one JSON ad object and checked so
 * that neither is empty. parse first builds a plain AdBase with AdBase.fromJson and copies its
 * fields into a new instance. It then reads "v" and "title" and validates.
 */
package mobi.evnevik.android.fw3.notifycku.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import mobi.evnevik.android.fw3.common.util.JsonHelper;

/**
 * 升级提醒单条广告
 */
public final class NotifyCkuAd extends AdBase implements Validatable {

    private NotifyCkuAd(AdBase base) {
        // Copies each listed field from the parsed AdBase; a field added to AdBase must also be
        // copied here, or it is left at its default.
        this.packageName = base.packageName;
        this.description = base.description;
        this.intros = base.intros;
        this.downloadUrl = base.downloadUrl;
        this.id = base.id;
        this.iconUrl = base.iconUrl;
        this.name = base.name;
    }

    // app version id
    private String version;

    // app title
    private String title;

    public final static NotifyCkuAd parse(JSONObject o) throws JSONException {
        AdBase base = AdBase.fromJson(o);

        NotifyCkuAd r = new NotifyCkuAd(base);

        // A missing "v" or "title" key throws a JSONException from getString before validate runs.
        r.version = o.getString("v"); //$NON-NLS-1$
        r.title = o.getString("title"); //$NON-NLS-1$

        // validate throws a plain Exception unwrapped through sneakyThrow, so callers can receive
        // a checked exception this method does not declare.
        r.validate();

        return r;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    // 数据验证
    @Override
    public final void validate() {
        try {
            if (TextUtils.isEmpty(this.version)) {
                throw new Exception(JsonHelper.emptyFieldMessage("v")); //$NON-NLS-1$
            }

            if (TextUtils.isEmpty(this.title)) {
                throw new Exception(JsonHelper.emptyFieldMessage("title")); //$NON-NLS-1$
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public final String getVersion() {
        return version;
    }

    public final String getTitle() {
        return title;
    }

    @Override
    public final String toString() {
        StringBuffer s = new StringBuffer();

        // Drops the final character of the base text, then appends the version, the title and a
        // closing brace.
        s.append(super.toString()).deleteCharAt(s.length() - 1).append("\nv=").append(this.version).append("\ntitle=")
                .append(this.title).append("}");

        return s.toString();
    }

    // 原样抛出异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
