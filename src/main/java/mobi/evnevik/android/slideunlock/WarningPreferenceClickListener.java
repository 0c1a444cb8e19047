/*
 * On a click of the warning preference, reuses the settings activity's shared warning dialog: it
 * sets the title and voice view, installs an "ok" button bound to a new StopVoiceDialogListener,
 * and shows the dialog.
 */
package mobi.evnevik.android.slideunlock;

import android.preference.Preference;

/**
 * Warning preference click event handler
 */
final class WarningPreferenceClickListener implements Preference.OnPreferenceClickListener {

	final SettingsActivity settingsActivity;
	
	WarningPreferenceClickListener(SettingsActivity settingsActivity) {
		this.settingsActivity = settingsActivity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		settingsActivity.warningDialog.setTitle(settingsActivity.getString(R.string.configuration_warning_voice_title));
		settingsActivity.warningDialog.setView(settingsActivity.voiceDialogView);
		settingsActivity.warningDialog.setButton("ok", new StopVoiceDialogListener(this));
		settingsActivity.warningDialog.show();
		// Returning false reports the click as not handled, so the preference's default click
		// handling still runs.
		return false;
	}


	
}
