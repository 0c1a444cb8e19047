/*
 * The gift dialog: the shared ad grid with layout dialog_gift, source GIFT and stats event gift.
 * Unlike the other two dialogs, the caller supplies the theme.
 */
package mobi.evnevik.android.fw3.control;

import android.content.Context;

import java.util.List;

import mobi.evnevik.android.fw3.common.util.AdSource;
import mobi.evnevik.android.fw3.notifycku.model.CkuBaseInfo;

/**
 * 激励更多: 升级对话框中点“更多”后显示的广告
 */
public final class GiftDialog extends AdGridDialog {

    public GiftDialog(Context context, int theme, List ads, CkuBaseInfo baseInfo) {
        super(context, theme, ads, baseInfo, "dialog_gift", AdSource.GIFT, "gift"); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
