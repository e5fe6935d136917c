/*
 * Reports whether a state array holds the given state; a null array holds none.
 */
package checkbox;

/**
 * Drawable state checks.
 */
public class StateUtils {

	public static boolean hasState(int[] states, int state) {
		if (states == null) {
			return false;
		}
		for (int s : states) {
			if (s == state) {
				return true;
			}
		}
		return false;
	}
}
