/*
 * Applies a change of warning voice choice. It stops and releases any preview player, stores the
 * chosen level under "warning_voice" in the activity's static prefs, and previews that sound
 * through a new player kept in the activity's mediaPlayer field, which StopVoiceDialogListener
 * later stops.
 */
package mobi.evnevik.android.slideunlock;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.widget.RadioGroup;

/**
 * Radio button state changed event handler 
 */
final class WarningVoiceListener implements RadioGroup.OnCheckedChangeListener {

	final SettingsActivity settingsActivity;
	
	WarningVoiceListener(SettingsActivity settingsActivity) {
		this.settingsActivity = settingsActivity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// The old player is released before the field is reassigned, so at most one preview plays
		// at a time.
		if(settingsActivity.mediaPlayer != null) {
			if(settingsActivity.mediaPlayer.isPlaying()) {
				settingsActivity.mediaPlayer.stop();
			}
			settingsActivity.mediaPlayer.release();
		}
		
		// Mapping: the off radio stores 0 and plays rexue, low stores 1 and plays jipu, and high
		// stores 2 and plays kuaisu. An id matching none of them stores nothing and starts no
		// player.
		if(checkedId == settingsActivity.voiceOffRadio.getId()) {
			SharedPreferences.Editor e = SettingsActivity.prefs.edit();
			e.putInt("warning_voice", 0);
			// commit writes synchronously, so the choice is saved before the preview starts.
			e.commit();
			settingsActivity.mediaPlayer = MediaPlayer.create(settingsActivity.getApplicationContext(), R.raw.rexue);
			settingsActivity.mediaPlayer.start();						
		} else if(checkedId == settingsActivity.voiceLowRadio.getId()) {
			SharedPreferences.Editor e = SettingsActivity.prefs.edit();
			e.putInt("warning_voice", 1);
			e.commit();
			settingsActivity.mediaPlayer = MediaPlayer.create(settingsActivity.getApplicationContext(), R.raw.jipu);
			settingsActivity.mediaPlayer.start();
		} else if(checkedId == settingsActivity.voiceHighRadio.getId()) {
			SharedPreferences.Editor e = SettingsActivity.prefs.edit();
			e.putInt("warning_voice", 2);
			e.commit();				
			settingsActivity.mediaPlayer = MediaPlayer.create(settingsActivity.getApplicationContext(), R.raw.kuaisu);
			settingsActivity.mediaPlayer.start();
		}
		
	}
	
}
