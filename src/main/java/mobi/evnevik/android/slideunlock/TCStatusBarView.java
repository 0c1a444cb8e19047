/*
 * Custom-drawn status bar: a signal icon on the left, a home icon in the centre, a battery or mute
 * icon on the right, and bluetooth, wifi and music icons in between. A battery receiver and a
 * phone state listener, live only between attach and detach, update the left and right icon ids
 * and call invalidate. Bluetooth, wifi and the static music flag are read afresh on every draw,
 * and the width is the display width taken in onMeasure.
 */
package mobi.evnevik.android.slideunlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class TCStatusBarView extends View {

	private static final String TAG = TCStatusBarView.class.getSimpleName();
	
	private BroadcastReceiver batteryReceiver;
	private BroadcastReceiver mediaReceiver;
	private PhoneStateListener phoneStateListener;
		
	/**
	 * Drawable ids chosen by the listeners below; these defaults show until the first callback
	 * arrives.
	 */
	int leftIconId = R.drawable.bar_icon_message;
	int rightIconId = R.drawable.icon_battery_100;
	boolean muted = false;
	
	/**
	 * Last bluetooth setting read in onDraw. It keeps its previous value, 0 at first, when the
	 * setting cannot be read.
	 */
	private int bluetoothState;
	private int iconY;
	
	/**
	 * Display width in pixels, set in onMeasure; it chooses the icon baseline and stays 0 until
	 * the first measure.
	 */
	private int screenWidth;
		
	public TCStatusBarView(Context context) {
		super(context);
	}

	public TCStatusBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TCStatusBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Looks up the drawable on every call, so onDraw fetches each bitmap anew. The resource must
	 * be a bitmap drawable or the cast fails.
	 */
	private Bitmap loadBitmap(int resource) {
		Drawable drawable =  this.getResources().getDrawable(resource);		
		Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
		return bitmap;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		this.mediaReceiver = new MediaPlayReceiver();
		
		// Register action for music player
		IntentFilter f = new IntentFilter();
		f.addAction("com.android.music.metachanged");
		f.addAction("com.android.music.queuechanged");
		f.addAction("com.android.music.playbackcomplete");
		f.addAction("com.android.music.playstatechanged");
		f.addAction("com.android.music.musicservicecommand"); 
		// MediaPlayReceiver handles these actions; this view reads only its static playing flag.
		this.getContext().registerReceiver(mediaReceiver, f);
		
		this.batteryReceiver = new BatteryChangeReceiver();
		this.phoneStateListener = new PhoneSignalListener();
		
		IntentFilter batteryFilter = new IntentFilter();
		batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
		// battery state at once and the battery icon is set before any change.
		this.getContext().registerReceiver(batteryReceiver, batteryFilter);
		
		TelephonyManager tm = (TelephonyManager)this.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		// Only signal strength is requested; LISTEN_NONE on detach stops it.
		tm.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTH);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		this.getContext().unregisterReceiver(batteryReceiver);
		this.getContext().unregisterReceiver(mediaReceiver);
		TelephonyManager tm = (TelephonyManager)this.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		
		this.batteryReceiver = null;
		this.phoneStateListener = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Draw the status icons
		canvas.drawBitmap(loadBitmap(leftIconId), 10, 3, null);  
		Bitmap	centerBitmap = loadBitmap(R.drawable.status_icon_home);		
		// Centred horizontally, with (width - bitmap width) / 2 as its left edge, 3 px from the
		// top.
		canvas.drawBitmap(centerBitmap, (this.getWidth() - centerBitmap.getWidth()) / 2, 3, null);
		
		if(this.muted) {
			Bitmap bitmap = loadBitmap(R.drawable.icon_volume_mute);
			// Right-aligned with a 10 px margin; the mute icon takes the battery icon's place.
			canvas.drawBitmap(bitmap, this.getWidth() - 10 - bitmap.getWidth(), 3, null);
		} else {
			Bitmap bitmap = loadBitmap(rightIconId);
			canvas.drawBitmap(bitmap, this.getWidth() - 10 - bitmap.getWidth(), 3, null);
			
		}		
		
		//蓝牙状态
		
		try {
			this.bluetoothState = android.provider.Settings.System.getInt(this.getContext().getContentResolver(), 
					android.provider.Settings.System.BLUETOOTH_ON);
		} catch (SettingNotFoundException e) {
			e.printStackTrace();
		}
		
		// A setting of 1 means on. The icon's right edge sits at 5/8 of the width, so at width 480
		// it ends at x 300; the baseline is 5 below a 480 px screen and 8 otherwise.
		if(this.bluetoothState == 1) {
			Bitmap bitmap = loadBitmap(R.drawable.status_icon_blue_opened);
			int x = this.getWidth() * 5/8 - bitmap.getWidth();
			
			if (screenWidth < 480)
				this.iconY = 5;
			else
				this.iconY = 8;
			canvas.drawBitmap(bitmap, x, this.iconY, null);
		}
		
		
		// wifi信号
		WifiManager wm = (WifiManager) this.getContext().getSystemService(Context.WIFI_SERVICE); 
		WifiInfo info = wm.getConnectionInfo(); 
		int wifiLevel = info.getRssi();
		// The RSSI in dBm selects one of four icons, right-aligned at 7/8 of the width. For
		// example, -70 fails the -65 test but passes -75 and draws jz_wifi_l3; nothing is drawn at
		// -127 or below.
		if(wifiLevel >= -65)  {
			Bitmap bitmap = loadBitmap(R.drawable.jz_wifi_l4);  
			canvas.drawBitmap(bitmap, this.getWidth() * 7 /8 - bitmap.getWidth(), 7, null);
		} else if(wifiLevel >= -75) {
			Bitmap bitmap = loadBitmap(R.drawable.jz_wifi_l3);  
			canvas.drawBitmap(bitmap, this.getWidth() * 7 /8 - bitmap.getWidth(), 7, null);
		} else if(wifiLevel >= -85) {
			Bitmap bitmap = loadBitmap(R.drawable.jz_wifi_l2);  
			canvas.drawBitmap(bitmap, this.getWidth() * 7 /8 - bitmap.getWidth(), 7, null);
		} else if(wifiLevel > -127){ // -127 (-200 on older systems): not connected
			Bitmap bitmap = loadBitmap(R.drawable.jz_wifi_l1);  
			canvas.drawBitmap(bitmap, this.getWidth() * 7 /8 - bitmap.getWidth(), 7, null);
		}
		//音乐播放状态
		if(MediaPlayReceiver.playing) {
			System.out.print("=====");
			Bitmap bitmap = loadBitmap(R.drawable.notify_music);
			// Starts one bitmap width to the right of the 5/8 mark, so it sits beside the
			// bluetooth icon rather than over it.
			int x = this.getWidth() * 5/8 + bitmap.getWidth();
			
			if (screenWidth < 480)
				this.iconY = 5;
			else
				this.iconY = 8;
			canvas.drawBitmap(bitmap, x, this.iconY, null);
		}
		
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// Ignores the measure specs: the width is the full display width and the height is the
		// taller of the current left and right icons.
		DisplayMetrics dm = new DisplayMetrics(); 
		Display display = ((WindowManager)this.getContext().getSystemService("window")).getDefaultDisplay();
		display.getMetrics(dm);
		screenWidth = dm.widthPixels;
		
		Bitmap leftBitmap = loadBitmap(leftIconId);
		Bitmap rightBitmap = loadBitmap(rightIconId);
		setMeasuredDimension(screenWidth, Math.max(leftBitmap.getHeight(), rightBitmap.getHeight()));
	}

	// Picks the battery icon from the charge level, then redraws.
	class BatteryChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int level = intent.getIntExtra(android.os.BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(android.os.BatteryManager.EXTRA_SCALE, 100);
			// Example: level 37 of scale 100 gives 37 percent and selects icon_battery_50; integer
			// division truncates, and exactly 20 still selects the 20 icon.
			int percent = level * 100 / scale;
			if (percent <= 20) {
				rightIconId = R.drawable.icon_battery_20;
			} else if (percent <= 50) {
				rightIconId = R.drawable.icon_battery_50;
			} else if (percent <= 80) {
				rightIconId = R.drawable.icon_battery_80;
			} else {
				rightIconId = R.drawable.icon_battery_100;
			}
			invalidate();
		}

	}

	// Picks the signal icon from the asu that LISTEN_SIGNAL_STRENGTH delivers (0..31, 99 = unknown).
	class PhoneSignalListener extends PhoneStateListener {

		@Override
		public void onSignalStrengthChanged(int asu) {
			// Example: asu 10 fails the >= 12 test but passes >= 8 and shows icon_signal_3; 99 and
			// 0 to 2 both show the empty icon.
			if (asu == 99 || asu <= 2) {
				leftIconId = R.drawable.icon_signal_0;
			} else if (asu >= 12) {
				leftIconId = R.drawable.icon_signal_4;
			} else if (asu >= 8) {
				leftIconId = R.drawable.icon_signal_3;
			} else if (asu >= 5) {
				leftIconId = R.drawable.icon_signal_2;
			} else {
				leftIconId = R.drawable.icon_signal_1;
			}
			invalidate();
		}

	}

}
