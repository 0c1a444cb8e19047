package mobi.evnevik.android.slideunlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Records the screen state; when the screen goes off, (re)starts the timeout that shows the lock screen.
 */
public class ScreenReceiver extends BroadcastReceiver {

	/**
	 * Held rather than looked up, so the receiver always reports to the service that created it.
	 */
	private final SleepService service;

	public ScreenReceiver(SleepService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			service.configManager.setScreenOn(false);
			// a pending timeout is replaced, not doubled
			if (service.timerTask != null) {
				service.timerTask.cancel();
			}
			// The idle count restarts from zero before the new timeout is scheduled, so the wait
			// runs from this screen-off.
			SleepService.resetIdleSeconds(service);
			SleepService.scheduleTimeout(service);
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			service.configManager.setScreenOn(true);
		}
	}

}
