/*
 * Robolectric tests of the ad SDK's screens, hosted by a real SettingsActivity while AdServerStub
 * receives reports. They cover the exit dialog with and without ads, CkuDialog's buttons and the
 * results it passes to its listener, the featured and app list dialogs, and ActivityNotifyCKU
 * built from a parsed response. Reports are sent off the main thread, so await polls the stub for
 * a matching event instead of checking once.
 */
package mobi.evnevik.android.slideunlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.*;

import mobi.evnevik.android.adserver.AdServerStub;
import mobi.evnevik.android.fw3.TcuConfig;
import mobi.evnevik.android.fw3.common.data.AdItem;
import mobi.evnevik.android.fw3.control.*;
import mobi.evnevik.android.fw3.notifycku.model.AdBase;
import mobi.evnevik.android.fw3.notifycku.model.NotifyCkuResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

// The ad SDK's screens; in the app's package for ExitDialogListener, which SettingsActivity gives ExDialog.
@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {

    /**
     * The shared response head; each fixture appends a d_ctrl body and the closing braces.
     */
    private static final String BASE = "{'base':{'rid':'r1','reqdt':'d','host':'h'},'d_ctrl':";
    /**
     * Only the exit section is shown, with two ads e1 and e2; the same ads feed every dialog here
     * that needs a list.
     */
    private static final TcuConfig CONFIG = TcuConfig.parse((BASE + "{'featured':{'show':'0'},'applist':{'show':'0'},"
            + "'exit':{'show':'1','data':[{'id':'e1','name':'L','url':'u:e1'},{'id':'e2','name':'U','url':'u:e2'}]}}}")
            .replace('\'', '"'));

    /**
     * Filled by the CkuDialog listener with "result adId url" strings, in call order.
     */
    private final List<String> results = new ArrayList<String>();
    private SettingsActivity activity;

    @Before
    public void setUp() throws Exception {
        // The stub starts before the activity, so reports from the tracker the activity starts
        // have somewhere to go.
        AdServerStub.start();
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get(); // also starts Tracker
    }

    @After
    public void tearDown() {
        AdServerStub.stop();
    }

    /**
     * Shows the dialog and drains the looper, then clears the stub's reports, so later awaits look
     * at what the dialog's buttons caused.
     */
    private <T extends Dialog> T show(T d) {
        d.show();
        ShadowLooper.idleMainLooper();
        AdServerStub.clearReports();
        return d;
    }

    private String opened(Activity a) {
        return shadowOf(a).getNextStartedActivity().getDataString();
    }

    // Tracker sends off the UI thread
    private static void await(String event, String... pairs) throws Exception {
        // Polls for up to five seconds, checking once before the first sleep. For example,
        // await("exit", "type=2", "rid=r1", "adids=e1,e2") matches
        // "exit?type=2&rid=r1&adids=e1%2Ce2": the report is decoded, its query is split on &, and
        // it must contain every pair.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            for (String r : AdServerStub.reports()) {
                if (r.startsWith(event + "?") && Arrays.asList(URLDecoder.decode(r, "UTF-8").substring(event.length()
                        + 1).split("&")).containsAll(Arrays.asList(pairs))) {
                    return;
                }
            }
        }
        fail(event + Arrays.toString(pairs) + " not in " + AdServerStub.reports());
    }

    private ExDialog exit(boolean ads) {
        // Without ads, both the content and the tracking id are null, which gives the plain
        // confirm dialog.
        ExDialog d = new ExDialog(activity, ads ? CONFIG.getExitContent() : null, ads ? CONFIG.getTrackingId() : null);
        d.setButtonListener(new ExitDialogListener(activity));
        return show(d);
    }

    @Test
    public void exitWithoutAdsAsksOkFinishesCancelCloses() {
        ExDialog d = exit(false);
        ArrayList<View> found = new ArrayList<View>();
        // Exactly one view shows the exit message, and the ad grid is absent when there are no
        // ads.
        d.getWindow().getDecorView().findViewsWithText(found, activity.getString(R.string.dialog_exit_body),
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertNull(d.findViewById(R.id.dialog_ex_grid));
        d.findViewById(R.id.dialog_ex_btn_cancel).performClick();
        // Cancel closes the dialog and leaves the activity running; OK on a new dialog finishes
        // it.
        assertFalse(d.isShowing() || activity.isFinishing());
        exit(false).findViewById(R.id.dialog_ex_btn_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitAdsAllSelectedReportedOnCloseAndOpenedOnTap() throws Exception {
        ExDialog d = exit(true);
        // One grid cell per ad in CONFIG.
        assertEquals(2, ((GridView) d.findViewById(R.id.dialog_ex_grid)).getChildCount());
        d.findViewById(R.id.dialog_ex_btn_cancel).performClick();
        // Closing with cancel, and then with back, each report type=2 listing both ad ids.
        await("exit", "type=2", "rid=r1", "adids=e1,e2");
        exit(true).onBackPressed();
        ShadowLooper.idleMainLooper();
        await("exit", "type=2", "rid=r1", "adids=e1,e2");

        GridView grid = (GridView) exit(true).findViewById(R.id.dialog_ex_grid);
        // Tapping the second cell opens its URL and reports type=3 with that ad's id and URL.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("u:e2", opened(activity));
        await("exit", "type=3", "rid=r1", "adid=e2", "adurl=u:e2");
    }

    private CkuDialog cku(boolean provider) throws Exception {
        // The JSON parser accepts the single-quoted text as it is.
        AdBase ad = AdBase.fromJson(new JSONObject("{'id':'c1','name':'C','url':'u:c1','desc':'Better','intros':['Fast',"
                + "'Slim']}"));
        // With a provider, the exit ads are passed in; without one, null is passed, which leaves
        // the more button disabled.
        CkuDialog d = new CkuDialog(activity, R.style.DialogCKU, ad, null, provider ? CONFIG.getExitContent() : null);
        d.setListener((result, adId, url) -> results.add(result + " " + adId + " " + url));
        return show(d);
    }

    @Test
    public void ckuShowsAdAndDownloadOpensIt() throws Exception {
        CkuDialog d = cku(true);
        assertEquals("Better", ((TextView) d.findViewById(R.id.dialog_cku_title_text)).getText().toString());
        ViewGroup intros = (ViewGroup) d.findViewById(R.id.dialog_cku_intros);
        assertEquals(2, intros.getChildCount());
        // Each intro line is shown with a "· " prefix.
        assertEquals("· Slim", ((TextView) intros.getChildAt(1)).getText().toString());
        int banner = shadowOf(((ImageView) d.findViewById(R.id.dialog_cku_banner)).getDrawable()).getCreatedFromResId();
        // The banner must come from one of the dialog_cku_banner drawables.
        assertTrue(banner >= R.drawable.dialog_cku_banner_01 && banner <= R.drawable.dialog_cku_banner_07);
        Button more = (Button) d.findViewById(R.id.dialog_cku_btn_more);
        assertTrue(more.isEnabled() && more.getCurrentTextColor() == Color.BLACK);

        d.findViewById(R.id.dialog_cku_btn_download).performClick();
        // Download passes result 1 with the ad's id and URL, opens the URL, and dismisses the
        // dialog.
        assertEquals(Arrays.asList("1 c1 u:c1"), results);
        assertEquals("u:c1", opened(activity));
        assertFalse(d.isShowing());
    }

    @Test
    public void ckuCancelBackAndMore() throws Exception {
        cku(true).findViewById(R.id.dialog_cku_btn_cancel).performClick();
        cku(true).onBackPressed();
        cku(true).findViewById(R.id.dialog_cku_btn_more).performClick();
        ShadowLooper.idleMainLooper();
        // Cancel, back and more give results -1, -2 and 0, each with a null URL. More then opens a
        // GiftDialog listing the provider's two ads.
        assertEquals(Arrays.asList("-1 c1 null", "-2 c1 null", "0 c1 null"), results);
        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(gift instanceof GiftDialog && gift.isShowing());
        assertEquals(2, ((AbsListView) gift.findViewById(R.id.dialog_gift_more)).getCount());
        assertFalse(cku(false).findViewById(R.id.dialog_cku_btn_more).isEnabled());
    }

    @Test
    public void featuredAndAppListShowTheirAdsAndOpenATappedOne() {
        List<? extends AdItem> ads = CONFIG.getExitContent().getAds();
        // Both dialogs receive the same two ads; only their list view ids differ.
        Dialog[] dialogs = { new FeaturedAppDialog(activity, ads, null), new AppListDialog(activity, ads, null) };
        int[] lists = { R.id.dialog_own_more, R.id.dialog_list_more };
        for (int i = 0; i < dialogs.length; i++) {
            AbsListView list = (AbsListView) show(dialogs[i]).findViewById(lists[i]);
            assertEquals(2, list.getChildCount());
            assertEquals("U", text(list.getChildAt(1), R.id.dialog_ex_grid_item_text));
            list.performItemClick(list.getChildAt(1), 1, 1);
            // Tapping the second row opens that ad's URL in both dialogs.
            assertEquals("u:e2", opened(activity));
        }
    }

    private static ActivityNotifyCKU notifyCku(boolean withAd) {
        // A notify response with one update ad n1 at version 2.8 and two icons, parsed the same
        // way the app parses it.
        NotifyCkuResponse r = NotifyCkuResponse.parse((BASE + "{'notifycku':{'show':'1','data':{'id':'n1','name':'S',"
                + "'url':'u:n1','v':'2.8','title':'Slide','intros':['New','Fast']}},'notifyckuicon':{'show':'1','data':"
                + "[{'id':'i1','name':'Sky','url':'u:i1'},{'id':'i2','name':'Notes','url':'u:i2'}]}}}").replace('\'', '"'));
        // The cast selects the Serializable overload of putExtra for the icon list. The update ad
        // is added only when asked, so the screen can be built without it.
        Intent i = new Intent().putExtra("notifyckuicon", (Serializable) r.getDCtrl().getNotifyCkuIcon().getIcons())
                .putExtra("base", r.getBase());
        if (withAd) {
            i.putExtra("notifycku", r.getDCtrl().getNotifyCku().getData());
        }
        return Robolectric.buildActivity(ActivityNotifyCKU.class, i).setup().get();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void notifyCkuShowsUpdateAndOpensItOrAnIcon() throws Exception {
        ActivityNotifyCKU a = notifyCku(true);
        View root = a.getWindow().getDecorView();
        // The title text and the version text are joined by a space. The version shows the ad's v
        // value with a "V" prefix.
        assertEquals("Slide更新 V2.8", text(root, R.id.dialog_notifycku_title_text) + " "
                + text(root, R.id.dialog_notifycku_version_text));
        ViewGroup intros = (ViewGroup) a.findViewById(R.id.dialog_notifycku_intros);
        assertEquals(2, intros.getChildCount());
        assertEquals("New", ((TextView) intros.getChildAt(0)).getText().toString());
        GridView grid = (GridView) a.findViewById(R.id.dialog_notifycku_more);
        assertEquals("Notes", text(grid.getChildAt(1), R.id.dialog_notifycku_more_item_text));

        a.findViewById(R.id.dialog_notifycku_btn_update).performClick();
        assertEquals("u:n1", opened(a));
        // Update reports under notifycku with type=5; an icon tap reports under notifyckuicons
        // with type=2. Both carry the ad id and URL.
        await("notifycku", "type=5", "rid=r1", "adid=n1", "adurl=u:n1");
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("u:i2", opened(a));
        await("notifyckuicons", "type=2", "rid=r1", "adid=i2", "adurl=u:i2");
        a.findViewById(R.id.dialog_notifycku_title_btn_close).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void notifyCkuWithoutAdStillListsIconsAndBackFinishes() {
        ActivityNotifyCKU a = notifyCku(false);
        assertEquals(2, ((GridView) a.findViewById(R.id.dialog_notifycku_more)).getChildCount());
        // With no update ad the button opens nothing, while the icon grid is still filled.
        a.findViewById(R.id.dialog_notifycku_btn_update).performClick(); // no ad: nothing to open
        assertNull(shadowOf(a).getNextStartedActivity());
        // The back key is consumed and finishes the screen.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(a.isFinishing());
    }
}
