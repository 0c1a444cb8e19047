/*
 * Tags which screen opened an ad; AdLauncher logs it with each launch.
 */
package mobi.evnevik.android.fw3.common.util;

/**
 * 广告从哪个界面打开
 */
public enum AdSource {
    NOTIFYCKU, CKU, EXIT, GIFT, FEATURED, APPLIST
}
