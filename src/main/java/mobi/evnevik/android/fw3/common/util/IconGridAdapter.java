/*
 * A SimpleAdapter for ad icon grids that replaces image binding with one of three bundled default
 * drawables, chosen from the ad id.
 */
package mobi.evnevik.android.fw3.common.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 广告图标列表: 绑定到ImageView的值是广告id，按id显示三个默认图标之一
 */
public class IconGridAdapter extends SimpleAdapter {

    private Context context;

    public IconGridAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.context = context;
    }

    @Override
    public void setViewImage(ImageView v, String adId) {
        // The same id always gets the same icon: tcu_icon_default_1..3.
        int index = Math.abs(adId.hashCode() % 3) + 1;
        // The expression % 3 gives -2 to 2 and abs folds that into 0 to 2, so index is 1 to 3. A
        // hash of -7 gives -1, then 1, then tcu_icon_default_2.
        v.setImageResource(ResourceHelper.getId(this.context, "drawable", "tcu_icon_default_" + index)); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
