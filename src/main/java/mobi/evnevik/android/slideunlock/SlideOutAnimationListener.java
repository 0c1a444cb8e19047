/*
 * Closes the lock screen activity only once the slide-out animation has ended, so the panel
 * finishes moving before the screen goes away; the start and repeat callbacks do nothing.
 */
package mobi.evnevik.android.slideunlock;

import android.view.animation.Animation;

/**
 * Closes the lock screen once its panel has slid out.
 */
public class SlideOutAnimationListener implements Animation.AnimationListener {

	private final SlideUnlockActivity activity;

	public SlideOutAnimationListener(SlideUnlockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.finish();
	}

}
