/*
 * Handles a tap on an icon in ActivityNotifyCKU's more list. It takes the ad at the tapped
 * position from the activity's icons list, opens it with source NOTIFYCKU, and hands the ad's id
 * and URL to the activity's report method.
 */
package mobi.evnevik.android.fw3.control;

import android.view.View;
import android.widget.AdapterView;

import mobi.evnevik.android.fw3.common.data.AdItem;
import mobi.evnevik.android.fw3.common.util.AdLauncher;
import mobi.evnevik.android.fw3.common.util.AdSource;

/**
 * 升级提醒页“更多”图标的点击: 打开应用并上报
 */
final class MoreItemClickListener implements AdapterView.OnItemClickListener {

    private final ActivityNotifyCKU activity;

    MoreItemClickListener(ActivityNotifyCKU activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AdItem ad = (AdItem) this.activity.icons.get(position);

        // The application context is enough here because AdLauncher adds FLAG_ACTIVITY_NEW_TASK.
        AdLauncher.launch(this.activity.getApplicationContext(), AdSource.NOTIFYCKU, ad, this.activity.baseInfo);
        ActivityNotifyCKU.reportMoreItemClick(this.activity, ad.getId(), ad.getUrl());
    }
}
