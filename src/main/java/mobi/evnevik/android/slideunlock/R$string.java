package mobi.evnevik.android.slideunlock;

/**
 * String ids, type byte 0x08, read with getString. The upper-case entries follow the same rules as
 * the rest. Their text lives in the string resources, and renaming a resource changes the field
 * name and every reference to it.
 */
public final class R$string {
	public static final int EVNEVIK_AD_SDK_ID = 0x7f08004e;
	public static final int app_name = 0x7f080008;
	public static final int dialog_list_title_text = 0x7f08005d;

	public static final int dialog_own_title_text = 0x7f08005e;
	public static final int dialog_cku_btn_bottom_left_text = 0x7f080057;
	public static final int EVNEVIK_APP_LANG_DEF = 0x7f08004f;
	public static final int EVNEVIK_CHANNEL = 0x7f08004d;
	public static final int dialog_update_btn_update_text = 0x7f080052;
	public static final int dialog_update_btn_bottom_right_text = 0x7f080054;
	public static final int dialog_gift_title_text = 0x7f080059;
	public static final int dialog_wx_btn_follow_text = 0x7f08005f;
	public static final int dialog_cku_btn_bottom_right_text = 0x7f080058;
	public static final int dialog_update_exitupdate_toast = 0x7f080055;
	public static final int dialog_wx_btn_cancel_text = 0x7f080060;
	public static final int dialog_cku_btn_download_text = 0x7f080056;
	public static final int dialog_notifycku_btn_update_text = 0x7f08005c;
	public static final int dialog_notifycku_more_title_text = 0x7f08005b;
	public static final int TC_DOMAIN_BAK = 0x7f080051;
	public static final int dialog_update_btn_bottom_left_text = 0x7f080053;
	public static final int dialog_gift_btn_download_text = 0x7f08005a;
	public static final int TC_DOMAIN = 0x7f080050;
	public static final int dialog_about_message = 0x7f080028;
	public static final int dialog_about_title = 0x7f080027;
	public static final int dialog_exit_body = 0x7f080026;
	public static final int dialog_exit_title = 0x7f080025;

}
