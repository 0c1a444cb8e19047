package mobi.evnevik.android.slideunlock;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.TimerTask;

import mobi.evnevik.android.slideunlock.util.ScreenStateManager;

/**
 * Keeps the keyguard disabled while running and listens to screen and call state. The receiver, call
 * listener and keyguard lock taken in onCreate are released in onDestroy, with the timer.
 */
public class SleepService extends Service {

	int idleSeconds;
	int tickCount = 0;

	java.util.Timer timer = new java.util.Timer();
	TimerTask timerTask = null;
	private KeyguardManager keyguardManager;
	private KeyguardManager.KeyguardLock keyguardLock;

	ScreenStateManager configManager;
	// last call state from PhoneListener (timer thread reads it); the lock screen waits while not idle
	volatile int callState = TelephonyManager.CALL_STATE_IDLE;

	private BroadcastReceiver screenReceiver = new ScreenReceiver(this);
	private PhoneStateListener phoneListener = new PhoneListener(this);

	private final IBinder binder = new LocalBinder(this);

	static void resetIdleSeconds(SleepService service) {
		service.idleSeconds = 0;
	}

	// schedules a fresh timeout task that fires after idleSeconds
	static void scheduleTimeout(SleepService service) {
		// Does not cancel a task already pending; a caller replacing one must cancel it first. The
		// delay is in ms: 30 seconds gives 30000. A value of 0 fires at once, and a negative value
		// makes Timer throw.
		service.timerTask = null;
		service.timerTask = new TimeoutTask(service);
		service.timer.schedule(service.timerTask, service.idleSeconds * 1000);
	}

	@Override
	public android.os.IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		configManager = ScreenStateManager.getInstance();

		keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		keyguardLock = keyguardManager.newKeyguardLock(getPackageName());

		keyguardLock.disableKeyguard();

		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener,
				PhoneStateListener.LISTEN_CALL_STATE);

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);

		// Screen on/off broadcasts reach only receivers registered in code, so this one cannot be
		// declared in the manifest.
		registerReceiver(screenReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		unregisterReceiver(screenReceiver);
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener,
				PhoneStateListener.LISTEN_NONE);

		keyguardLock.reenableKeyguard();

		if (timerTask != null) {
			timerTask.cancel();
		}
		timer.cancel();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

}
