/*
 * Records the playing state carried by a broadcast in a static flag that other code can read, and
 * logs each update.
 */
package mobi.evnevik.android.slideunlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MediaPlayReceiver extends BroadcastReceiver {

    public static boolean playing = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing playing extra counts as false, so the flag resets to not playing.
        playing = intent.getBooleanExtra("playing", false);
        if (playing) {
            Log.d("mediaplay", "is playing");
            System.out.println("is playing");
        } else {
            Log.d("mediaplay", "is not playing");
            System.out.println("is not playing");
        }
    }

}
