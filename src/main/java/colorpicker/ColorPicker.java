/*
 * Builds an alert dialog whose three 0 to 255 sliders start at the red, green and blue of the
 * initial colour. Every slider move repaints the preview from all three. OK passes the same
 * Color.rgb value to the listener, so the alpha of the initial colour is dropped and the result is
 * opaque.
 */
package colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A dialog with a red, a green and a blue slider and a preview of the colour they make. It
 * starts at the given colour and hands the chosen colour to the listener on OK.
 */
public class ColorPicker extends AlertDialog {

	public interface OnColorSelectedListener {
		void onColorSelected(int color);
	}

	private final View preview;

	private final SeekBar[] channels = new SeekBar[3];

	public ColorPicker(Context context, int initialColor, final OnColorSelectedListener listener) {
		super(context);
		setTitle("Pick a colour");
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(32, 32, 32, 32);
		preview = new View(context);
		content.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
		int[] start = { Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor) };
		for (int i = 0; i < 3; i++) {
			channels[i] = new SeekBar(context);
			channels[i].setMax(255);
			// Progress is set before the listener is attached, so building the sliders never calls
			// getColor while later channels are still null.
			channels[i].setProgress(start[i]);
			channels[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					preview.setBackgroundColor(getColor());
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
			content.addView(channels[i]);
		}
		preview.setBackgroundColor(getColor());
		setView(content);
		setButton(BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onColorSelected(getColor());
			}
		});
		// A null listener lets Cancel just close the dialog.
		setButton(BUTTON_NEGATIVE, "Cancel", (DialogInterface.OnClickListener) null);
	}

	/**
	 * Reads the sliders in red, green, blue order; for example, progress 200, 100, 50 gives
	 * Color.rgb(200, 100, 50).
	 */
	private int getColor() {
		return Color.rgb(channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress());
	}
}
