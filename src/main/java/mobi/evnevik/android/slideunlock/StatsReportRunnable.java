package mobi.evnevik.android.slideunlock;

import android.view.View;

import java.util.Map;

import mobi.evnevik.android.fw3.StatsAgent;
import mobi.evnevik.android.fw3.stats.params.ParamsBuilder;

final class StatsReportRunnable implements Runnable {
	
	final SettingsActivity settingsActivity;
	
	StatsReportRunnable(SettingsActivity settingsActivity) {
		this.settingsActivity = settingsActivity;
	}
	
	@Override
	public final void run() {
		settingsActivity.findViewById(R.id.report_dialog).setVisibility(View.VISIBLE);
		
		Map map = ParamsBuilder.build("1", settingsActivity.statsInfo.getStatsParams());
		StatsAgent.getInstance().reportDialog(map);
	}
	
}
