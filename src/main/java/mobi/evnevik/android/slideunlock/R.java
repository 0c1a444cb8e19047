package mobi.evnevik.android.slideunlock;

public final class R 
{
}
