/*
 * A dialog offering one ad's download, with a random banner, the ad's intro lines and three
 * buttons. Each button click and each cancel sends the optional CkuListener a fixed int with the
 * ad id. The values are 1 for download (with the url), -1 for the cancel button, 0 for more and -2
 * when the dialog is cancelled. Download launches the ad; more opens a GiftDialog listing the
 * AdListProvider's ads and sends a tracking event. Every button click ends in dismiss, which in
 * Android does not fire the cancel listener, so one click yields one result.
 */
package mobi.evnevik.android.fw3.control;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Map;
import java.util.Random;

import mobi.evnevik.android.fw3.AdListProvider;
import mobi.evnevik.android.fw3.Tracker;
import mobi.evnevik.android.fw3.common.DebugMode;
import mobi.evnevik.android.fw3.common.util.AdLauncher;
import mobi.evnevik.android.fw3.common.util.AdSource;
import mobi.evnevik.android.fw3.common.util.EventHelper;
import mobi.evnevik.android.fw3.common.util.ResourceHelper;
import mobi.evnevik.android.fw3.common.util.UiHelper;
import mobi.evnevik.android.fw3.notifycku.model.AdBase;
import mobi.evnevik.android.fw3.notifycku.model.CkuBaseInfo;

public final class CkuDialog extends Dialog implements DialogInterface.OnCancelListener, View.OnClickListener {

    /**
     * Read without null checks in onCreate and in every listener call, so it must be non-null.
     */
    private AdBase ad;
    private CkuBaseInfo baseInfo;
    /**
     * Supplies the ads for the more button; when it is null, onCreate leaves the more button as
     * the layout defines it.
     */
    private AdListProvider adapterCallback;

    private int downloadBtnId;

    private int cancelBtnId;

    private int moreBtnId;
    /**
     * Optional; results are dropped while it is null.
     */
    private CkuListener listener;

    public CkuDialog(Context context, int theme, AdBase ad, CkuBaseInfo baseInfo, AdListProvider adapterCallback) {
        super(context, theme);
        this.ad = ad;
        this.baseInfo = baseInfo;
        this.adapterCallback = adapterCallback;
    }

    public final void setListener(CkuListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.listener != null) {
            this.listener.onResult(-2, this.ad.getId(), null);
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();

        if (id == this.downloadBtnId) {

            // The listener hears of the download before the ad is launched.
            if (this.listener != null) {
                Integer result = Integer.valueOf(1);
                this.listener.onResult(result.intValue(), this.ad.getId(), this.ad.getUrl());
            }

            // 调试模式下显示广告信息
            if (DebugMode.isEnabled()) {
                Toast.makeText(this.getContext(), this.ad.toString(), Toast.LENGTH_LONG).show();
            }

            AdLauncher.launch(this.getContext(), AdSource.CKU, this.ad, this.baseInfo);

        } else if (id == this.cancelBtnId) {

            if (this.listener != null) {
                Integer result = Integer.valueOf(-1);
                this.listener.onResult(result.intValue(), this.ad.getId(), null);
            }

        } else if (id == this.moreBtnId) {

            if (this.listener != null) {
                Integer result = Integer.valueOf(0);
                this.listener.onResult(result.intValue(), this.ad.getId(), null);
            }

            // 打开激励更多
            int theme = ResourceHelper.getId(this.getContext(), "style", "DialogGIFT"); //$NON-NLS-1$ //$NON-NLS-2$
            // The gift dialog is shown before this one dismisses, and it cannot be closed by
            // touching outside it.
            GiftDialog giftDialog = new GiftDialog(this.getContext(), theme, this.adapterCallback.getAds(), this.baseInfo);
            giftDialog.setCanceledOnTouchOutside(false);
            giftDialog.show();

            // Event code "1" with extra key "e1" set to "1", sent through trackCku.
            Map<String, String> eTunnel = EventHelper.params("1", this.baseInfo); //$NON-NLS-1$
            eTunnel.put("e1", "1"); //$NON-NLS-1$ //$NON-NLS-2$
            Tracker.getInstance().trackCku(eTunnel);
        }

        // Runs for every click, including a view id that matches no button.
        this.dismiss();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int contentLayoutId = ResourceHelper.getId(this.getContext(), "layout", "dialog_cku"); //$NON-NLS-1$ //$NON-NLS-2$
        this.setContentView(contentLayoutId);

        // intros
        int introsContainerId = ResourceHelper.getId(this.getContext(), "id", "dialog_cku_intros"); //$NON-NLS-1$ //$NON-NLS-2$
        ViewGroup introsContainer = (ViewGroup) this.findViewById(introsContainerId);
        UiHelper.fillIntros(this.getContext(), introsContainer, ad.getIntros(), true);

        // banner
        int count = 7;
        // Picks one of seven banners: nextInt(7) yields 0 to 6, which is added to the id of the
        // first banner drawable, so index 3 selects drawableId + 3. This relies on the seven
        // banner drawables having consecutive resource ids in that order.
        Random random = new Random();
        int index = random.nextInt(count);

        int bannerId = ResourceHelper.getId(this.getContext(), "id", "dialog_cku_banner"); //$NON-NLS-1$ //$NON-NLS-2$
        int drawableId = ResourceHelper.getId(this.getContext(), "drawable", "dialog_cku_banner_01"); //$NON-NLS-1$ //$NON-NLS-2$
        ImageView banner = (ImageView) this.findViewById(bannerId);
        banner.setImageResource(index + drawableId);

        // title
        int titleTextId = ResourceHelper.getId(this.getContext(), "id", "dialog_cku_title_text"); //$NON-NLS-1$ //$NON-NLS-2$
        TextView title = (TextView) this.findViewById(titleTextId);
        // The title shows the ad's description, not its name.
        title.setText(this.ad.getDescription());

        this.downloadBtnId = ResourceHelper.getId(this.getContext(), "id", "dialog_cku_btn_download"); //$NON-NLS-1$ //$NON-NLS-2$
        this.cancelBtnId = ResourceHelper.getId(this.getContext(), "id", "dialog_cku_btn_cancel"); //$NON-NLS-1$ //$NON-NLS-2$
        this.moreBtnId = ResourceHelper.getId(this.getContext(), "id", "dialog_cku_btn_more"); //$NON-NLS-1$ //$NON-NLS-2$

        // The button ids are stored in the fields just above before the listeners are attached,
        // because onClick compares the clicked view against those fields.
        this.findViewById(this.downloadBtnId).setOnClickListener(this);
        this.findViewById(this.cancelBtnId).setOnClickListener(this);
        this.findViewById(this.moreBtnId).setOnClickListener(this);
        this.setOnCancelListener(this);

        // The more button is enabled and turned black only when a provider is present and reports
        // ads; otherwise it keeps the state set in the layout.
        if (this.adapterCallback != null && this.adapterCallback.hasAds()) {
            Button moreBtn = (Button) this.findViewById(this.moreBtnId);
            moreBtn.setEnabled(true);
            moreBtn.setTextColor(Color.BLACK);
        }
    }
}
