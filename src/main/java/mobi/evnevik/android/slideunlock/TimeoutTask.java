package mobi.evnevik.android.slideunlock;

import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.TimerTask;

/**
 * Runs on the service's timer: brings up the lock screen unless a call is ringing or in progress.
 */
public class TimeoutTask extends TimerTask {

	private final SleepService service;

	public TimeoutTask(SleepService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// Any state other than idle, ringing or off-hook, skips the lock screen so it never covers
		// a call.
		if (service.callState != TelephonyManager.CALL_STATE_IDLE) {
			return;
		}
		Intent intent = new Intent(service, SlideUnlockActivity.class);
		// The start comes from a service, not an activity, which requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		service.startActivity(intent);
	}

}
