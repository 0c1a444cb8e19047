/*
 * Checks whether this app has a process in the foreground, using the running-process list from
 * ActivityManager.
 */
package mobi.evnevik.android.fw3.core.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 应用状态
 */
public final class AppStateUtil {

    private AppStateUtil() {
    }

    // 本应用的进程是否在前台
    public static boolean isAppOnForeground(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            // Only a process named exactly as the package matches, so a ":suffix" process does not
            // count. A process that is visible but not in the foreground also gives false.
            if (p.processName.equals(ctx.getPackageName())
                    && p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
