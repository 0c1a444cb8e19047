package mobi.evnevik.android.slideunlock;

import android.telephony.PhoneStateListener;

/**
 * Keeps the service's call state current, so the lock screen stays away while a call rings or is active.
 */
public class PhoneListener extends PhoneStateListener {

	private final SleepService service;

	public PhoneListener(SleepService service) {
		this.service = service;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		// Plain field write on the listener's callback thread; state is a TelephonyManager
		// CALL_STATE value.
		service.callState = state;
	}

}
