/*
 * Shows an update reminder for one ad, filled from three serializable Intent extras, with a grid
 * of further recommended apps. onCreate reads the extras, builds the grid, and fills the header
 * only when an ad is present. It then wires the close and update buttons and sends two tracking
 * events: one for the window being shown and one listing the icons shown. An update click launches
 * the ad through AdLauncher and is tracked. The close button and the back key both finish the
 * activity and then call UiHelper.afterFinish, and every tracking call reuses the baseInfo read in
 * onCreate.
 */
package mobi.evnevik.android.fw3.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.evnevik.android.fw3.notifycku.model.BaseInfo;
import mobi.evnevik.android.fw3.notifycku.model.NotifyCkuAd;
import mobi.evnevik.android.fw3.common.DebugMode;
import mobi.evnevik.android.fw3.common.data.AdItem;
import mobi.evnevik.android.fw3.common.util.AdLauncher;
import mobi.evnevik.android.fw3.common.util.AdSource;
import mobi.evnevik.android.fw3.common.util.EventHelper;
import mobi.evnevik.android.fw3.common.util.IconGridAdapter;
import mobi.evnevik.android.fw3.common.util.ResourceHelper;
import mobi.evnevik.android.fw3.common.util.UiHelper;
import mobi.evnevik.android.fw3.Tracker;

public class ActivityNotifyCKU extends Activity implements View.OnClickListener {

    /**
     * Resource ids of the two buttons, resolved in onCreate and compared against the clicked
     * view's id in onClick.
     */
    private int closeBtnId;
    private int updateBtnId;
    /**
     * Comes from the "notifycku" extra and may be null; the header is then left unfilled and
     * update clicks are ignored.
     */
    private NotifyCkuAd ad;

    /**
     * Raw list whose elements are cast to AdItem; onCreate replaces a missing extra with an empty
     * list, so later code never sees null.
     */
    List icons;
    /**
     * Package-visible, so reportMoreItemClick can read it from the activity it is given.
     */
    BaseInfo baseInfo;

    /**
     * Builds one map per AdItem, holding its id under "image" and its name under "text". The key
     * array and the view id array passed to IconGridAdapter are paired by position, so both must
     * keep the same order. This must run after setContentView, because it looks the grid up in the
     * current layout. An empty icon list gives the adapter no items.
     */
    private void initMoreGrid() {
        ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < icons.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", ((AdItem) icons.get(i)).getId()); //$NON-NLS-1$
            map.put("text", ((AdItem) icons.get(i)).getName()); //$NON-NLS-1$
            data.add(map);
        }

        int layoutId = ResourceHelper.getId(getApplicationContext(), "layout", "dialog_notifycku_more_item"); //$NON-NLS-1$ //$NON-NLS-2$
        int imageId = ResourceHelper.getId(getApplicationContext(), "id", "dialog_notifycku_more_item_image"); //$NON-NLS-1$ //$NON-NLS-2$
        int textId = ResourceHelper.getId(getApplicationContext(), "id", "dialog_notifycku_more_item_text"); //$NON-NLS-1$ //$NON-NLS-2$
        IconGridAdapter adapter = new IconGridAdapter(this, data, layoutId, new String[] { "image", "text" }, new int[] { imageId, textId }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        GridView gridView = (GridView) this.findViewById(ResourceHelper.getId(getApplicationContext(), "id", "dialog_notifycku_more")); //$NON-NLS-1$ //$NON-NLS-2$
        gridView.setAdapter(adapter);
        // Item clicks go to MoreItemClickListener, which is handed this activity.
        gridView.setOnItemClickListener(new MoreItemClickListener(this));
    }

    // 上报“更多”列表中被点击的应用
    static void reportMoreItemClick(ActivityNotifyCKU activity, String adId, String adUrl) {
        // Sends event code "2" with the clicked app's id and url, through trackNotifyCkuIcons
        // rather than trackNotifyCku.
        Map<String, String> eTunnel = EventHelper.params("2", activity.baseInfo); //$NON-NLS-1$
        eTunnel.put("adid", adId); //$NON-NLS-1$
        eTunnel.put("adurl", adUrl); //$NON-NLS-1$
        Tracker.getInstance().trackNotifyCkuIcons(eTunnel);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close finishes first, then UiHelper.afterFinish runs, the same pair onKeyDown uses for
        // the back key. An update click with a null ad does nothing, neither launch nor event.
        if (id == this.closeBtnId) {
            this.finish();
            UiHelper.afterFinish(this);
        } else if (id == this.updateBtnId && this.ad != null) {

            if (DebugMode.isEnabled()) {
                Toast.makeText(this, this.ad.toString(), Toast.LENGTH_SHORT).show();
            }

            // The ad is launched before the click is tracked, so an exception thrown by
            // AdLauncher.launch would skip the event.
            AdLauncher.launch(this.getApplicationContext(), AdSource.NOTIFYCKU, this.ad, this.baseInfo);

            // Event type "5" marks a click on the update button.
            Map<String, String> eTunnel = EventHelper.params("5", this.baseInfo); //$NON-NLS-1$
            eTunnel.put("adid", this.ad.getId()); //$NON-NLS-1$
            eTunnel.put("adurl", this.ad.getUrl()); //$NON-NLS-1$
            Tracker.getInstance().trackNotifyCku(eTunnel);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceHelper.getId(this.getApplicationContext(), "layout", "dialog_notifycku")); //$NON-NLS-1$ //$NON-NLS-2$

        Intent intent = this.getIntent();
        // Missing extras come back as null; a cast fails only if a value of another type is stored
        // under the same key.
        this.ad = (NotifyCkuAd) intent.getSerializableExtra("notifycku"); //$NON-NLS-1$
        this.icons = (List) intent.getSerializableExtra("notifyckuicon"); //$NON-NLS-1$
        this.baseInfo = (BaseInfo) intent.getSerializableExtra("base"); //$NON-NLS-1$

        if (icons == null) {
            icons = new ArrayList<AdItem>();
        }

        // Called before the ad null check, so the grid is built whether or not an update ad was
        // passed.
        initMoreGrid();

        if (this.ad != null) {
            ViewGroup flowTxtContainer = (ViewGroup) findViewById(ResourceHelper.getId(this.getApplicationContext(), "id", "dialog_notifycku_intros")); //$NON-NLS-1$ //$NON-NLS-2$
            UiHelper.fillIntros(this, flowTxtContainer, ad.getIntros(), false);

            int titleId = ResourceHelper.getId(this.getApplicationContext(), "id", "dialog_notifycku_title_text"); //$NON-NLS-1$ //$NON-NLS-2$
            int versionId = ResourceHelper.getId(this.getApplicationContext(), "id", "dialog_notifycku_version_text"); //$NON-NLS-1$ //$NON-NLS-2$
            int iconId = ResourceHelper.getId(this.getApplicationContext(), "id", "dialog_notifycku_icon"); //$NON-NLS-1$ //$NON-NLS-2$

            TextView updateTitle = (TextView) this.findViewById(titleId);
            TextView updateVersion = (TextView) this.findViewById(versionId);
            ImageView updateIcon = (ImageView) this.findViewById(iconId);

            // The title gets a fixed suffix and the version a "V" prefix, so a version of "2.3"
            // shows as "V2.3".
            updateTitle.setText(ad.getTitle().concat("更新")); //$NON-NLS-1$
            updateVersion.setText("V".concat(ad.getVersion())); //$NON-NLS-1$

            // The icon is always the same bundled drawable, not one taken from the ad.
            int drawable = ResourceHelper.getId(this.getApplicationContext(), "drawable", "tcu_icon_currapp"); //$NON-NLS-1$ //$NON-NLS-2$
            updateIcon.setImageResource(drawable);
        }

        // onClick depends on these fields holding the ids, so they are set before the listeners
        // are attached.
        this.closeBtnId = ResourceHelper.getId(this.getApplicationContext(), "id", "dialog_notifycku_title_btn_close"); //$NON-NLS-1$ //$NON-NLS-2$
        this.updateBtnId = ResourceHelper.getId(this.getApplicationContext(), "id", "dialog_notifycku_btn_update"); //$NON-NLS-1$ //$NON-NLS-2$

        this.findViewById(closeBtnId).setOnClickListener(this);
        this.findViewById(updateBtnId).setOnClickListener(this);

        // 上报升级提醒窗口已展示
        Map<String, String> eParamTunnel = EventHelper.params("4", this.baseInfo); //$NON-NLS-1$
        // The show event (code "4") is sent even without an ad; only then is "adid" left out.
        if (this.ad != null) {
            eParamTunnel.put("adid", this.ad.getId()); //$NON-NLS-1$
        }
        Tracker.getInstance().trackNotifyCku(eParamTunnel);

        // 上报展示的推荐应用图标
        eParamTunnel = EventHelper.adListParams(this.icons, this.baseInfo, 1);
        // The list passed here may be empty, since a missing extra was replaced with an empty
        // list; the third argument is 1 here, where ExDialog passes 2.
        Tracker.getInstance().trackNotifyCkuIcons(eParamTunnel);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back finishes the activity like the close button and consumes the key by returning true;
        // every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            UiHelper.afterFinish(this);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

}
