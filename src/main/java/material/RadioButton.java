package material;

import android.content.Context;
import android.util.AttributeSet;

import checkbox.AnimatedCheckBox;
import checkbox.AnimatedCheckDrawable;

/**
 * A radio button drawn with the animated ring of AnimatedCheckDrawable.
 */
public class RadioButton extends AnimatedCheckBox {

	public RadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setButtonDrawable(new AnimatedCheckDrawable.Builder(context, attrs, 0, 0).build());
	}
}
