/*
 * Handles the voice warning dialog's button. It stops the settings screen's preview player if one
 * exists and is playing, then dismisses the dialog, reaching the activity through the preference
 * listener that created this handler.
 */
package mobi.evnevik.android.slideunlock;

import android.content.DialogInterface;

/**
 * Dialog button click listener
 */
final class StopVoiceDialogListener implements DialogInterface.OnClickListener {
	
	final WarningPreferenceClickListener preferenceListener;

	StopVoiceDialogListener(WarningPreferenceClickListener preferenceListener) {
		this.preferenceListener = preferenceListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(preferenceListener.settingsActivity.mediaPlayer != null) {
			if(preferenceListener.settingsActivity.mediaPlayer.isPlaying()) {
				preferenceListener.settingsActivity.mediaPlayer.stop();
			}
		}
		preferenceListener.settingsActivity.warningDialog.dismiss();
	}
}
