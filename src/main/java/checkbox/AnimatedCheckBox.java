/*
 * A CompoundButton whose clicks and touches also pass through a TouchHelper. It also adjusts
 * layout on platforms below API 17. The constructor runs initView. On those older platforms
 * initView zeroes the left padding unless padding or paddingLeft was given; it then makes the view
 * clickable and hands the same attributes to the helper. setButtonDrawable records each drawable
 * so getCompoundPaddingLeft can add its width. setOnClickListener makes the helper the registered
 * click listener and keeps the caller's listener inside it.
 */
package checkbox;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

public class AnimatedCheckBox extends CompoundButton {

	private TouchHelper touchHelper = new TouchHelper();

	protected Drawable buttonDrawable;

	public AnimatedCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs, 0, 0);
	}

	private void initHelper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		touchHelper.init(this, context, attrs, defStyleAttr, defStyleRes);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		// Indexes 0 and 1 below follow the order of this two-entry array, and the TypedArray is
		// recycled once it has been read.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			TypedArray styledAttributes = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.padding,
					android.R.attr.paddingLeft}, defStyleAttr, defStyleRes);
			if (!styledAttributes.hasValue(0) && !styledAttributes.hasValue(1)) {
				setPadding(0, getPaddingTop(), getPaddingRight(), getPaddingBottom());
			}
			styledAttributes.recycle();
		}
		setClickable(true);
		initHelper(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public int getCompoundPaddingLeft() {
		// From API 17 on, the platform's value is returned as is. Below that, the width of the
		// last drawable given to setButtonDrawable is added, e.g. 10 px padding plus a 32 px
		// drawable gives 42.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) return super.getCompoundPaddingLeft();
		final Drawable d = buttonDrawable;
		int compoundPaddingLeft = super.getCompoundPaddingLeft();
		if (d != null) {
			compoundPaddingLeft += d.getIntrinsicWidth();
		}
		return compoundPaddingLeft;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both handlers always see the event because each call runs before the results are
		// combined; the event counts as consumed if either took it.
		boolean consumed = super.onTouchEvent(event);
		boolean touched = touchHelper.onTouch(event);
		return consumed || touched;
	}

	@Override
	public void setBackgroundDrawable(Drawable drawable) {
		// An existing wrapper keeps its place and only swaps the drawable it wraps.
		Drawable background = getBackground();
		if (background instanceof BackgroundWrapperDrawable && !(drawable instanceof BackgroundWrapperDrawable)) {
			BackgroundWrapperDrawable wrapper = (BackgroundWrapperDrawable) background;
			wrapper.setWrappedDrawable(drawable);
			return;
		}
		super.setBackgroundDrawable(drawable);
	}

	@Override
	public void setButtonDrawable(Drawable d) {
		buttonDrawable = d;
		super.setButtonDrawable(d);
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		// Registering the helper itself goes straight to the platform. Any other listener is
		// stored in the helper, and the method calls itself with the helper, which then takes the
		// first branch.
		if (l == touchHelper) {
			super.setOnClickListener(l);
		} else {
			touchHelper.setListener(l);
			setOnClickListener(touchHelper);
		}
	}
}
