/*
 * Shows an exit prompt. Yes opens the rating page for the calling activity's own package, and No
 * finishes the activity only when finishOnNo is true.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.ContextThemeWrapper;

public class ExitDialog {

    public void showExitDialog(final Activity activity, String title, String message,
                               final Boolean finishOnNo) {
        try {
            ContextThemeWrapper ctw = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                ctw = new ContextThemeWrapper(activity,
                        android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
            else
                ctw = new ContextThemeWrapper(activity,
                        android.R.style.Theme_Light_NoTitleBar);
            final AlertDialog alertDialog = new AlertDialog.Builder(ctw).create();
            // A null, empty or whitespace-only title is skipped, so the dialog shows only the
            // message.
            if (title != null && title.trim().length() > 0)
                alertDialog.setTitle(title);
            alertDialog.setMessage(message);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Yes leaves the activity running; only No can finish it.
                            AppActions.openRatePage(activity, activity.getPackageName());
                        }
                    });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // finishOnNo is a Boolean, so a null value throws while unboxing;
                                // that is caught and printed, and the activity stays open.
                                if (finishOnNo)
                                    activity.finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
