package mobi.evnevik.android.slideunlock;

/**
 * Drawable ids in Android's packed form: package byte 0x7f, type byte 0x02, then a 16-bit entry
 * index. These are compile-time constants, so javac copies each value into every class that reads
 * it; recompile all users after the ids change.
 */
public final class R$drawable {
	public static final int dialog_common_star_full = 0x7f020025;
	public static final int dialog_wx_banner = 0x7f020047;
	public static final int dialog_wx_btn_cancel = 0x7f020048;
	public static final int dialog_wx_title_bg = 0x7f020049;
	public static final int dialog_update_btn_update_bg = 0x7f020045;
	public static final int dialog_cku_banner_06 = 0x7f020019;
	public static final int dialog_list_btn_download_pressed = 0x7f020037;
	public static final int dialog_update_banner = 0x7f020041;
	/**
	 * The field name is taken from the resource name as it stands; renaming either one means
	 * renaming the other and every reference.
	 */
	public static final int dialog_list_seperator = 0x7f020039;
	public static final int dialog_cku_bg = 0x7f02001b;
	public static final int dialog_ex_bg_simple_with_hide = 0x7f020028;
	public static final int dialog_cku_btn_download_bg = 0x7f02001d;
	public static final int dialog_notifycku_version_bg = 0x7f02003a;
	public static final int dialog_ex_bg = 0x7f020026;
	public static final int tcu_icon_default_3 = 0x7f020064;
	public static final int dialog_cku_banner_05 = 0x7f020018;
	public static final int dialog_common_btn_close = 0x7f02001f;
	public static final int dialog_list_btn_download = 0x7f020036;
	public static final int dialog_ex_btn_hide = 0x7f02002c;
	public static final int dialog_gift_grid_item_bg = 0x7f020033;
	public static final int dialog_list_item_btn_download_bg = 0x7f020038;
	public static final int tcu_icon_currapp = 0x7f020061;
	public static final int dialog_common_btn_close_pressed = 0x7f020021;
	public static final int dialog_gift_more_item_indicator = 0x7f020035;
	public static final int dialog_ex_more = 0x7f020030;
	public static final int dialog_cku_banner_02 = 0x7f020015;
	public static final int dialog_ex_title = 0x7f020031;
	public static final int dialog_update_bg = 0x7f020042;
	public static final int dialog_cku_banner_03 = 0x7f020016;
	public static final int dialog_cku_title_bg = 0x7f02001e;
	public static final int dialog_update_line_separator = 0x7f020046;
	public static final int dialog_cku_banner_04 = 0x7f020017;
	public static final int dialog_ex_bg_simple = 0x7f020027;
	public static final int dialog_ex_btn_ok = 0x7f02002d;
	public static final int dialog_common_oneline_intro_dot_bg = 0x7f020022;
	public static final int tcu_icon_default_2 = 0x7f020063;
	public static final int dialog_own_title_bg = 0x7f02003f;
	public static final int dialog_cku_btn_bottom_bg = 0x7f02001c;
	public static final int dialog_gift_more_bg = 0x7f020034;
	public static final int dialog_ex_bg_with_hide = 0x7f020029;
	public static final int dialog_own_more_item_installed = 0x7f02003d;
	/**
	 * The seven banner ids happen to be consecutive here (0x7f020014 to 0x7f02001a), but a rebuild
	 * may reorder them; look each one up by name rather than adding an offset.
	 */
	public static final int dialog_cku_banner_01 = 0x7f020014;
	public static final int dialog_common_ratingbar = 0x7f020023;
	public static final int dialog_update_btn_bottom_right_bg = 0x7f020044;
	public static final int dialog_common_star_empty = 0x7f020024;
	public static final int dialog_ex_btn_cancel = 0x7f02002a;
	public static final int tcu_icon_default_1 = 0x7f020062;
	public static final int dialog_ex_btn_cancel_selector = 0x7f02002b;
	public static final int dialog_cku_banner_07 = 0x7f02001a;
	public static final int dialog_ex_btn_ok_selector = 0x7f02002e;
	public static final int dialog_own_more_tip = 0x7f02003e;
	public static final int dialog_own_title_btn_help = 0x7f020040;
	public static final int dialog_ex_grid_item_selector = 0x7f02002f;
	public static final int dialog_gift_btn_download_bg = 0x7f020032;
	public static final int dialog_update_btn_bottom_left_bg = 0x7f020043;
	public static final int dialog_own_more_item_download = 0x7f02003c;
	public static final int dialog_common_btn_close_bg = 0x7f020020;
	public static final int dialog_own_bg = 0x7f02003b;

}
