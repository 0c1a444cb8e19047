package mobi.evnevik.android.fw3.common;

import android.util.Log;

/**
 * 调试模式开关
 */
public final class DebugMode {

    private DebugMode() {
    }

    // 开启方法: adb shell setprop log.tag.fw3 DEBUG
    public static boolean isEnabled() {
        // The tag must stay "fw3", the same tag AdLauncher logs under.
        return Log.isLoggable("fw3", Log.DEBUG); //$NON-NLS-1$
    }
}
