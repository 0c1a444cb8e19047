package mobi.evnevik.android.slideunlock;

/**
 * Generated animation ids; refer to them by name, since values can change when resources are
 * rebuilt.
 */
public final class R$anim {
	public static final int opendlg_out = 2130968577;
	public static final int opendlg_in = 2130968576;
}
