/*
 * Robolectric tests of LicenseActivity's launch rule. Outside Simplified Chinese it skips the
 * agreement. In Simplified Chinese it shows the agreement text with a link until the user accepts
 * once, stores that acceptance in default shared preferences, and skips the agreement on later
 * launches. In every case it starts SettingsActivity and finishes.
 */
package mobi.evnevik.android.slideunlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicenseActivityTest {

	/**
	 * The tests change the process-wide default locale, so it is saved and restored after each
	 * one.
	 */
	private final Locale saved = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(saved);
	}

	private static LicenseActivity start() {
		return Robolectric.buildActivity(LicenseActivity.class).setup().get();
	}

	/**
	 * Checks the launch-and-leave outcome common to every path: SettingsActivity is the next
	 * started activity, and the license screen is finishing.
	 */
	private static void assertOpensSettings(LicenseActivity a) {
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void otherLanguagesGoStraightToSettings() {
		Locale.setDefault(Locale.US);
		LicenseActivity a = start();
		// No agreement view in the layout means the agreement screen was never shown.
		assertNull(a.findViewById(R.id.agreemnet));
		assertOpensSettings(a);
	}

	@Test
	public void chineseAgreesOnceThenSkips() {
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		LicenseActivity a = start();
		TextView text = a.findViewById(R.id.agreemnet);
		assertEquals(a.getString(R.string.license_text), text.getText().toString());
		// The text must carry a URLSpan, so the agreement link stays tappable.
		assertEquals("http://license.example/eula",
				((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class)[0].getURL());

		a.findViewById(R.id.agreeButton).performClick();
		// Accepting stores userAgreementAgree as true in default shared preferences.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(a)
				.getBoolean("userAgreementAgree", false));
		assertOpensSettings(a);

		// Preferences persist within the test, so a second launch reads the stored flag and goes
		// straight to settings.
		LicenseActivity next = start();
		assertNull(next.findViewById(R.id.agreemnet));
		assertOpensSettings(next);
	}
}
