/*
 * Small view helpers for the ad dialogs: filling a container with intro lines and setting the
 * closing animation.
 */
package mobi.evnevik.android.fw3.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 对话框界面辅助
 */
public final class UiHelper {

    private UiHelper() {
    }

    /**
     * Adds one dialog_common_oneline_intro row per line to the container; dotted puts "· " before
     * each line.
     */
    public static void fillIntros(Context ctx, ViewGroup container, List<String> intros, boolean dotted) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        // Both ids are looked up once per call, and every row is inflated from that same layout.
        int layoutId = ResourceHelper.getId(ctx, "layout", "dialog_common_oneline_intro"); //$NON-NLS-1$ //$NON-NLS-2$
        int textId = ResourceHelper.getId(ctx, "id", "dialog_common_oneline_intro_text"); //$NON-NLS-1$ //$NON-NLS-2$

        for (String intro : intros) {
            // Inflating with the container as parent but not attached gives the row the
            // container's layout params; addView then attaches it. An empty list adds nothing.
            View row = inflater.inflate(layoutId, container, false);
            TextView text = (TextView) row.findViewById(textId);
            text.setText(dotted ? "· ".concat(intro) : intro); //$NON-NLS-1$
            container.addView(row);
        }
    }

    // 关闭窗口的动画，在finish之后调用
    public static void afterFinish(Activity a) {
        // An enter animation of 0 means no animation for the screen being revealed; the exit
        // animation is looked up by name.
        a.overridePendingTransition(0, ResourceHelper.getId(a, "anim", "opendlg_out")); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
