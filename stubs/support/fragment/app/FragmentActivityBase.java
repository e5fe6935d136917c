/*
 * Stand-in for the support library's FragmentActivity, which cannot be had here: a plain
 * Activity, as the app uses no fragments.
 */
package support.fragment.app;

import android.app.Activity;

public class FragmentActivityBase extends Activity {
}
