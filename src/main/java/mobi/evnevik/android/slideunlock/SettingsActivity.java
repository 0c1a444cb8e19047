/*
 * Runs the lock screen's settings screen. It loads preferences and a warning-voice radio dialog.
 * It starts or stops SleepService to match the enable checkbox. It also handles the options menu
 * and picture selection, and asks TcuManager for a config. Each config accepted in onConfigLoaded
 * is stored in adConfig. onClick and showExitDialog later read it to build their dialogs, so the
 * two clickable views in onClick need a config loaded before they are clicked.
 */
package mobi.evnevik.android.slideunlock;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import mobi.evnevik.android.fw3.TcuConfig;
import mobi.evnevik.android.fw3.TcuConfigListener;
import mobi.evnevik.android.fw3.TcuManager;
import mobi.evnevik.android.fw3.control.AppListDialog;
import mobi.evnevik.android.fw3.control.ExDialog;
import mobi.evnevik.android.fw3.control.FeaturedAppDialog;
import mobi.evnevik.android.fw3.core.util.AppStateUtil;
import mobi.evnevik.android.fw3.common.util.EventHelper;
import mobi.evnevik.android.slideunlock.util.SelectPicPreference;
import mobi.evnevik.android.slideunlock.util.ShortcutUtil;

public class SettingsActivity extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener, View.OnClickListener, TcuConfigListener {
	/**
	 * Menu item ids, also passed as the sort order in onCreateOptionsMenu. SELECT_PICTURE shares
	 * the value 1 with PREVIEW, but it is compared only against activity request codes, so the two
	 * never meet.
	 */
	private static final int PREVIEW = 1;
	private static final int FEEDBACK = 2;
	private static final int UPDATE = 3;
	private static final int ABOUT = 4;
	private static final int EXIT = 6;
	private static final int SELECT_PICTURE = 1;
	/**
	 * Static and reassigned on every onCreate, so it holds the preferences from the latest
	 * creation of this activity.
	 */
	public static SharedPreferences prefs;
	private Preference warningVoicePref;
	AlertDialog warningDialog;
	View voiceDialogView;
	public RadioButton voiceHighRadio;
	public RadioButton voiceOffRadio;
	public RadioButton voiceLowRadio;
	private RadioGroup voiceRadioGroup;
	private SelectPicPreference selectPicPref;

	private CheckBoxPreference enablePref;
	MediaPlayer mediaPlayer;

	/**
	 * Holds the last accepted config, or null until onConfigLoaded accepts one.
	 */
	TcuConfig adConfig;
	private boolean configLoaded = false;

	private com.google.android.apps.analytics.i tracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		setContentView(R.layout.settings_layout);
		// The listener is registered before requestConfig below, so the config callback can reach
		// this instance.
		TcuManager.getInstance().setConfigListener(this);
		LayoutInflater factory = LayoutInflater.from(this);
		warningVoicePref = (Preference) findPreference("warning_voice");
		voiceDialogView = factory.inflate(R.layout.warning_voice_dialog, null);
		voiceRadioGroup = (RadioGroup) voiceDialogView
				.findViewById(R.id.voice_radio_group);
		voiceOffRadio = (RadioButton) voiceDialogView
				.findViewById(R.id.voice_off);
		voiceLowRadio = (RadioButton) voiceDialogView
				.findViewById(R.id.voice_low);
		voiceHighRadio = (RadioButton) voiceDialogView
				.findViewById(R.id.voice_high);

		// The stored voice level maps 0 to off, 1 to low and 2 to high. For example, a stored 2
		// checks the high radio, and a stored 5 or a missing key falls back to off.
		prefs = getSharedPreferences("mobi.evnevik.android.slideunlock_preferences", 0);
		switch (prefs.getInt("warning_voice", 0)) {
		case 0:
			voiceOffRadio.setChecked(true);
			break;
		case 1:
			voiceLowRadio.setChecked(true);
			break;
		case 2:
			voiceHighRadio.setChecked(true);
			break;
		default:
			voiceOffRadio.setChecked(true);
			break;
		}

		tracker = com.google.android.apps.analytics.i.a();
		tracker.a("UA-00000000-0", this);
		tracker.a("Main", "SlideUnlock27");
		tracker.a("/slideUnlock27");

		// Attached only after the initial radio is checked, so the setChecked calls above do not
		// fire WarningVoiceListener.
		voiceRadioGroup
				.setOnCheckedChangeListener(new WarningVoiceListener(this));

		warningDialog = new AlertDialog.Builder(SettingsActivity.this).create();

		warningVoicePref
				.setOnPreferenceClickListener(new WarningPreferenceClickListener(
						this));

		enablePref = (CheckBoxPreference) findPreference("cb_enable");

		// The checkbox is forced on at every creation, so onStart will start SleepService even if
		// the user switched it off earlier.
		enablePref.setChecked(true);

		Preference p_enabled = findPreference("cb_enable");

		p_enabled.setOnPreferenceChangeListener(this);
		ListPreference listPref = (ListPreference) findPreference("screen_timeout");
		// The summary shows the entry label paired with the stored value. That stored value must
		// be one of the list's entry values for the index lookup to find it.
		listPref.setSummary(listPref.getEntries()[listPref
				.findIndexOfValue(listPref.getValue())]);
		listPref.setOnPreferenceChangeListener(this);

		selectPicPref = (SelectPicPreference) findPreference("select_pic");

		// Both views start hidden. Their clicks go to onClick, which reads adConfig.
		findViewById(R.id.transparent_view).setVisibility(
				View.GONE);
		findViewById(R.id.report_dialog).setVisibility(
				View.GONE);
		findViewById(R.id.transparent_view).setOnClickListener(this); 
		findViewById(R.id.report_dialog).setOnClickListener(this); 

		Intent intent = getIntent();
		String from = intent.getStringExtra("from");
		Map<String, String> params = new HashMap<String, String>();
		// A launch whose "from" extra equals this string adds isnotifycku=1 to the config request
		// parameters.
		if ("tcu3.notifycku".equals(from)) {
			params.put("isnotifycku", "1");
		}
		// Cleared so that the first config delivered after this request is accepted in
		// onConfigLoaded.
		configLoaded = false;
		TcuManager.getInstance().init(getApplicationContext());
		TcuManager.getInstance().requestConfig(this, params);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		menu.add(0, PREVIEW, 1, R.string.menu_preview).setIcon(
				android.R.drawable.ic_media_play);
		menu.add(0, FEEDBACK, 2, R.string.menu_feedback).setIcon(
				R.drawable.menu_feedback);
		menu.add(0, UPDATE, 3, R.string.menu_update).setIcon(
				android.R.drawable.ic_menu_more);
		menu.add(0, ABOUT, 4, R.string.menu_about).setIcon(
				android.R.drawable.ic_menu_info_details);
		menu.add(0, EXIT, 6, R.string.menu_exit).setIcon(
				R.drawable.menu_exit);

		return true;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tracker.d();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and shows the exit dialog instead of closing the activity directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case PREVIEW:
			Intent intent = new Intent(SettingsActivity.this,
					SlideUnlockActivity.class);
			startActivity(intent);
			break;
		case FEEDBACK:
			Intent feedback = new Intent("android.intent.action.VIEW", Uri
					.parse(getString(R.string.feedback_uri)));
			// When no installed app can open the URI, the exception is swallowed and nothing
			// happens.
			try {
				startActivity(feedback);
			} catch (ActivityNotFoundException e) {
			}
			break;
		case UPDATE:
			Intent i = new Intent("android.intent.action.VIEW", Uri
					.parse(getString(R.string.update_uri)));
			try {
				startActivity(i);
			} catch (ActivityNotFoundException e) {
			}
			break;
		case ABOUT:
			Intent intentabout = new Intent();
			intentabout.setClass(getApplicationContext(), About.class);
			startActivity(intentabout);
			break;
		case EXIT:
			showExitDialog();
			break;
		}
		// Returns true for every item id, including ids this switch does not handle.
		return true;
	}

	private void showExitDialog() {
		// Before any config is accepted, adConfig is null and the dialog receives null content and
		// tracking id.
		ExDialog dialog = new ExDialog(this,
				adConfig != null ? adConfig.getExitContent() : null,
				adConfig != null ? adConfig.getTrackingId() : null);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setButtonListener(new ExitDialogListener(this));
		dialog.show();
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		final String k = preference.getKey();

		if ("cb_enable".equals(k)) {
			// The checkbox delivers a Boolean, so equals(true) compares against an autoboxed true.
			if (newValue.equals(true)) {
				startService(new Intent(SettingsActivity.this,
						SleepService.class));
			} else {
				stopService(new Intent(SettingsActivity.this,
						SleepService.class));
			}
			return true;
		} else if ("screen_timeout".equals(k)) {
			ListPreference listPref = (ListPreference) preference;
			// Uses newValue because the preference still holds its old value while this listener
			// runs.
			preference.setSummary(listPref.getEntries()[listPref
					.findIndexOfValue((String) newValue)]);
			return true;
		}
		return false;
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {

		if (preference.getKey().equals("shortcuts")) {
			ShortcutUtil.createShortcut(this, getApplicationContext().getPackageName());
		} else if (preference.getKey().equals("share")) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/*");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT,
					getString(R.string.share_subject));
			sendIntent.putExtra(Intent.EXTRA_TEXT,
					getString(R.string.share_text));
			startActivity(Intent.createChooser(sendIntent, getTitle()));
		} else if (preference.getKey().equals("feedback")) {
			Intent feedback = new Intent("android.intent.action.VIEW", Uri
					.parse(getString(R.string.feedback_uri)));
			try {
				startActivity(feedback);
			} catch (ActivityNotFoundException e) {
			}
		} else if (preference.getKey().equals("about")) {
			Intent aboutIntent = new Intent();
			aboutIntent.setClass(this, About.class);
			startActivity(aboutIntent);
		}
		// Every click still falls through to the superclass, so its default handling runs after
		// the cases above.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each time the activity becomes visible, the service is synced with the checkbox. Calling
		// startService on a running service does not create a second instance.
		CheckBoxPreference enabled = (CheckBoxPreference) findPreference("cb_enable");
		if (enabled.isChecked()) {
			startService(new Intent(this, SleepService.class));
		} else {
			stopService(new Intent(this, SleepService.class));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (this != null) {
			// The broadcast is sent only when the whole app has left the foreground, not on every
			// stop.
			if (!AppStateUtil.isAppOnForeground(getApplicationContext())) {

				Intent intent = new Intent();
				// setPackage limits delivery to receivers inside this app's package.
				intent.setPackage(getApplicationContext().getPackageName());
				intent
						.setAction("mobi.evnevik.android.fw.CURR_APP_2_BACKGROUND");
				getApplicationContext().sendBroadcast(intent);

			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == SELECT_PICTURE && data != null) {

			String path = getPathFromUri(data.getData());
			if (path != null) {
				// Rejects files over 1024 * 1024 = 1,048,576 bytes. For example, a 2 MB picture
				// shows the too-large toast and the stored path stays unchanged.
				if (new File(path).length() > 1024 * 1024) {
					Toast
							.makeText(this, R.string.pic_too_large, Toast.LENGTH_LONG)
							.show();
				} else {
					selectPicPref.setPicPath(path);
				}
			} else {
				Toast.makeText(getApplicationContext(),
						R.string.pic_unreadable, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Reads the DATA column of the first row. Any exception, such as a missing column from
	 * getColumnIndexOrThrow, is caught and returns null, which the caller reports as unreadable.
	 * managedQuery ties the cursor to this activity's lifecycle.
	 */
	private String getPathFromUri(Uri data) {
		String path = null;
		try {
			Cursor cursor = managedQuery(data,
					new String[] { MediaStore.Images.Media.DATA }, null,
					null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	@Override
	public final void onConfigLoaded(TcuConfig tcuConfig) {
		if (isFinishing() || tcuConfig == null)
			return;

		// Accepts the first config after a request. After that, a new one replaces it only when
		// the current adConfig reports needsRefresh. For example, a second delivery while the
		// stored config is still fresh is ignored.
		boolean needUpdate = false;
		if (!configLoaded) {
			needUpdate = true;
		}
		if (adConfig != null && adConfig.needsRefresh()) {
			needUpdate = true;
		}

		if (needUpdate) {
			// Further config requests stop once a config is accepted.
			TcuManager.getInstance().stopConfigRequest();
			this.adConfig = tcuConfig;
			this.configLoaded = true;

			if (tcuConfig.getFeatured().isEnabled()) {
				// runOnUiThread runs the runnable at once on the UI thread, or posts it there
				// otherwise.
				runOnUiThread(new StatsRandomTextRunnable(this));
			}

			if (tcuConfig.getAppList().isEnabled()) {
				runOnUiThread(new StatsReportRunnable(this));
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.transparent_view: {
			// Reads adConfig without a null check, so this view must only be clicked after a
			// config has been accepted.
			FeaturedAppDialog dialog = new FeaturedAppDialog(this,
					adConfig.getFeatured().getContent(), adConfig.getTrackingId());
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

			Map<String, String> statsParams = EventHelper.params("2", adConfig.getTrackingId());
			
			TcuManager.getInstance().reportFeaturedClick(statsParams);

			// drop the last child of the button (its badge) once clicked
			if (v instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) v;
				// At least two children are required, so repeated clicks remove one trailing child
				// each time until a single child remains. For example, three children lose index 2
				// on the first click.
				if (group.getChildCount() >= 2) {
					group.removeViewAt(group.getChildCount() - 1);
				}
			}
		}
			break;
		case R.id.report_dialog: {
			// Like the featured case, this dialog is built from the content and tracking id of the
			// accepted config.
			AppListDialog dialog = new AppListDialog(this,
					adConfig.getAppList().getContent(), adConfig.getTrackingId());
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

			Map<String, String> statsParams = EventHelper.params("2", adConfig.getTrackingId());
			TcuManager.getInstance().reportListClick(statsParams);
		}
			break;
		default:
			break;
		}
	}

}
