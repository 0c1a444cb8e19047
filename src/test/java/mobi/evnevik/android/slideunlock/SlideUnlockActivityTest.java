/*
 * Robolectric tests for SlideUnlockActivity, run on a small mdpi screen with native graphics so
 * bitmaps and drawing are real. slideTo presses, drags and releases on the slide bar and then
 * idles the main looper. unlockSent searches every recorded broadcast for the unlock action. The
 * tests cover the unlock threshold, the slide-out and finish, the saved picture, text and screen
 * timeout with their defaults, and the status bar's wifi icon.
 */
package mobi.evnevik.android.slideunlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * mdpi makes 1 dp equal 1 px, so the screen is 320 px wide; the x positions in slideTo depend on
 * that.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideUnlockActivityTest {

	/**
	 * Matched by exact string equality, so this must equal the action the activity broadcasts, or
	 * unlockSent stays false.
	 */
	private static final String ACTION_UNLOCK = "mobi.evnevik.android.nunlockcn.ACTION_UNLOCK";

	// On a 320 px wide screen the knob starts at x 28 and unlocks from x 212; press it at x 40.
	private static SlideUnlockActivity slideTo(float x) {
		SlideUnlockActivity activity = Robolectric.buildActivity(SlideUnlockActivity.class).setup().get();
		View bar = activity.findViewById(R.id.slide_bar);
		// The arguments are downTime, eventTime, action, x, y and metaState. x 40 lies inside the
		// knob, which starts at 28.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 10, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, 10, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, 10, 0));
		// Runs whatever the release posted, such as the knob sliding back or the panel sliding
		// out.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static boolean unlockSent() {
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> ACTION_UNLOCK.equals(i.getAction()));
	}

	@Test
	public void slidingTheKnobToTheEndSlidesThePanelOutAndCloses() {
		// 300 is past the unlock point at 212.
		SlideUnlockActivity activity = slideTo(300);
		assertTrue(unlockSent());
		// idling the looper ran the 200 ms slide-out to its end, whose listener closed the lock screen
		Animation slideOut = activity.findViewById(R.id.slide_panel).getAnimation();
		assertEquals(200, slideOut.getDuration());
		assertTrue(slideOut.hasEnded());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aShortSlideLetsTheKnobBackAndStaysLocked() {
		// 150 stops short of 212, so no unlock is expected.
		SlideUnlockActivity activity = slideTo(150);
		// Gives a knob-return animation 500 ms to finish before checking that the panel was never
		// given a slide-out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(unlockSent());
		assertNull(activity.findViewById(R.id.slide_panel).getAnimation());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void showsTheSavedPictureAndTextElseTheDefaultsAndHoldsTheScreenTimeout() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// A known prior value lets the test check that stopping the activity restores it.
		Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 60000);

		ActivityController<SlideUnlockActivity> shown = Robolectric.buildActivity(SlideUnlockActivity.class).setup();
		SlideUnlockActivity activity = shown.get();
		assertEquals(activity.getString(R.string.slide_message), text(activity));
		// With no saved picture, the built-in background is expected, which is 64 px wide.
		assertEquals(64, background(activity).getWidth());
		// With no screen_timeout preference, the activity is expected to apply 5000 ms while it is
		// shown.
		assertEquals(5000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
		shown.stop();
		assertEquals(60000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));

		File picture = File.createTempFile("lock", ".png");
		picture.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A 7 px width cannot be mistaken for the default's 64.
			Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// commit writes synchronously, so the activity built next reads these values;
		// screen_timeout is stored as a string.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("text_text", "Hi there")
				.putString("select_pic", picture.getPath()).putString("screen_timeout", "30000").commit();
		shown = Robolectric.buildActivity(SlideUnlockActivity.class).setup();
		assertEquals("Hi there", text(shown.get()));
		assertEquals(7, background(shown.get()).getWidth());
		assertEquals(30000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
		shown.stop();
		// Stop restores the 60000 set at the start, not the 5000 applied by the first activity.
		assertEquals(60000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
	}

	@Test
	public void statusBarShowsWifiOnlyWhileConnected() {
		View bar = Robolectric.buildActivity(SlideUnlockActivity.class).setup().get().findViewById(R.id.status_bar);
		// Without connection info, the bar must not draw the weak-wifi icon.
		assertFalse(drawsWeakWifi(bar));
		WifiInfo weak = ShadowWifiInfo.newInstance();
		// An RSSI of -90 is expected to make the bar draw R.drawable.jz_wifi_l1.
		shadowOf(weak).setRssi(-90);
		shadowOf(bar.getContext().getSystemService(WifiManager.class)).setConnectionInfo(weak);
		assertTrue(drawsWeakWifi(bar));
	}

	private static boolean drawsWeakWifi(View bar) {
		// Decoded from the same resources as the bar uses, so both bitmaps share a density and
		// sameAs can match them.
		Bitmap icon = BitmapFactory.decodeResource(bar.getResources(), R.drawable.jz_wifi_l1);
		// A one-element array, because the anonymous Canvas can only capture effectively final
		// locals.
		boolean[] drawn = { false };
		// Only bitmaps drawn through this four-argument drawBitmap overload are seen, and nothing
		// is really painted.
		bar.draw(new Canvas(Bitmap.createBitmap(320, 40, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				// sameAs compares size, config and every pixel.
				drawn[0] |= bitmap.sameAs(icon);
			}
		});
		return drawn[0];
	}

	private static String text(SlideUnlockActivity activity) {
		return ((TextView) activity.findViewById(R.id.masked_text_view)).getText().toString();
	}

	private static Bitmap background(SlideUnlockActivity activity) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.background_image)).getDrawable()).getBitmap();
	}
}
