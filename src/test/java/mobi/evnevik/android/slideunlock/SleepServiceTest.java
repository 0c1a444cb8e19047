/*
 * Robolectric tests for SleepService. Creating the service disables a keyguard lock, and
 * destroying it enables the lock again and stops tracking call state. A screen-off broadcast
 * starts SlideUnlockActivity in a new task only when the phone is idle. The screenOff helper
 * delivers the broadcast and then waits on the service's own timer before it reads which activity
 * was started.
 */
package mobi.evnevik.android.slideunlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SleepServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void keepsTheKeyguardOffAndFollowsCallsWhileRunning() {
		ServiceController<SleepService> controller = Robolectric.buildService(SleepService.class).create();
		// Reads the private field keyguardLock by reflection, so renaming that field breaks this
		// test.
		KeyguardManager.KeyguardLock lock = ReflectionHelpers.getField(controller.get(), "keyguardLock");
		assertFalse(shadowOf(lock).isEnabled());
		controller.destroy();
		assertTrue(shadowOf(lock).isEnabled());
		// After destroy, a ringing state must not reach the service, so callState is expected to
		// stay idle.
		shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(TelephonyManager.CALL_STATE_IDLE, controller.get().callState);
	}

	@Test
	public void screenOffShowsTheLockScreenUnlessACallRingsOrIsActive() throws Exception {
		// setupService runs both create and onStartCommand, unlike the create-only controller
		// above.
		SleepService service = Robolectric.setupService(SleepService.class);
		ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));

		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		// getNextStartedActivity removes the intent it returns, so each check sees only what this
		// one broadcast started.
		assertNull(screenOff(service));
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertNull(screenOff(service));

		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		Intent shown = screenOff(service);
		assertEquals(SlideUnlockActivity.class.getName(), shown.getComponent().getClassName());
		// Starting an activity from a Service context, which has no activity task, needs this
		// flag.
		assertTrue((shown.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	// Sends screen off, waits for the service's timer to pass the timeout task, returns what it started.
	private Intent screenOff(SleepService service) throws InterruptedException {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Robolectric queues broadcasts on the main looper, so idling it is what delivers
		// screen-off to the service.
		shadowOf(Looper.getMainLooper()).idle();
		CountDownLatch passed = new CountDownLatch(1);
		// A Timer runs its tasks one by one on a single thread in order of due time. When this 50
		// ms marker runs, any service task due before it has already run.
		service.timer.schedule(new TimerTask() {
			@Override
			public void run() {
				passed.countDown();
			}
		}, 50);
		// The 5 s bound makes a stuck timer fail the test instead of hanging it.
		assertTrue(passed.await(5, TimeUnit.SECONDS));
		return shadowOf(app).getNextStartedActivity();
	}
}
