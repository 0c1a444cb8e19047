/*
 * Full-screen lock activity whose look comes from the default shared preferences, which are read
 * again on every onStart so that settings changes show the next time it becomes visible. While
 * started, it listens for the unlock broadcast that SlideView sends and overrides the system
 * screen-off timeout, saving the old value first. onStop undoes both, so onStart and onStop must
 * stay paired.
 */
package mobi.evnevik.android.slideunlock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;

public class SlideUnlockActivity extends Activity {

	public static SharedPreferences preferences;
	/**
	 * Screen-off timeout that was in force before this activity changed it, or -1 as a sentinel
	 * meaning nothing is saved and nothing needs restoring.
	 */
	private int savedScreenTimeout;
		
	/**
	 * Built with a reference to this activity, and registered only between onStart and onStop.
	 */
	private BroadcastReceiver unlockReceiver = new UnlockReceiver(this);
	
    // Slides the panel down by its own height before leaving the lock screen
    void startSlideOutAnimation() {
    	RelativeLayout layout = (RelativeLayout)findViewById(R.id.slide_panel);
    	// Both X deltas equal the panel's left edge, so the panel does not move sideways;
    	// fillAfter keeps it at the lowered position once the 200 ms run ends instead of snapping
    	// back.
    	TranslateAnimation animation = new TranslateAnimation(layout.getLeft(), layout.getLeft(), 0.0f, layout.getHeight());
    	animation.setAnimationListener(new SlideOutAnimationListener(this));
    	animation.setFillAfter(true);
    	animation.setDuration(200L);
    	layout.startAnimation(animation);
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, so this and the window flags
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
        // setFlags changes only the bits in the mask. When NotificationBar is true, the mask
        // covers just FLAG_FORCE_NOT_FULLSCREEN, so that flag is cleared and FLAG_FULLSCREEN is
        // left as it was; when it is false, FLAG_FULLSCREEN is set.
        if(p.getBoolean("NotificationBar", false)){
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        			WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }else{
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.main);
        
        // Resets the sentinel so that the first onStart captures the system timeout.
        savedScreenTimeout = -1;
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every key press, so none reaches the default key handling while this screen is
        // in front.
        return true;
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    	
    	IntentFilter filter = new IntentFilter();
    	// Must be the same action string that SlideView broadcasts when a slide completes.
    	filter.addAction("mobi.evnevik.android.nunlockcn.ACTION_UNLOCK");
    	registerReceiver(unlockReceiver, filter);
    	
    	SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);

    	// set the text to be displayed 
    	MaskedTextView t = (MaskedTextView)findViewById(R.id.masked_text_view);
    	String textToDisplay = p.getString("text_text", "");
    	// A blank or whitespace-only custom text falls back to the bundled slide message.
    	if(textToDisplay == null || textToDisplay.trim().equals("")) {
    		t.setText(R.string.slide_message);
    	} else {
    		t.setText(textToDisplay);
    	}
    	
    	ImageView slideBar = (ImageView)findViewById(R.id.slide_bar);
    	// ImageView.setAlpha takes 0 for transparent up to 255 for opaque; 195 is used when unset.
    	slideBar.setAlpha(p.getInt("slide_bar_transparency", 195));
    	
    	ImageView backgroundImage = (ImageView)findViewById(R.id.background_image);
    	String imagePath = p.getString("select_pic", "0");
		File imageFile = new File(imagePath);
		// Any path that does not name an existing file falls back to the bundled background.
		if(imageFile.exists()) {
			backgroundImage.setImageDrawable(Drawable.createFromPath(imagePath));
		} else {
			// set it to default
			backgroundImage.setImageResource(R.drawable.unlockscreen_bg);
		}
		
		int color = p.getInt("time_color", Color.WHITE);
		TCDigitalClock digitalClock = (TCDigitalClock)findViewById(R.id.digital_clock);
		TCDateView dateTextView = (TCDateView)findViewById(R.id.date_text_view);
		digitalClock.setTextColor(color);
		dateTextView.setTextColor(color);
		
		
		Resources r = this.getResources();
		String timeSize = p.getString("time_size", "1");
		float f = 1.0f;
		// COMPLEX_UNIT_PX returns the value unchanged, so a size of "2" gives f = 23.0 and a text
		// size of 23. A value outside 1 to 3 leaves f at 1.0, and a non-numeric string throws
		// NumberFormatException. Only the date view gets this size.
		switch (Integer.parseInt(timeSize)) {
			case 1: 
				f = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 18.0f, r.getDisplayMetrics());
				break;
			case 2: 
				f = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 23.0f, r.getDisplayMetrics());
				break;
			case 3: 
				f = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 28.0f, r.getDisplayMetrics());
				break;
		}
		dateTextView.setTextSize(Math.round(f));
		
		ContentResolver contentResolver = this.getContentResolver();
		// Captures the system value only when nothing is saved, so a second onStart before onStop
		// cannot overwrite the real original with this activity's own setting.
		if(savedScreenTimeout == -1) {
			savedScreenTimeout = Settings.System.getInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, 0);
		}
		// The preference holds milliseconds as a string, 5000 when unset; the value applies
		// device-wide until onStop restores the saved one.
		Settings.System.putInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, Integer.parseInt(p.getString("screen_timeout", "5000")));
		
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	unregisterReceiver(unlockReceiver);
    	ContentResolver contentResolver = this.getContentResolver();
    	// Restores the timeout only if onStart saved one, then resets the sentinel so the next
    	// onStart reads the system value afresh.
    	if(savedScreenTimeout != -1) {
    		Settings.System.putInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, savedScreenTimeout);
    		savedScreenTimeout = -1;
    	}
    }
    
}
