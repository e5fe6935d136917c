package checkbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

/**
 * Converts dp to pixels and reads the theme's control colours.
 */
public class DensityUtils {

	public static int dp(Context context, int dp) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()));
	}

	/** The theme's colour for an unchecked control, else the default. */
	public static int uncheckedColor(Context context, int defaultColor) {
		return themeColor(context, android.R.attr.colorControlNormal, defaultColor);
	}

	/** The theme's colour for a checked control, else the default. */
	public static int checkedColor(Context context, int defaultColor) {
		return themeColor(context, android.R.attr.colorControlActivated, defaultColor);
	}

	private static int themeColor(Context context, int attr, int defaultColor) {
		TypedArray ta = context.obtainStyledAttributes(new int[] { attr });
		int color = ta.getColor(0, defaultColor);
		ta.recycle();
		return color;
	}
}
