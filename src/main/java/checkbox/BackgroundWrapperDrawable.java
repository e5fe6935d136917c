package checkbox;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/**
 * A background that wraps another drawable, which can be swapped while the wrapper stays.
 */
public class BackgroundWrapperDrawable extends DrawableWrapper {

	public BackgroundWrapperDrawable(Drawable drawable) {
		super(drawable);
	}

	public void setWrappedDrawable(Drawable drawable) {
		setDrawable(drawable);
	}
}
