/*
 * Makes the report dialog view on the settings screen visible, then reports a list click through
 * the TcuManager singleton, with parameters built from "1" and the ad configuration's tracking id.
 */
package mobi.evnevik.android.slideunlock;

import android.view.View;

import java.util.Map;

import mobi.evnevik.android.fw3.TcuManager;
import mobi.evnevik.android.fw3.common.util.EventHelper;

final class StatsReportRunnable implements Runnable {
	
	final SettingsActivity settingsActivity;
	
	StatsReportRunnable(SettingsActivity settingsActivity) {
		this.settingsActivity = settingsActivity;
	}
	
	@Override
	public final void run() {
		settingsActivity.findViewById(R.id.report_dialog).setVisibility(View.VISIBLE);
		
		Map map = EventHelper.params("1", settingsActivity.adConfig.getTrackingId());
		TcuManager.getInstance().reportListClick(map);
	}
	
}
