/*
 * Text view showing today's date in a format chosen by preference, refreshed on each system
 * date-change broadcast. The format and receiver exist only while the view is attached:
 * onAttachedToWindow builds and registers them, and onDetachedFromWindow unregisters and clears
 * them.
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

public class TCDateView extends TextView {
	
	SimpleDateFormat dateFormat;
	private BroadcastReceiver dateReceiver;

	public TCDateView(Context context) {
		super(context);
	}

	public TCDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TCDateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getContext());
		String selectedFormat = preferences.getString("date_format", "0");
		String[] formats = this.getContext().getResources().getStringArray(R.array.date_format_entries_values);
		// The preference stores an index into date_format_entries_values as a string; the default
		// "0" selects the first pattern, and a non-numeric or out-of-range value throws.
		String format = formats[Integer.parseInt(selectedFormat)];
		
		this.dateFormat = new SimpleDateFormat(format);
		dateReceiver = new DateChangeReceiver();
		// Set once here because the broadcast arrives only when the date changes.
		this.setText(this.dateFormat.format(new Date()));
		this.getContext().registerReceiver(dateReceiver, new IntentFilter("android.intent.action.DATE_CHANGED"));
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Relies on the registration made on attach; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		this.getContext().unregisterReceiver(dateReceiver);
		this.dateFormat = null;
		this.dateReceiver = null;
	}
	
	class DateChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			setText(dateFormat.format(new Date()));
		}
		
	}
}
