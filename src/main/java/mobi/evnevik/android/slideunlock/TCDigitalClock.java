/*
 * Text view showing the current time in a format chosen by preference, refreshed by the system's
 * once-a-minute time tick. The format and receiver are built and registered on attach and torn
 * down on detach, so the clock updates only while the view is in a window.
 */
package mobi.evnevik.android.slideunlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TCDigitalClock extends TextView {
	
	SimpleDateFormat timeFormat;
	private BroadcastReceiver timeReceiver;

	public TCDigitalClock(Context context) {
		super(context);
	}

	public TCDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TCDigitalClock(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getContext());
		String selectedFormat = preferences.getString("time_format", "0");
		String[] formats = this.getContext().getResources().getStringArray(R.array.time_format_entries_values);
		// The preference stores an index into time_format_entries_values as a string; the default
		// "0" selects the first pattern, and a non-numeric or out-of-range value throws.
		String format = formats[Integer.parseInt(selectedFormat)];
		
		this.timeFormat = new SimpleDateFormat(format);
		timeReceiver = new TimeTickReceiver();
		// Shown at once, since the first tick may be up to a minute away.
		this.setText(this.timeFormat.format(new Date()));
		// TIME_TICK reaches only receivers registered at runtime, as this one is.
		this.getContext().registerReceiver(timeReceiver, new IntentFilter("android.intent.action.TIME_TICK"));
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.getContext().unregisterReceiver(timeReceiver);
		this.timeFormat = null;
		this.timeReceiver = null;
	}
	
	class TimeTickReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			setText(timeFormat.format(new Date()));
		}
		
	}
}
