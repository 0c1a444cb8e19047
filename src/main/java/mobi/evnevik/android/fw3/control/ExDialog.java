/*
 * An exit dialog that shows the AdListProvider's ads in a grid when there are any, and a simpler
 * layout with only the buttons otherwise. With ads, onCreate sends a show event, marks every ad as
 * selected and sets hasSelection. The selected ids are then reported once, either when a button
 * closes the dialog or when it is cancelled. A grid item click launches that ad and sends its own
 * event. The ok and hide buttons forward to the optional DialogInterface.OnClickListener; the
 * cancel button only dismisses and reports.
 */
package mobi.evnevik.android.fw3.control;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.evnevik.android.fw3.AdListProvider;
import mobi.evnevik.android.fw3.Tracker;
import mobi.evnevik.android.fw3.common.DebugMode;
import mobi.evnevik.android.fw3.common.data.AdItem;
import mobi.evnevik.android.fw3.common.util.AdLauncher;
import mobi.evnevik.android.fw3.common.util.AdSource;
import mobi.evnevik.android.fw3.common.util.EventHelper;
import mobi.evnevik.android.fw3.common.util.IconGridAdapter;
import mobi.evnevik.android.fw3.common.util.ResourceHelper;
import mobi.evnevik.android.fw3.notifycku.model.CkuBaseInfo;

/**
 * 退出对话框
 */
public final class ExDialog extends Dialog implements DialogInterface.OnCancelListener, View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * May be null; onCreate then uses a simple layout and no grid is built.
     */
    private AdListProvider source;
    /**
     * True only after the grid layout is set up; gates every call to reportSelected.
     */
    private boolean hasSelection;
    private DialogInterface.OnClickListener clickListener;
    /**
     * Ids of the ads counted as selected; initGrid fills it with every ad, and item clicks never
     * shrink it.
     */
    private List selectedIds;
    private int hideBtnId;
    private int okBtnId;
    private boolean showHide = false;
    private CkuBaseInfo baseInfo;

    /*
     * Contructors
     */

    public ExDialog(Context context, AdListProvider source, CkuBaseInfo baseInfo) {
        // The theme is looked up by name at construction, before any view exists.
        super(context, ResourceHelper.getId(context, "style", "DialogCKU")); //$NON-NLS-1$ //$NON-NLS-2$
        this.showHide = false;
        this.source = source;
        this.baseInfo = baseInfo;
    }

    /*
     * Public Methods
     */

    public final void setButtonListener(DialogInterface.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // dismiss() from onClick does not trigger this callback, so the selection is not reported
        // twice.
        if (this.hasSelection) {
            this.reportSelected();
        }
    }

    @Override
    public final void onClick(View view) {
        // The dialog is dismissed first, then the selection is reported, then the listener is
        // told. The cancel button matches neither id and ends after the report.
        this.dismiss();

        // 按钮被点击时，上报选中的应用标识
        if (this.hasSelection) {
            this.reportSelected();
        }

        int id = view.getId();
        if (id == this.okBtnId) {
            if (this.clickListener != null) {
                // -1 is the value of DialogInterface.BUTTON_POSITIVE.
                this.clickListener.onClick(this, -1);
            }
        } else if (id == this.hideBtnId) {
            if (this.clickListener != null) {
                // -3 is the value of DialogInterface.BUTTON_NEUTRAL.
                this.clickListener.onClick(this, -3);
            }
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created fresh here, before initGrid adds to it and before any report can read it.
        this.selectedIds = new ArrayList();

        int layoutId = ResourceHelper.getId(this.getContext(), "layout", "dialog_ex"); //$NON-NLS-1$ //$NON-NLS-2$
        int simpleLayoutId = ResourceHelper.getId(this.getContext(), "layout", "dialog_ex_simple"); //$NON-NLS-1$ //$NON-NLS-2$
        int layoutWithHideId = ResourceHelper.getId(this.getContext(), "layout", "dialog_ex_with_hide"); //$NON-NLS-1$ //$NON-NLS-2$
        int simpleLayoutWithHideId = ResourceHelper.getId(this.getContext(), "layout", "dialog_ex_simple_with_hide"); //$NON-NLS-1$ //$NON-NLS-2$
        this.okBtnId = ResourceHelper.getId(this.getContext(), "id", "dialog_ex_btn_ok"); //$NON-NLS-1$ //$NON-NLS-2$
        this.hideBtnId = ResourceHelper.getId(this.getContext(), "id", "dialog_ex_btn_hide"); //$NON-NLS-1$ //$NON-NLS-2$
        int cancelBtnId = ResourceHelper.getId(this.getContext(), "id", "dialog_ex_btn_cancel"); //$NON-NLS-1$ //$NON-NLS-2$

        // A grid layout is used when the provider has ads, a simple one otherwise. setContentView
        // has to come before initGrid, which finds the grid in the current layout.
        if (this.source != null && source.hasAds()) {
            if (this.showHide) {
                this.setContentView(layoutWithHideId);
            } else {
                this.setContentView(layoutId);
            }
            this.initGrid();

            // Event code "1" is sent only when the grid is shown.
            Map<String, String> eTunnel = EventHelper.params("1", this.baseInfo); //$NON-NLS-1$
            Tracker.getInstance().trackExit(eTunnel);

            this.hasSelection = true;
        } else {
            if (this.showHide) {
                this.setContentView(simpleLayoutWithHideId);
            } else {
                this.setContentView(simpleLayoutId);
            }
            this.hasSelection = false;
        }

        this.findViewById(this.okBtnId).setOnClickListener(this);
        this.findViewById(cancelBtnId).setOnClickListener(this);
        this.setOnCancelListener(this);

        // The hide button may be absent from the chosen layout, so findViewById can return null
        // here.
        View hideBtn = this.findViewById(this.hideBtnId);
        if (hideBtn != null) {
            hideBtn.setOnClickListener(this);
        }
    }

    private void reportSelected() {
        // Sends the selected ids with list mode 2; the notify activity passes 1 to the same
        // helper.
        Map<String, String> eParamTunnel = EventHelper.adListParams(this.selectedIds, this.baseInfo, 2);
        Tracker.getInstance().trackExit(eParamTunnel);
    }

    private void initGrid() {
        int itemImageId = ResourceHelper.getId(this.getContext(), "id", "dialog_ex_grid_item_image"); //$NON-NLS-1$ //$NON-NLS-2$
        int itemTextId = ResourceHelper.getId(this.getContext(), "id", "dialog_ex_grid_item_text"); //$NON-NLS-1$ //$NON-NLS-2$
        int gridViewId = ResourceHelper.getId(this.getContext(), "id", "dialog_ex_grid"); //$NON-NLS-1$ //$NON-NLS-2$
        int gridItemLayoutId = ResourceHelper.getId(this.getContext(), "layout", "dialog_ex_grid_item"); //$NON-NLS-1$ //$NON-NLS-2$

        // The order of this list sets the grid positions. onItemClick indexes getAds() by
        // position, so the provider must return the same list in the same order both times.
        List ads = this.source.getAds();
        int adSize = ads.size();
        List<Map<String, Object>> vs = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < adSize; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("imageItem", ((AdItem) ads.get(i)).getId()); //$NON-NLS-1$
            map.put("textItem", ((AdItem) ads.get(i)).getName()); //$NON-NLS-1$
            vs.add(map);
            // 缺省为全选
            this.selectedIds.add(((AdItem) ads.get(i)).getId());
        }
        IconGridAdapter adapter = new IconGridAdapter(this.getContext(), vs, gridItemLayoutId, new String[] {
                "imageItem", "textItem" }, new int[] { itemImageId, itemTextId }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        GridView gridView = (GridView) this.findViewById(gridViewId);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the grid index assigned in initGrid, mapped back through the provider's
        // current list.
        AdItem ad = (AdItem) this.source.getAds().get(position);

        if (DebugMode.isEnabled()) {
            Toast.makeText(this.getContext(), ad.toString(), Toast.LENGTH_SHORT).show();
        }

        AdLauncher.launch(this.getContext(), AdSource.EXIT, ad, this.baseInfo);

        final String adId = ad.getId();
        final String adUrl = ad.getUrl();

        // Event code "3" with the ad's id and url; the ad has already been launched when this is
        // sent.
        Map<String, String> eParamTunnel = EventHelper.params("3", this.baseInfo); //$NON-NLS-1$

        eParamTunnel.put("adid", adId); //$NON-NLS-1$
        eParamTunnel.put("adurl", adUrl); //$NON-NLS-1$
        Tracker.getInstance().trackExit(eParamTunnel);
    }
}
