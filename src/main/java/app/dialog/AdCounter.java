package app.dialog;

/**
 * State shared by every screen: the interstitial counter, the debug-log switch and the largest
 * clock text size.
 */
public class AdCounter {

    /** Counted actions toward the next interstitial, across all screens. */
    public static int count = 0;

    /** Set by BaseActivity from the app's debuggable flag; DebugLog writes only while it is set. */
    public static boolean enabled = false;

    /**
     * Largest value of PREF_TextSize: the width in pixels that "00:00" may fill, a phone screen's
     * width. The settings slider and the wallpaper both default to half of it.
     */
    public static final int maxValue = 1080;
}
