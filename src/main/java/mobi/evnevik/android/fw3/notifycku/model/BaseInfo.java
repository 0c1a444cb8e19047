/*
 * Holds the request id, the request date string and the host from one JSON object, and can travel
 * as a Serializable extra or as a CkuBaseInfo. parse reads the three strings and rejects any that
 * is empty.
 */
package mobi.evnevik.android.fw3.notifycku.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

import mobi.evnevik.android.fw3.common.util.JsonHelper;

/**
 * 基础信息
 */
public final class BaseInfo implements Serializable, Identifiable, CkuBaseInfo {

    // 请求id
    private String requestId;

    // 请求日期字符串
    private String reqDate;

    // 服务器地址
    private String host;

    public final static BaseInfo parse(JSONObject o) {
        try {
            BaseInfo r = new BaseInfo();

            // getString throws a JSONException when a key is missing, so a missing field and an
            // empty field both end the parse, with different messages.
            r.requestId = o.getString("rid");
            r.reqDate = o.getString("reqdt");
            r.host = o.getString("host");

            if (TextUtils.isEmpty(r.requestId)) {
                throw new Exception(JsonHelper.emptyFieldMessage("rid")); //$NON-NLS-1$
            }
            if (TextUtils.isEmpty(r.reqDate)) {
                throw new Exception(JsonHelper.emptyFieldMessage("reqdt")); //$NON-NLS-1$
            }
            if (TextUtils.isEmpty(r.host)) {
                throw new Exception(JsonHelper.emptyFieldMessage("host")); //$NON-NLS-1$
            }

            return r;
        } catch (Throwable e) {
            // Rethrows the caught exception unchanged, checked or not, so callers see the original
            // exception though parse declares none.
            throw sneakyThrow(e);
        }
    }

    @Override
    public final String getRequestId() {
        return requestId;
    }

    @Override
    public final String getReqDate() {
        return reqDate;
    }

    public final String getHost() {
        return host;
    }

    @Override
    public final String toString() {
        StringBuffer s = new StringBuffer();

        // For example, rid "a", reqdt "b" and host "c" give "{\nrid=a,\nreqdt=b,\nhost=c\n}".
        s.append("{\n").append("rid=").append(this.requestId).append(',').append("\n").append("reqdt=").append(this.reqDate)
                .append(',').append("\n").append("host=").append(this.host).append("\n}");

        return s.toString();
    }

    // 原样抛出异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable passes through; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e) and is never
        // produced.
        throw (T) thrown;
    }
}
