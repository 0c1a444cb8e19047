/*
 * Robolectric tests of SettingsActivity's preference rows, options menu, back key and picture
 * result. They cover starting and stopping SleepService, the timeout summary, the warning voice
 * dialog and playback, the one-megabyte limit on a picked background picture, the launcher
 * shortcut broadcast, the share chooser, the menu targets, and the exit dialog. State flows
 * through default shared preferences and Robolectric shadows.
 */
package mobi.evnevik.android.slideunlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import mobi.evnevik.android.fw3.control.ExDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/**
	 * Holds the picture files and is removed after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static SettingsActivity start() {
		// Draining the looper after setup lets work posted during creation finish before the tests
		// look at the screen.
		SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return a;
	}

	// taps the row of the preference
	private static void click(SettingsActivity a, String key) {
		// Clicks each row whose preference key matches, passing a null view; an unknown key clicks
		// nothing. The looper is drained afterwards so dialogs and started intents from the click
		// are in place.
		ListView list = a.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
				list.performItemClick(null, i, i);
			}
		}
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void serviceFollowsEnableAndTimeoutSummary() {
		// Seeded before launch. The activity is expected to start SleepService on launch and to
		// stop it once the row has been clicked.
		prefs().edit().putBoolean("cb_enable", false).commit();
		SettingsActivity a = start();
		assertEquals(SleepService.class.getName(),
				shadowOf(a).getNextStartedService().getComponent().getClassName());
		click(a, "cb_enable");
		assertEquals(SleepService.class.getName(),
				shadowOf(a).getNextStoppedService().getComponent().getClassName());

		ListPreference timeout = (ListPreference) a.findPreference("screen_timeout");
		assertEquals("5 seconds", timeout.getSummary());
		// The change is accepted, and the summary turns the millisecond value into seconds:
		// "30000" becomes "30 seconds".
		assertTrue(a.onPreferenceChange(timeout, "30000"));
		assertEquals("30 seconds", timeout.getSummary());
	}

	@Test
	public void warningVoicePicksStoresAndPlays() {
		// Registers the raw resource's URI with the media player shadow: 200 ms long and no
		// preparation delay, so playback can start at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ "mobi.evnevik.android.slideunlock/" + R.raw.jipu), new ShadowMediaPlayer.MediaInfo(200, 0));
		prefs().edit().putInt("warning_voice", 2).commit();
		SettingsActivity a = start();
		// Stored value 2 selects the high radio button when the screen opens.
		assertTrue(a.voiceHighRadio.isChecked());
		click(a, "warning_voice");
		assertTrue(a.warningDialog.isShowing());

		a.voiceLowRadio.performClick();
		// Choosing low stores 1 and starts playing the raw resource as a preview.
		assertEquals(1, prefs().getInt("warning_voice", -1));
		ShadowMediaPlayer player = shadowOf(a.mediaPlayer);
		assertEquals(R.raw.jipu, player.getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

		// The positive button stops playback and closes the dialog.
		a.warningDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(ShadowMediaPlayer.State.STOPPED, player.getState());
		assertFalse(a.warningDialog.isShowing());
	}

	/**
	 * Writes a zero-filled file of the given size and registers a one-row cursor that maps a
	 * content URI to the file's path in the DATA column, as the activity's query expects.
	 */
	private Uri picture(SettingsActivity a, String name, int size) throws Exception {
		File file = folder.newFile(name);
		Files.write(file.toPath(), new byte[size]);
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
		cursor.setResults(new Object[][] { { file.getPath() } });
		Uri uri = Uri.parse("content://pictures/" + name);
		shadowOf(a.getContentResolver()).setCursor(uri, cursor);
		return uri;
	}

	private static void pick(SettingsActivity a, Uri picture) {
		// Request code 1 is the one the select_pic row uses, as checked in the picture test.
		a.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picture));
	}

	@Test
	public void pickedPictureOfAtMostOneMegabyteIsStored() throws Exception {
		SettingsActivity a = start();
		click(a, "select_pic");
		assertEquals(1, shadowOf(a).getNextStartedActivityForResult().requestCode);

		// One byte over 1024 × 1024 is rejected with a toast. Exactly 1024 × 1024 bytes is
		// accepted and its path is stored under select_pic, so the limit is inclusive.
		pick(a, picture(a, "big", 1024 * 1024 + 1));
		assertEquals(a.getString(R.string.pic_too_large), ShadowToast.getTextOfLatestToast());
		pick(a, picture(a, "fits", 1024 * 1024));
		assertEquals(new File(folder.getRoot(), "fits").getPath(), prefs().getString("select_pic", null));
		// A URI with no registered cursor can't be resolved, which shows the unreadable-picture
		// toast.
		pick(a, Uri.parse("content://pictures/none"));
		assertEquals(a.getString(R.string.pic_unreadable), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shortcutShareMenuAndExit() {
		SettingsActivity a = start();
		click(a, "shortcuts");
		// The shortcut is the first broadcast sent; its name and target come from ShortcutUtil,
		// and the target is LicenseActivity.
		Intent shortcut = shadowOf(a).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("Slide Unlock", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertEquals(LicenseActivity.class.getName(), ((Intent) shortcut
				.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());

		click(a, "share");
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps a send intent carrying the share text.
		assertEquals(a.getString(R.string.share_text), ((Intent) chooser
				.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		// Menu items 0 to 3 must start intents whose URI forms contain these parts, in this order.
		String[] opens = { "/.SlideUnlockActivity;", "mailto:feedback@", "market://details", "/.About;" };
		for (int i = 0; i < opens.length; i++) {
			a.onOptionsItemSelected(menu.getItem(i));
			assertTrue(shadowOf(a).getNextStartedActivity().toUri(0).contains(opens[i]));
		}
		// no mail or store app: the screen stays
		shadowOf(a.getApplication()).checkActivities(true);
		// With activity checks on, the mail and store intents can't start, and the screen must
		// stay open.
		a.onOptionsItemSelected(menu.getItem(1));
		a.onOptionsItemSelected(menu.getItem(2));
		click(a, "feedback");
		assertFalse(a.isFinishing());
		// Item 4 shows the exit dialog instead of starting anything.
		a.onOptionsItemSelected(menu.getItem(4));
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit instanceof ExDialog && exit.isShowing());
		exit.dismiss();

		// The back key is consumed and shows a new dialog, not the one just dismissed.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertNotSame(exit, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
