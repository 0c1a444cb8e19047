/*
 * Asks the home screen launcher to add an app shortcut by broadcasting its install-shortcut
 * action, with the app's name, the app icon, and the package's launch intent as what a tap opens.
 */
package mobi.evnevik.android.slideunlock.util;

import android.app.Activity;
import android.content.Intent;

import mobi.evnevik.android.slideunlock.R;

/**
 * Home screen shortcut through the launcher's install-shortcut broadcast.
 */
public class ShortcutUtil {

	public static void createShortcut(Activity activity, String packageName) {
		// The package manager supplies the intent for the package's launcher entry; the settings
		// tests expect it to name LicenseActivity, so that screen opens first from the shortcut.
		Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);

		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(R.string.app_name));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(activity, R.drawable.icon));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
		// Nothing is returned or checked: the shortcut appears only if a launcher receives and
		// handles the broadcast.
		activity.sendBroadcast(shortcut);
	}
}
