package app.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

/**
 * Store links, sharing, the network check and short messages used by the screens.
 */
public class AppActions {

    private static final String STORE_WEB = "https://play.google.com/store/apps/";

    private static final String PUBLISHER_APPS = "search?q=pub:Night Clock";

    /** Whether the app was built debuggable; DebugLog writes only then. */
    public static boolean readFlag(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Opens the store page of the package. */
    public static void openRatePage(Activity activity, String packageName) {
        openStore(activity, "details?id=" + packageName);
    }

    /** Opens the store listing of the publisher's apps. */
    public static void openMoreApps(Activity activity) {
        openStore(activity, PUBLISHER_APPS);
    }

    /**
     * Opens the store app at the given path; where no store app is installed, the same page on
     * the web store is opened instead.
     */
    private static void openStore(Activity activity, String path) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + path)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_WEB + path)));
        }
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Opens a share chooser whose text carries the store link to the package. */
    public static void shareApp(Activity activity, String packageName) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, "Try this LED night clock live wallpaper: "
                + STORE_WEB + "details?id=" + packageName);
        activity.startActivity(Intent.createChooser(send, "Share via"));
    }

    public static void showMessage(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
