package mobi.evnevik.android.slideunlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the broadcast SlideView sends when the knob reaches the end, and slides the lock screen out.
 */
public class UnlockReceiver extends BroadcastReceiver {

	private final SlideUnlockActivity activity;

	public UnlockReceiver(SlideUnlockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only this exact action slides the screen out; any other broadcast reaching the receiver
		// is ignored.
		if ("mobi.evnevik.android.nunlockcn.ACTION_UNLOCK".equals(intent.getAction())) {
			activity.startSlideOutAnimation();
		}
	}

}
