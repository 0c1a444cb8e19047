/*
 * Resolves resource ids from a type and a name at run time through Resources.getIdentifier.
 */
package mobi.evnevik.android.fw3.common.util;

import android.content.Context;

/**
 * 按名称查找资源id
 */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    // 在应用自己的包中查找，找不到时为0
    public static int getId(Context ctx, String type, String name) {
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }
}
