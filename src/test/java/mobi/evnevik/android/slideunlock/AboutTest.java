/*
 * Robolectric test of the About screen. It checks the version text, then which share links each
 * button opens when only a web browser can handle intents and how that changes with the default
 * locale. It also checks that feedback buttons keep the screen open when no app can take them,
 * what they open when any intent may start, and that both the back button and the back key finish
 * the screen.
 */
package mobi.evnevik.android.slideunlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	/**
	 * The default locale is process-wide and the test changes it, so it is saved here and restored
	 * after each test.
	 */
	private final Locale saved = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(saved);
	}

	/**
	 * Clicks the button and returns the next started intent's data URI, or its action when it
	 * carries no data.
	 */
	private static String open(About a, int button) {
		a.findViewById(button).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		return next.getData() != null ? next.getData().toString() : next.getAction();
	}

	@Test
	public void versionSharesAndLinks() {
		Locale.setDefault(Locale.US);
		About a = Robolectric.buildActivity(About.class).setup().get();
		assertEquals("Version 2.7.27", ((TextView) a.findViewById(R.id.version_text_view)).getText().toString());

		// no share app, only a browser: the web fallbacks
		Application app = a.getApplication();
		// With activity checks on, starting an intent that no registered activity resolves fails.
		// The only activity added is a browser taking http and https VIEW intents, so the share
		// buttons must open web links.
		shadowOf(app).checkActivities(true);
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		ComponentName browser = new ComponentName("test.browser", "test.Browser");
		pm.addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		web.addDataScheme("https");
		pm.addIntentFilterForActivity(browser, web);
		assertTrue(open(a, R.id.share_twitter).startsWith("https://twitter.com/intent/tweet?text=Slide"));
		assertTrue(open(a, R.id.share_wechat).startsWith("http://www.facebook.com/sharer/sharer.php?u=https%3A"));
		// Switching to Simplified Chinese on the same screen changes which share links the two
		// buttons open.
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		assertTrue(open(a, R.id.share_twitter).startsWith("http://v.t.sina.com.cn/share/share.php?title=Slide"));
		assertTrue(open(a, R.id.share_wechat).startsWith("http://share.v.t.qq.com/index.php"));
		a.findViewById(R.id.share_facebook).performClick();
		// In the Chinese locale this button opens nothing and shows the asserted toast instead.
		assertEquals("您没有安装微信", ShadowToast.getTextOfLatestToast());

		// no mail or store app: the screen stays
		a.findViewById(R.id.feed_back_email).performClick();
		a.findViewById(R.id.feed_back_market).performClick();
		// Neither the mail nor the store intent resolves here, and the screen must not finish
		// because of that.
		assertFalse(a.isFinishing());

		// With checks off every intent counts as started, so the mail, store and send intents can
		// be read back.
		shadowOf(app).checkActivities(false);
		assertEquals("mailto:feedback@example.com", open(a, R.id.feed_back_email));
		assertEquals("market://details?id=mobi.evnevik.android.slideunlock", open(a, R.id.feed_back_market));
		assertEquals(Intent.ACTION_SEND, open(a, R.id.contact_us));

		a.findViewById(R.id.about_back_button).performClick();
		assertTrue(a.isFinishing());
		// A fresh screen is built because the first one is already finishing, so the back key is
		// checked on its own.
		About b = Robolectric.buildActivity(About.class).setup().get();
		b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(b.isFinishing());
	}
}
