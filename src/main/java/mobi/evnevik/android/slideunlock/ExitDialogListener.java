/*
 * Routes the exit dialog buttons of the settings screen. BUTTON1 finishes the settings activity,
 * BUTTON3 moves its whole task to the background without finishing it, and any other button does
 * nothing.
 */
package mobi.evnevik.android.slideunlock;

import android.content.DialogInterface;

/**
 * Dialog Click listener
 */
final class ExitDialogListener implements DialogInterface.OnClickListener {

	final SettingsActivity settingsActivity;
	ExitDialogListener(SettingsActivity settingsActivity) {
		this.settingsActivity = settingsActivity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(which == DialogInterface.BUTTON1) {
			settingsActivity.finish();
		} else if(which == DialogInterface.BUTTON3) {
			settingsActivity.moveTaskToBack(true);
		}
	}

}
