/*
 * Extends SeekBar with a setter pair and a listener that fires only for user changes. The listener
 * gets the old and new progress both as raw values and as fractions of the maximum.
 */
package material;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A slider over a SeekBar that tells its listener when the user drags it to a new value.
 */
public class Slider extends SeekBar {

	public interface OnPositionChangeListener {
		void onPositionChange(Slider view, float oldPos, float newPos, int oldValue, int newValue);
	}

	private OnPositionChangeListener positionListener;

	/**
	 * Last progress seen, from any source, so a drag reports the true previous value; it starts at
	 * 0.
	 */
	private int value;

	public Slider(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				int oldValue = value;
				value = progress;
				if (fromUser && positionListener != null) {
					// The fractions divide by the maximum: with max 1080, a drag from 540 to 1000
					// reports 0.5 and about 0.926.
					positionListener.onPositionChange(Slider.this, oldValue / (float) getMax(),
							progress / (float) getMax(), oldValue, progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	public void setMaxValue(int maxValue) {
		setMax(maxValue);
	}

	public void setValue(int value, boolean animation) {
		setProgress(value, animation);
	}

	public void setOnPositionChangeListener(OnPositionChangeListener listener) {
		positionListener = listener;
	}
}
