/*
 * Shows the transparent view on the settings screen and reports a featured click through the
 * TcuManager singleton, with parameters built from "1" and the ad configuration's tracking id. It
 * then writes a random digit into that view's last child.
 */
package mobi.evnevik.android.slideunlock;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;
import java.util.Random;

import mobi.evnevik.android.fw3.TcuManager;
import mobi.evnevik.android.fw3.common.util.EventHelper;

final class StatsRandomTextRunnable implements Runnable {

	final SettingsActivity settingsActivity;
	
	StatsRandomTextRunnable(SettingsActivity settingsActivity) {
		this.settingsActivity = settingsActivity;
	}

	@Override
	public final void run() {
		
		View transparentView = settingsActivity.findViewById(R.id.transparent_view);
		transparentView.setVisibility(View.VISIBLE);
		
		Map map = EventHelper.params("1", settingsActivity.adConfig.getTrackingId());
		TcuManager.getInstance().reportFeaturedClick(map);
		
		if(transparentView instanceof ViewGroup) {
			ViewGroup root = (ViewGroup)transparentView;
			int count = root.getChildCount();
			// Acts only on a view group with at least two children whose last child is a TextView.
			// nextInt(3) yields 0 to 2, so the text becomes "1", "2" or "3".
			if(count >= 2) {
				View lastView = root.getChildAt(count - 1);
				if(lastView instanceof TextView) {
					TextView int5TextView = (TextView)lastView;
					Random random = new Random();
					int5TextView.setText(String.valueOf(random.nextInt(3) + 1));
				}
			}
		}
	}

}
