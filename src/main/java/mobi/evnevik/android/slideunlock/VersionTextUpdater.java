/*
 * Looks up the running package's info through the About activity's package manager and writes the
 * result into that activity's version text view.
 */
package mobi.evnevik.android.slideunlock;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

/**
 * Appends the version name and version code to the version text view
 */
final class VersionTextUpdater implements Runnable {

	final About about;
	
	VersionTextUpdater(About about) {
		this.about = about;
	}

	@Override
	public final void run() {
        // These defaults stay when the lookup throws NameNotFoundException or returns null.
        String versionName = null;
        int versionCode = 1;
		try {
			PackageInfo packageInfo = about.getPackageManager().getPackageInfo(about.getPackageName(), 0);
			if(packageInfo != null) {
				versionName = packageInfo.versionName;
				versionCode = packageInfo.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        
        TextView versionTextView = (TextView)about.findViewById(R.id.version_text_view);
        // The text is appended rather than replaced, so whatever the layout already shows stays in
        // front, and each run appends again.
        versionTextView.append(versionName);
        versionTextView.append(".");
        versionTextView.append(String.valueOf(versionCode));

    }

	
}
