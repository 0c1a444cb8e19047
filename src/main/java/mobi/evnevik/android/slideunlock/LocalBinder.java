package mobi.evnevik.android.slideunlock;

import android.os.Binder;

/**
 * The binder SleepService returns from onBind; it holds the service for a caller in this process.
 */
public class LocalBinder extends Binder {

	/**
	 * Final, so the binder always refers to the service that created it.
	 */
	final SleepService service;

	public LocalBinder(SleepService service) {
		this.service = service;
	}

}
