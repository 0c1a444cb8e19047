/*
 * Draggable slider image. It draws its bitmap at a horizontal offset that follows the finger
 * between a start and an end position chosen from the screen width. Lifting the finger within 10
 * pixels of the end broadcasts the unlock action; letting go earlier animates the handle back to
 * the start.
 */
package mobi.evnevik.android.slideunlock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class SlideView extends ImageView {

	/**
	 * These are static, so every SlideView shares them and each constructor overwrites them. A
	 * width missing from the table keeps whatever the last instance, or these initial values, set.
	 */
	private static float startX = 28;
	private static float endX = 222;
	
	private boolean dragging;
	private float slideX = 28;
	private float slideY = 0;
	
	private float touchDownX;
	private boolean unlocked;
	
	public SlideView(Context context) {
		super(context);
		touchDownX = 0;
		DisplayMetrics mertrics = new DisplayMetrics();
		// "window" is the window service name. The raw pixel width selects the track: for example,
		// 480 gives a handle that starts at 41 and ends at 334. The three constructors repeat the
		// same table, so they must be kept in step.
		Display display = ((WindowManager)this.getContext().getSystemService("window")).getDefaultDisplay();
		display.getMetrics(mertrics);
		int width = mertrics.widthPixels;
		
		switch(width) {
			case 240:
				slideX = 21;
				startX = 21;
				endX = 166;
				break;
			case 320:
				slideX = 28;
				startX = 28;
				endX = 222;
				break;
			case 480:
				slideX = 41;
				startX = 41;
				endX = 334;
				break;
			case 540:
				slideX = 46;
				startX = 46;
				endX = 389;
				break;
			case 720:
				slideX = 65;
				startX = 65;
				endX = 520;
				break;
			case 800:
				slideX = 68;
				startX = 68;
				endX = 590;
				break;
			case 1080:
				slideX = 92;
				startX = 92;
				endX = 778;
				break;
		}
	}
	
	public SlideView(Context context, AttributeSet attrs) {		
		super(context, attrs);
		touchDownX = 0;
		DisplayMetrics mertrics = new DisplayMetrics();
		Display display = ((WindowManager)this.getContext().getSystemService("window")).getDefaultDisplay();
		display.getMetrics(mertrics);
		int width = mertrics.widthPixels;
		switch(width) {
			case 240:
				slideX = 21;
				startX = 21;
				endX = 166;
				break;
			case 320:
				slideX = 28;
				startX = 28;
				endX = 222;
				break;
			case 480:
				slideX = 41;
				startX = 41;
				endX = 334;
				break;
			case 540:
				slideX = 46;
				startX = 46;
				endX = 389;
				break;
			case 720:
				slideX = 65;
				startX = 65;
				endX = 520;
				break;
			case 800:
				slideX = 68;
				startX = 68;
				endX = 590;
				break;
			case 1080:
				slideX = 92;
				startX = 92;
				endX = 778;
				break;
		}
		
	}
	
	public SlideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchDownX = 0;
		DisplayMetrics mertrics = new DisplayMetrics();
		Display display = ((WindowManager)this.getContext().getSystemService("window")).getDefaultDisplay();
		display.getMetrics(mertrics);
		int width = mertrics.widthPixels;
		switch(width) {
			case 240:
				slideX = 21;
				startX = 21;
				endX = 166;
				break;
			case 320:
				slideX = 28;
				startX = 28;
				endX = 222;
				break;
			case 480:
				slideX = 41;
				startX = 41;
				endX = 334;
				break;
			case 540:
				slideX = 46;
				startX = 46;
				endX = 389;
				break;
			case 720:
				slideX = 65;
				startX = 65;
				endX = 520;
				break;
			case 800:
				slideX = 68;
				startX = 68;
				endX = 590;
				break;
			case 1080:
				slideX = 92;
				startX = 92;
				endX = 778;
				break;
		}
		
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Draws only the bitmap at (slideX, slideY) and skips ImageView's own drawing, so scaling
		// is ignored. The drawable must be a BitmapDrawable or the cast fails.
		Drawable d = this.getDrawable();
		BitmapDrawable b = (BitmapDrawable)d;
		Bitmap bitmap = b.getBitmap();
		canvas.drawBitmap(bitmap, slideX, slideY, null);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float touchX = event.getX();
		float touchY = event.getY();
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN :	
			Drawable d = this.getDrawable();
			BitmapDrawable b = (BitmapDrawable)d;
			Bitmap bitmap = b.getBitmap();
			// A drag starts only when the press lands strictly inside the bitmap's current bounds.
			if(touchX > slideX && touchX < slideX + bitmap.getWidth() && touchY > slideY && touchY < slideY + bitmap.getHeight()) {
				dragging = true;
				touchDownX = touchX;			
			}
			break;
		case MotionEvent.ACTION_MOVE :
			if(dragging) {
				unlocked = false;
				// The offset is added to startX, which matches because the handle rests at startX
				// when a drag begins. Example at width 320: a press at 40 moved to 230 gives 218,
				// which is at least 212, so the handle snaps to 222 and unlocked is set.
				float newX = touchX - touchDownX + startX;
				if(newX < startX) {
					newX = startX;
				}
				if(newX >= endX - 10) {
					unlocked = true;
					newX = endX;
				} 
				slideX = newX;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP :
			if(dragging) {
				if(unlocked) {
					Intent intent = new Intent();
					// Must match the action SlideUnlockActivity registers for. On this path,
					// dragging stays true and the handle stays at endX.
					intent.setAction("mobi.evnevik.android.nunlockcn.ACTION_UNLOCK");
					this.getContext().sendBroadcast(intent);
				} else {
					// The animation runs from the current offset back to zero while slideX jumps
					// to startX, so the handle appears to slide home. Example at width 320 with
					// slideX 125: the offset is 97, and 97 / 194 * 150 gives 75 ms.
					float fromXDelta = slideX - startX;
					float toXDelta = 0;
					TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, slideY, slideY);
					long duration = (long)(fromXDelta / (endX - startX) * 150);
					
					animation.setDuration(duration);
					this.startAnimation(animation);
					dragging = false;
					slideX = startX;
				}					
			}			
			break;
		}
		// Consumes every event so that MOVE and UP keep arriving after DOWN.
		return true;
	}
	
}
