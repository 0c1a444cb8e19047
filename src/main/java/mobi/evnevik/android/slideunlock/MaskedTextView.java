/*
 * Draws its text with a moving gray-to-white gradient shader, giving a shine that sweeps across
 * the glyphs. The shader and matrix are built when the view attaches. onDraw shifts the shader by
 * elapsed time and re-invalidates itself while animating, and detaching tears everything down. A
 * receiver registered at attach time pauses the sweep when the screen turns off and resumes it
 * when the screen turns on; the starting state comes from ScreenStateManager.
 */
package mobi.evnevik.android.slideunlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import mobi.evnevik.android.slideunlock.util.ScreenStateManager;

public class MaskedTextView extends TextView {

    private static final String TAG = MaskedTextView.class.getSimpleName();

    private ScreenStateManager screenManager = ScreenStateManager.getInstance();
    private BroadcastReceiver screenReceiver;

    private Shader gradientShader;
    private Paint paint;
    private Matrix matrix;
    /**
     * This is the horizontal shader shift in pixels; it keeps growing with time and is never
     * wrapped.
     */
    private float offset = 40;
    private long lastFrameTime = System.currentTimeMillis();
    private boolean animating = true;

    public MaskedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedTextView(Context context) {
        super(context);
    }

    /**
     * invalidate restarts the draw loop, because onDraw only requests another frame while
     * animating is true.
     */
    public final void setAnimating(boolean b) {
        animating = b;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (screenManager.isScreenOn()) {
            animating = true;
        } else {
            animating = false;
        }

        // Setting the shader on the view's own paint makes the text itself draw with the gradient.
        paint = getPaint();
        // The gradient spans 0 to 200 px: solid gray up to 70 percent (140 px), then fading to
        // white at 200 px. MIRROR reflects it, so the pattern repeats every 400 px.
        gradientShader = new LinearGradient(0, 0, 100 * 2, 0, new int[]{
                Color.argb(255, 115, 115, 115),
                Color.argb(255, 115, 115, 115),
                Color.argb(255, 255, 255, 255)
        }, new float[]{ 0, 0.7f, 1.0f }, Shader.TileMode.MIRROR);
        paint.setShader(gradientShader);
        matrix = new Matrix();

        screenReceiver = new ScreenReceiver(this);
        IntentFilter screenIntent = new IntentFilter();
        screenIntent.addAction(Intent.ACTION_SCREEN_OFF);
        screenIntent.addAction(Intent.ACTION_SCREEN_ON);
        // The receiver is registered on the view's context here and unregistered in
        // onDetachedFromWindow, so the two calls must stay paired.
        getContext().registerReceiver(screenReceiver, screenIntent);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(screenReceiver);
        screenReceiver = null;
        // With the drawing objects nulled, onDraw must not run again until the next attach
        // rebuilds them.
        matrix = null;
        paint = null;
        gradientShader = null;
        animating = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long thisFrameTime = System.currentTimeMillis();
        long diff = thisFrameTime - lastFrameTime;
        // The shine advances about 1 px per 4.5 ms; for example, 45 ms between frames adds 10 px.
        // Time since the last draw counts even while paused, so resuming can jump the shine once.
        offset = offset + (diff / 4.5f);

        if (animating) {
            matrix.setTranslate(offset, 0);
            // Requesting another draw from inside onDraw keeps frames coming while animating;
            // without it the shine would freeze.
            invalidate();
        } else {
            // While paused, the gradient is pinned at its start position.
            matrix.setTranslate(0, 0);
        }

        gradientShader.setLocalMatrix(matrix);
        lastFrameTime = thisFrameTime;
    }

    // Pauses the shine while the screen is off and resumes it when the screen comes back on.
    private static final class ScreenReceiver extends BroadcastReceiver {

        private final MaskedTextView view;

        ScreenReceiver(MaskedTextView view) {
            this.view = view;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the two screen actions are registered, and any other action is ignored.
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                view.setAnimating(false);
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                view.setAnimating(true);
            }
        }
    }
}
