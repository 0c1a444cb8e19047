/*
 * Passes a click on the view it is attached to into the static LicenseActivity.acceptAgreement,
 * using the activity captured at construction; the clicked view itself is ignored.
 */
package mobi.evnevik.android.slideunlock;

import android.view.View;

/**
 * Button event handler 
 */
final class LicenseClickListener implements View.OnClickListener {
	
	final LicenseActivity licenseActivity;
	
	LicenseClickListener(LicenseActivity licenseActivity) {
		this.licenseActivity = licenseActivity;
	}

	@Override
	public final void onClick(View view) {
		LicenseActivity.acceptAgreement(licenseActivity);
	}
	
}
