/*
 * Robolectric tests of how SettingsActivity turns an ad configuration into its featured button
 * (transparent_view) and app list button (report_dialog). One test runs with no ad server. One
 * feeds two parsed configs straight to onConfigLoaded. One runs against AdServerStub and follows
 * the served ads into their dialogs, through to the URLs that tapping opens and the reports sent
 * back. Loading and reporting run off the main thread, so the tests poll with timeouts and drain
 * the main looper before they assert.
 */
package mobi.evnevik.android.fw3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.Arrays;

import mobi.evnevik.android.adserver.AdServerStub;
import mobi.evnevik.android.slideunlock.R;
import mobi.evnevik.android.slideunlock.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TcuManagerTest {

    /**
     * Written with single quotes for readability and turned into JSON by swapping every quote.
     * Featured is always shown with one ad f1 and exit is always hidden, so only the refresh flag
     * and the app list flag vary.
     */
    private static String config(String refresh, String appListShow) {
        return ("{'base':{'rid':'r','reqdt':'d','host':'h'},'d_ctrl':{'refresh':'" + refresh + "','featured':"
                + "{'show':'1','data':[{'id':'f1','name':'F','url':'http://ads.example/f1'}]},'applist':{'show':'"
                + appListShow + "','data':[]},'exit':{'show':'0'}}}").replace('\'', '"');
    }

    /**
     * Runs the tasks posted to the main looper, so view changes posted from background work take
     * effect before the assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buttonsStayHiddenWithoutServer() throws Exception {
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // No stub server is started, so the config request can't succeed; the pause gives the
        // background attempt time to end before the looper is drained.
        Thread.sleep(500);
        idle();
        assertEquals(View.GONE, a.findViewById(R.id.transparent_view).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.report_dialog).getVisibility());
    }

    @Test
    public void laterConfigIsTakenOnlyWhenTheFirstNeedsRefresh() {
        // With refresh "0" the first config stands and its hidden app list keeps the button gone.
        // With "1" the second config is taken and its app list shows. Featured is visible either
        // way because both configs show it.
        for (String refresh : new String[] { "0", "1" }) {
            SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            a.onConfigLoaded(TcuConfig.parse(config(refresh, "0")));
            a.onConfigLoaded(TcuConfig.parse(config("0", "1")));
            idle();
            assertEquals(View.VISIBLE, a.findViewById(R.id.transparent_view).getVisibility());
            // The refresh value is the failure message, so a failure names which round broke.
            assertEquals(refresh, "1".equals(refresh) ? View.VISIBLE : View.GONE,
                    a.findViewById(R.id.report_dialog).getVisibility());
        }
    }

    @Test
    public void servedAdsReachButtonsAndDialogs() throws Exception {
        AdServerStub.start();
        try {
            SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            ViewGroup featured = a.findViewById(R.id.transparent_view);
            View list = a.findViewById(R.id.report_dialog);
            // Polls for up to five seconds in 20 ms steps, draining the looper each time, until
            // the served config has made the list button visible.
            for (long end = System.currentTimeMillis() + 5000; list.getVisibility() != View.VISIBLE
                    && System.currentTimeMillis() < end;) {
                Thread.sleep(20);
                idle();
            }
            assertEquals(View.VISIBLE, featured.getVisibility());
            assertEquals(View.VISIBLE, list.getVisibility());
            // The last child of the featured group is read as a badge, and its text must be 1, 2
            // or 3.
            String badge = ((TextView) featured.getChildAt(featured.getChildCount() - 1)).getText().toString();
            assertTrue(badge, Arrays.asList("1", "2", "3").contains(badge));

            featured.performClick();
            // After the click only one child is left, so the badge is gone.
            assertEquals(1, featured.getChildCount());
            tapFirst(ads(ShadowDialog.getLatestDialog(), "Night Sky", "Pocket Notes", "Weather Now"), "f1");
            list.performClick();
            tapFirst(ads(ShadowDialog.getLatestDialog(), "Photo Frame", "Step Counter"), "a1");
            // The back key brings up the exit dialog, which must list the stub's two exit ads.
            a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            ads(ShadowDialog.getLatestDialog(), "Flash Light", "Unit Converter");

            // Each pair is a report path prefix and a query fragment. Every report must also carry
            // rid=. The pairs are searched one by one, each with its own five-second wait, so the
            // order in which reports arrive doesn't matter.
            String[][] expected = { { "featured?", "type=1" }, { "featured?", "type=2" }, { "featured?", "adid=f1" },
                    { "applist?", "type=1" }, { "applist?", "type=2" }, { "applist?", "adid=a1" },
                    { "exit?", "type=1" } };
            for (String[] e : expected) {
                boolean found = false;
                for (long end = System.currentTimeMillis() + 5000; !found && System.currentTimeMillis() < end;) {
                    Thread.sleep(20);
                    for (String r : AdServerStub.reports()) {
                        // The flag is OR-ed over all reports received so far, so one matching
                        // report is enough.
                        found |= r.startsWith(e[0]) && r.contains(e[1]) && r.contains("rid=");
                    }
                }
                assertTrue(e[0] + e[1] + " in " + AdServerStub.reports(), found);
            }
        } finally {
            AdServerStub.stop();
        }
    }

    // the dialog's list shows exactly these ads
    private static AdapterView<?> ads(Dialog d, String... names) {
        // Drains the looper first, so posted work on the dialog has run before its list is
        // checked.
        idle();
        assertTrue(d.isShowing());
        AdapterView<?> v = find(d.getWindow().getDecorView());
        // The count must match exactly, and each item's string form must contain the expected name
        // at the same position.
        assertEquals(names.length, v.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            assertTrue(String.valueOf(v.getAdapter().getItem(i)).contains(names[i]));
        }
        return v;
    }

    /**
     * Depth-first search over the view tree that returns the first AdapterView in child order. A
     * leaf that isn't a ViewGroup skips the loop and yields null.
     */
    private static AdapterView<?> find(View v) {
        if (v instanceof AdapterView) {
            return (AdapterView<?>) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            AdapterView<?> r = find(((ViewGroup) v).getChildAt(i));
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    private static void tapFirst(AdapterView<?> v, String id) {
        // Clicks position 0 using the adapter's own view for that row. The started intent is then
        // read from the application's shadow and must be a VIEW of the tapped ad's URL.
        v.performItemClick(v.getAdapter().getView(0, null, v), 0, 0);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://ads.example/" + id, i.getDataString());
    }
}
