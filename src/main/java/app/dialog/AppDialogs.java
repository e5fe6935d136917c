/*
 * Builds and shows two confirmation dialogs, one offering more apps and one asking for a rating.
 * Each is themed for the running API level, hands its OK press to AppActions, and only dismisses
 * on CANCEL. Neither method keeps state, so a new instance per call works the same as a shared
 * one.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.ContextThemeWrapper;

public class AppDialogs {

    public void showMoreAppsDialog(Activity activity) {
        try {
            ContextThemeWrapper ctw = null;
            // Uses the Holo light dialog theme from Honeycomb on and the older light no-title
            // theme before it; the wrapper only restyles the builder's context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                ctw = new ContextThemeWrapper(activity,
                        android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
            else
                ctw = new ContextThemeWrapper(activity,
                        android.R.style.Theme_Light_NoTitleBar);
            final AlertDialog dialog = new AlertDialog.Builder(ctw)
                    .create();
            dialog.setTitle("More Apps");
            dialog.setMessage("Check out our more apps in app store?");
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The activity is captured here without final, which the compiler
                            // accepts because it is effectively final; pressing OK also closes the
                            // dialog, as AlertDialog buttons do.
                            AppActions.openMoreApps(activity);
                        }
                    });
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCEL",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as showMoreAppsDialog, but OK passes packageName unchanged to
     * AppActions.openRatePage, so the caller decides which app's page opens.
     */
    public void showRateDialog(final Activity activity, final String packageName) {
        try {
            ContextThemeWrapper ctw = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                ctw = new ContextThemeWrapper(activity,
                        android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
            else
                ctw = new ContextThemeWrapper(activity,
                        android.R.style.Theme_Light_NoTitleBar);
            final AlertDialog dialog = new AlertDialog.Builder(ctw)
                    .create();
            dialog.setTitle("RATE");
            dialog.setMessage("Would you like to give rate this app?");
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            AppActions.openRatePage(activity, packageName);
                        }
                    });
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCEL",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
