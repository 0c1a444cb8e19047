package mobi.evnevik.android.fw3.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import mobi.evnevik.android.fw3.common.data.AdItem;
import mobi.evnevik.android.fw3.notifycku.model.Identifiable;

/**
 * 打开广告的下载地址
 */
public final class AdLauncher {

    private AdLauncher() {
    }

    /**
     * Opens ad.getUrl() with ACTION_VIEW in a new task, so any context will do; base may be null.
     */
    public static void launch(Context ctx, AdSource source, AdItem ad, Identifiable base) {
        Log.d("fw3", "launch " + ad.getId() + " from " + source + ", rid=" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                + (base != null ? base.getRequestId() : null));

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getUrl()));
        // Needed when ctx is not an Activity, such as the application context
        // MoreItemClickListener passes.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With no app to handle the URL this throws ActivityNotFoundException to the caller.
        ctx.startActivity(intent);
    }
}
