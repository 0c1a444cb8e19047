/*
 * The app list dialog: the shared ad grid with the DialogGIFT style, layout dialog_list, source
 * APPLIST and stats event applist, the same event name that TcuManager.reportListClick uses.
 */
package mobi.evnevik.android.fw3.control;

import android.content.Context;

import java.util.List;

import mobi.evnevik.android.fw3.common.util.AdSource;
import mobi.evnevik.android.fw3.common.util.ResourceHelper;
import mobi.evnevik.android.fw3.notifycku.model.CkuBaseInfo;

/**
 * 应用列表
 */
public final class AppListDialog extends AdGridDialog {

    public AppListDialog(Context context, List ads, CkuBaseInfo baseInfo) {
        super(context, ResourceHelper.getId(context, "style", "DialogGIFT"), ads, baseInfo, "dialog_list", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                AdSource.APPLIST, "applist"); //$NON-NLS-1$
    }
}
