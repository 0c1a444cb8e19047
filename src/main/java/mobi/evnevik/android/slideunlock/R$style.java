package mobi.evnevik.android.slideunlock;

/**
 * Style ids, type byte 0x09; values are inlined into callers at compile time.
 */
public final class R$style {
	public static final int DialogEx = 0x7f090002;

	public static final int DialogCKU = 0x7f090003;

	public static final int TCURatingBar = 0x7f090005;

	public static final int OpenDialog = 0x7f090000;
	public static final int open_dlg_anim = 0x7f090001;
	public static final int DialogGIFT = 0x7f090004;

}
