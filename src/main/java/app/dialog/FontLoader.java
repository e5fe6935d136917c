package app.dialog;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads the bundled font files from the app's assets.
 */
public class FontLoader {

    public static Typeface loadTypeface(Context context, String assetName) {
        return Typeface.createFromAsset(context.getAssets(), assetName);
    }
}
