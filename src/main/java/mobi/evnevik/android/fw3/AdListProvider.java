/*
 * Supplies a dialog's ad list and whether that list has any entries.
 */
package mobi.evnevik.android.fw3;

import java.util.List;

import mobi.evnevik.android.fw3.common.data.AdItem;

/**
 * 对话框的广告来源
 */
public interface AdListProvider {

    List<? extends AdItem> getAds();

    boolean hasAds();
}
