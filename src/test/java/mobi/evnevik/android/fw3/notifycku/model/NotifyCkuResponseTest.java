/*
 * Robolectric tests of NotifyCkuResponse.parse. One maps every field of a full response and pins
 * its exact toString layout. One checks that each kind of malformed input fails with a message
 * prefixed by the dotted path to the bad field. One checks that a shown but empty icon list still
 * parses, and that an error report then reaches AdServerStub.
 */
package mobi.evnevik.android.fw3.notifycku.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import mobi.evnevik.android.adserver.AdServerStub;
import mobi.evnevik.android.fw3.TcuManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotifyCkuResponseTest {

    /**
     * Single-quoted JSON with a base block, one notifycku ad, and a notifyckuicon list of two
     * icons. Each failure case edits one piece of it.
     */
    private static final String RAW = "{'base':{'rid':'r1','reqdt':'20240101','host':'h1'},'d_ctrl':{"
            + "'notifycku':{'show':'1','data':{'id':'a1','name':'Clock','url':'http://ads.example/a1',"
            + "'desc':'New clock','intros':['one','two'],'v':'2.1','title':'Clock Pro'}},'notifyckuicon':"
            + "{'show':'1','data':[{'id':'i1','name':'Sky','url':'u1'},{'id':'i2','name':'Notes','url':'u2'}]}}}";

    /**
     * Swaps every single quote for a double quote, so the values in these fixtures can't contain
     * apostrophes.
     */
    private static String json(String raw) {
        return raw.replace('\'', '"');
    }

    @Test
    public void parsesWholeResponse() {
        NotifyCkuResponse r = NotifyCkuResponse.parse(json(RAW));
        BaseInfo b = r.getBase();
        assertEquals(Arrays.asList("r1", "20240101", "h1"), Arrays.asList(b.getRequestId(), b.getReqDate(), b.getHost()));
        assertTrue(r.getDCtrl().getNotifyCku().isShow());
        NotifyCkuAd ad = r.getDCtrl().getNotifyCku().getData();
        assertEquals(Arrays.asList("a1", "Clock", "http://ads.example/a1", "New clock", "2.1", "Clock Pro"),
                Arrays.asList(ad.getId(), ad.getName(), ad.getUrl(), ad.getDescription(), ad.getVersion(), ad.getTitle()));
        assertEquals(Arrays.asList("one", "two"), ad.getIntros());
        NotifyCkuIcons icons = r.getDCtrl().getNotifyCkuIcon();
        assertTrue(icons.isShow());
        assertEquals(2, icons.getIcons().size());
        assertEquals("i2 Notes u2", icons.getIcons().get(1).getId() + " " + icons.getIcons().get(1).getName() + " "
                + icons.getIcons().get(1).getUrl());

        // Fields missing from an icon's JSON (pkg, desc, icon) print as empty, and missing intros
        // print as an empty list.
        String icon1 = "{\nid=i1,\nname=Sky,\nurl=u1,\npkg=,\ndesc=,\nicon=,\nintros=[]}";
        String icon2 = "{\nid=i2,\nname=Notes,\nurl=u2,\npkg=,\ndesc=,\nicon=,\nintros=[]}";
        // Compared in full, so any change to the line breaks, braces or field order of toString
        // fails here.
        assertEquals("NotifyCKU\nbase=\n{\nrid=r1,\nreqdt=20240101,\nhost=h1\n}\nd_ctrl=\n{\nnotifycku=\n{\nshow=1\n"
                + "data={\nid=a1,\nname=Clock,\nurl=http://ads.example/a1,\npkg=,\ndesc=New clock,\nicon=,\n"
                + "intros=[one, two]\nv=2.1\ntitle=Clock Pro}\n}\nnotifyckuicon=\n{\nshow=1\ndata=[" + icon1 + ", "
                + icon2 + "]\n}\n}", r.toString());
    }

    @Test
    public void failureNamesThePathToTheField() {
        // A field present but empty reports "<path>.<field> is empty". A missing key reports the
        // path followed by the JSON library's "No value for" message.
        assertFailure("d_ctrl.notifycku.title is empty", RAW.replace("Clock Pro", ""));
        assertFailure("d_ctrl.notifycku.No value for url", RAW.replace("'url':'http://ads.example/a1',", ""));
        assertFailure("d_ctrl.notifyckuicon.name is empty", RAW.replace("'Notes'", "''"));
        // Renaming the key leaves the section absent, which is reported as missing rather than as
        // a field error.
        assertFailure("d_ctrl.notifyckuicon is missing", RAW.replace("'notifyckuicon'", "'other'"));
        assertFailure("base.No value for rid", RAW.replace("'rid':'r1',", ""));
        assertFailure("base.host is empty", RAW.replace("h1", ""));
        // Dropping the opening brace makes the text invalid JSON, which yields the generic message
        // with no path.
        assertFailure("Whole structure format error!", RAW.substring(1));
    }

    /**
     * The fail call throws an AssertionError, which is an Error and not an Exception, so the catch
     * below can't swallow a parse that wrongly succeeded.
     */
    private static void assertFailure(String message, String raw) {
        try {
            NotifyCkuResponse.parse(json(raw));
            fail("parsed: " + message);
        } catch (Exception e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void shownButEmptyIconsParseAndReportError() throws Exception {
        // TcuManager is set up with the application before parsing, and the stub is started, so
        // the error report the parser sends has a destination.
        TcuManager.getInstance().init(RuntimeEnvironment.getApplication());
        AdServerStub.start();
        try {
            // The regex matches from the first "'data':[" to the last closing bracket. That is the
            // icon array, since the ad's data is an object. It is replaced with an empty array
            // before the quote swap.
            NotifyCkuResponse r = NotifyCkuResponse.parse(json(RAW.replaceAll("'data':\\[.*\\]", "'data':[]")));
            assertTrue(r.getDCtrl().getNotifyCkuIcon().getIcons().isEmpty());

            long end = System.currentTimeMillis() + 5000;
            while (!AdServerStub.reports().contains("error?code=-12") && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            // After waiting up to five seconds, the error report must be the only report the stub
            // received.
            assertEquals(Arrays.asList("error?code=-12"), AdServerStub.reports());
        } finally {
            AdServerStub.stop();
        }
    }
}
