package mobi.evnevik.android.slideunlock;

/**
 * View ids, type byte 0x0a, looked up with findViewById. The values here are all distinct.
 * findViewById returns the first match in the tree it searches, so a layout that uses one id twice
 * only ever yields the first view. Like the other tables, values are inlined into callers at
 * compile time.
 */
public final class R$id {
	public static final int dialog_gift_app_rating = 0x7f0a0025;
	public static final int dialog_cku_btn_cancel = 0x7f0a0011;
	public static final int dialog_wx_banner = 0x7f0a0050;
	public static final int dialog_gift_app_size_text = 0x7f0a0026;
	public static final int dialog_update_title_text = 0x7f0a0049;
	public static final int dialog_notifycku_intros = 0x7f0a003e;
	public static final int dialog_ex_grid = 0x7f0a0019;
	public static final int dialog_list_more_item_title = 0x7f0a0031;
	public static final int dialog_notifycku_more_title = 0x7f0a003a;
	public static final int dialog_ex_btn_hide_container = 0x7f0a001d;
	/**
	 * dialog_own_title_btn_close, dialog_list_title_btn_close and the other close ids are separate
	 * values; a handler switching on v.getId() must list each one it serves.
	 */
	public static final int dialog_own_title_btn_close = 0x7f0a0042;
	public static final int dialog_own_more_item_icon = 0x7f0a0046;
	public static final int dialog_list_title_text = 0x7f0a002d;
	public static final int dialog_ex_grid_item_image = 0x7f0a001a;
	public static final int dialog_common_oneline_intro_text = 0x7f0a0013;
	public static final int dialog_notifycku_version_text = 0x7f0a003d;
	public static final int dialog_ex_more_title = 0x7f0a0018;
	public static final int dialog_wx_btn_cancel = 0x7f0a0052;
	public static final int dialog_cku_btn_more = 0x7f0a0012;
	public static final int dialog_own_more_container = 0x7f0a0043;
	public static final int dialog_cku_intros = 0x7f0a000e;
	public static final int dialog_own_title_text = 0x7f0a0040;
	public static final int dialog_gift_body = 0x7f0a0022;
	public static final int dialog_list_title_btn_close = 0x7f0a002e;
	public static final int dialog_gift_title = 0x7f0a001e;
	public static final int dialog_list_more_item_icon = 0x7f0a0030;
	public static final int dialog_own_more_item_title = 0x7f0a0048;
	public static final int dialog_gift_more = 0x7f0a0021;
	public static final int dialog_gift_intros = 0x7f0a0027;
	public static final int dialog_gift_btn_download = 0x7f0a0028;
	/**
	 * These two notifycku ids (0x7f0a002a, 0x7f0a002b) fall numerically between the gift and list
	 * ids. Numeric order follows the build, not the name prefix, so never range-check ids by
	 * prefix.
	 */
	public static final int dialog_notifycku_more_item_image = 0x7f0a002a;
	public static final int dialog_notifycku_icon = 0x7f0a003c;
	public static final int dialog_ex_btn_ok = 0x7f0a0016;
	public static final int dialog_gift_app_title_text = 0x7f0a0024;
	public static final int dialog_list_more_item_size = 0x7f0a0033;
	public static final int dialog_update_btn_download = 0x7f0a004b;
	public static final int dialog_notifycku_title_btn_close = 0x7f0a0038;
	public static final int dialog_ex_btn_hide = 0x7f0a001c;
	public static final int dialog_list_more_item_download = 0x7f0a0035;
	public static final int dialog_notifycku_body = 0x7f0a003b;
	public static final int dialog_ex_btn_cancel = 0x7f0a0017;
	public static final int dialog_notifycku_more_item_text = 0x7f0a002b;
	public static final int dialog_update_btn_update_exit = 0x7f0a004c;
	public static final int dialog_own_more = 0x7f0a0044;
	public static final int dialog_gift_more_item_indicator = 0x7f0a0029;
	public static final int dialog_own_more_item_installed_flag = 0x7f0a0047;
	public static final int dialog_notifycku_btn_update = 0x7f0a003f;
	public static final int dialog_own_title_btn_help = 0x7f0a0041;
	public static final int dialog_ex_title = 0x7f0a0014;
	public static final int dialog_ex_btn_area = 0x7f0a0015;
	public static final int dialog_gift_title_btn_close = 0x7f0a0020;
	public static final int dialog_gift_app_icon = 0x7f0a0023;
	public static final int dialog_update_btn_cancel = 0x7f0a004d;
	public static final int dialog_list_more = 0x7f0a002f;
	public static final int dialog_cku_banner = 0x7f0a000f;
	public static final int dialog_gift_title_text = 0x7f0a001f;
	public static final int dialog_cku_btn_download = 0x7f0a0010;
	public static final int dialog_wx_title_text = 0x7f0a004e;
	public static final int dialog_list_more_item_intro = 0x7f0a0034;
	public static final int dialog_list_more_item_rating = 0x7f0a0032;
	public static final int dialog_ex_grid_item_text = 0x7f0a001b;
	public static final int dialog_notifycku_title = 0x7f0a0036;
	public static final int dialog_cku_title_text = 0x7f0a000d;
	public static final int dialog_wx_intros = 0x7f0a004f;
	public static final int dialog_own_more_tip = 0x7f0a0045;
	public static final int dialog_list_title = 0x7f0a002c;
	public static final int dialog_notifycku_title_text = 0x7f0a0037;
	public static final int dialog_notifycku_more = 0x7f0a0039;
	public static final int dialog_wx_btn_follow = 0x7f0a0051;
	public static final int dialog_update_intros = 0x7f0a004a;

}
