package checkbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stands between a view and its click listener: the view registers this helper, and each click
 * reaches the listener handed in through setListener.
 */
public class TouchHelper implements View.OnClickListener {

	private View.OnClickListener listener;

	/** The helper keeps no styled state, so there is nothing to read from the attributes. */
	public void init(View view, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
	}

	/** Touches are left to the view itself. */
	public boolean onTouch(MotionEvent event) {
		return false;
	}

	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onClick(v);
		}
	}
}
