/*
 * The featured dialog: the shared ad grid with the DialogGIFT style, layout dialog_own, source
 * FEATURED and stats event featured, the same event name that TcuManager.reportFeaturedClick uses.
 */
package mobi.evnevik.android.fw3.control;

import android.content.Context;

import java.util.List;

import mobi.evnevik.android.fw3.common.util.AdSource;
import mobi.evnevik.android.fw3.common.util.ResourceHelper;
import mobi.evnevik.android.fw3.notifycku.model.CkuBaseInfo;

/**
 * 精品推荐
 */
public final class FeaturedAppDialog extends AdGridDialog {

    public FeaturedAppDialog(Context context, List ads, CkuBaseInfo baseInfo) {
        super(context, ResourceHelper.getId(context, "style", "DialogGIFT"), ads, baseInfo, "dialog_own", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                AdSource.FEATURED, "featured"); //$NON-NLS-1$
    }
}
