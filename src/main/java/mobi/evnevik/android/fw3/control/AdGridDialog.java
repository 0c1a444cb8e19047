/*
 * A base dialog that shows a list of ads, opens the one tapped and reports the tap. Subclasses fix
 * the layout name, theme, AdSource and stats event. onCreate derives the close button and list
 * view ids from the layout name, then fills the list through IconGridAdapter. The adapter rows
 * keep the order of ads, so a tapped position indexes ads directly.
 */
package mobi.evnevik.android.fw3.control;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.evnevik.android.fw3.Tracker;
import mobi.evnevik.android.fw3.common.data.AdItem;
import mobi.evnevik.android.fw3.common.util.AdLauncher;
import mobi.evnevik.android.fw3.common.util.AdSource;
import mobi.evnevik.android.fw3.common.util.EventHelper;
import mobi.evnevik.android.fw3.common.util.IconGridAdapter;
import mobi.evnevik.android.fw3.common.util.ResourceHelper;
import mobi.evnevik.android.fw3.notifycku.model.CkuBaseInfo;

/**
 * 广告列表对话框: 标题、关闭按钮和广告列表。布局 name，其中的 name_title_btn_close 和 name_more
 * (GridView 或 ListView)
 */
abstract class AdGridDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Items must be AdItems, because they are cast both on display and on click.
     */
    private List ads;
    private CkuBaseInfo baseInfo;
    private String name;
    private AdSource source;
    private String event;

    /**
     * This is filled in onCreate from the layout name; onClick compares against it.
     */
    private int closeBtnId;

    AdGridDialog(Context context, int theme, List ads, CkuBaseInfo baseInfo, String name, AdSource source, String event) {
        super(context, theme);
        this.ads = ads;
        this.baseInfo = baseInfo;
        this.name = name;
        this.source = source;
        this.event = event;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == this.closeBtnId) {
            this.dismiss();
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AdItem ad = (AdItem) this.ads.get(position);

        AdLauncher.launch(this.getContext(), this.source, ad, this.baseInfo);

        // Event type "3" marks a click on an ad.
        Map<String, String> eTunnel = EventHelper.params("3", this.baseInfo); //$NON-NLS-1$
        eTunnel.put("adid", ad.getId()); //$NON-NLS-1$
        eTunnel.put("adurl", ad.getUrl()); //$NON-NLS-1$
        // The stats path is stats/ plus the subclass event, for example stats/applist with type,
        // rid, reqdt, adid and adurl. The launch runs first, so if startActivity throws, no click
        // is reported.
        Tracker.getInstance().track(this.event, eTunnel);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceHelper.getId(this.getContext(), "layout", this.name)); //$NON-NLS-1$

        // For name "dialog_list" this looks up dialog_list_title_btn_close, and the code below
        // looks up dialog_list_more, so the layout must contain both views.
        this.closeBtnId = ResourceHelper.getId(this.getContext(), "id", this.name.concat("_title_btn_close")); //$NON-NLS-1$ //$NON-NLS-2$
        this.findViewById(this.closeBtnId).setOnClickListener(this);

        int itemLayoutId = ResourceHelper.getId(this.getContext(), "layout", "dialog_ex_grid_item"); //$NON-NLS-1$ //$NON-NLS-2$
        int itemImageId = ResourceHelper.getId(this.getContext(), "id", "dialog_ex_grid_item_image"); //$NON-NLS-1$ //$NON-NLS-2$
        int itemTextId = ResourceHelper.getId(this.getContext(), "id", "dialog_ex_grid_item_text"); //$NON-NLS-1$ //$NON-NLS-2$

        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < this.ads.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            // The image column holds the ad id, not a picture. IconGridAdapter.setViewImage maps
            // that id to a default icon, and the text column shows the name.
            map.put("image", ((AdItem) this.ads.get(i)).getId()); //$NON-NLS-1$
            map.put("text", ((AdItem) this.ads.get(i)).getName()); //$NON-NLS-1$
            data.add(map);
        }
        IconGridAdapter adapter = new IconGridAdapter(this.getContext(), data, itemLayoutId, new String[] { "image", //$NON-NLS-1$
                "text" }, new int[] { itemImageId, itemTextId }); //$NON-NLS-1$

        // The cast to AbsListView lets the same code serve a layout whose list is a GridView or a
        // ListView.
        AbsListView more = (AbsListView) this.findViewById(ResourceHelper.getId(this.getContext(), "id", this.name.concat("_more"))); //$NON-NLS-1$ //$NON-NLS-2$
        more.setAdapter(adapter);
        more.setOnItemClickListener(this);
    }
}
