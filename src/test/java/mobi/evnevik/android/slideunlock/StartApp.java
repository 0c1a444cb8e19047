package mobi.evnevik.android.slideunlock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.evnevik.android.adserver.AdServerStub;

/**
 * Starts the app from its launcher entry, as a user does, with the ad-server stand-in running, follows the
 * screens it opens and prints what the last one shows. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The server must be listening before the launcher activity sends its first request;
		// finally frees port 18631 even when the run fails.
		AdServerStub.start();
		try {
			Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Activity activity = open(intent);
			// Follows each screen that finished and started another, and stops at the first one
			// that stays open or starts nothing.
			for (Intent next; activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null;) {
				activity = open(next);
			}
			// the ad config arrives off the UI thread: give it a few seconds
			View featured = activity.findViewById(R.id.transparent_view);
			// A null view skips the wait; otherwise the loop stops when the view is visible or 5 s
			// have passed.
			for (long end = System.currentTimeMillis() + 5000; featured != null
					&& featured.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end;) {
				Thread.sleep(50);
				// Runs the results that were posted back to the main looper.
				shadowOf(Looper.getMainLooper()).idle();
			}
			System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
			print(activity.getWindow().getDecorView());
		} finally {
			AdServerStub.stop();
		}
	}

	private static Activity open(Intent intent) throws Exception {
		System.out.println("-> " + intent.getComponent().getClassName());
		// The intent must name an explicit component, or getComponent() is null.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
	}

	// each shown text, and each item of a list
	private static void print(View v) {
		// A hidden view is skipped along with all its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// AdapterView is tested before ViewGroup because it is one; its items come from the
		// adapter, not from the rows shown.
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			for (int i = 0; i < list.getCount(); i++) {
				System.out.println("- " + list.getItemAtPosition(i));
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("[" + ((TextView) v).getText() + "]");
		}
	}
}
