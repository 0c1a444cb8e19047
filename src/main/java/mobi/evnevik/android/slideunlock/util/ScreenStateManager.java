package mobi.evnevik.android.slideunlock.util;

/**
 * Process-wide record of whether the screen is on, kept by SleepService's ScreenReceiver.
 */
public final class ScreenStateManager {

	/**
	 * Built when the class loads, so getInstance needs no locking.
	 */
	private static final ScreenStateManager INSTANCE = new ScreenStateManager();

	// the screen is on until a screen-off broadcast says otherwise
	private volatile boolean screenOn = true;

	private ScreenStateManager() {
	}

	public static ScreenStateManager getInstance() {
		return INSTANCE;
	}

	public boolean isScreenOn() {
		return screenOn;
	}

	/**
	 * The field is volatile, so a write on one thread is seen by readers on any other.
	 */
	public void setScreenOn(boolean on) {
		screenOn = on;
	}

}
