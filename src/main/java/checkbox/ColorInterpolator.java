package checkbox;

import android.graphics.Color;

/**
 * Blends two colours channel by channel.
 */
public class ColorInterpolator {

	/** t 0 gives from, t 1 gives to, values between mix each ARGB channel linearly. */
	public static int blend(int from, int to, float t) {
		return Color.argb(
				Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * t),
				Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
				Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
				Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
	}
}
