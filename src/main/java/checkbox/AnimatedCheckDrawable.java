/*
 * Draws a round check indicator: unchecked is a stroked ring at outerRadius, and checked adds a
 * filled dot of innerRadius inside it. onStateChange tracks the checked state and picks a color
 * from the ColorStateList; on a checked flip it calls start unless suspended or animation is
 * disabled. start resets the clock and schedules tickRunnable, and each tick recomputes progress
 * and reschedules itself about every 16 ms until progress reaches 1. Each draw picks the checked
 * or unchecked routine, which while running splits progress into two phases that morph one resting
 * shape into the other. The nested Builder reads sizes, colors and duration from styled
 * attributes.
 */
package checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;

import app.attrs.AttributeIds;

public class AnimatedCheckDrawable extends Drawable implements Animatable {

	/**
	 * Set by scheduleSelf and cleared when tick reaches full progress or by stop; the draw
	 * routines read it to choose the animated path.
	 */
	private boolean running = false;

	/** Whether "checked" drawable is to be drawn. "Unchecked" drawable otherwise. */
	private boolean checked = false;

	/** While set, state changes do not start the animation. */
	private boolean suspended = false;

	/** Whether animations should play by default */
	private boolean animationEnabled = true;

	/**
	 * Fraction from 0 to 1 of the animation elapsed, set by tick from the uptime since startTime.
	 */
	private float progress;
	private long startTime;

	private final Runnable tickRunnable = new Runnable() {
		@Override
		public void run() {
			tick();
		}
	};

	/**
	 * Target color for the current state; previousColor is the one blended from during the first
	 * phase of an animation.
	 */
	private int currentColor;
	private int previousColor;

	private Paint paint;

	private int duration;
	private int strokeWidth;
	private int width;
	private int height;
	private int outerRadius;
	private int innerRadius;
	private ColorStateList colors;

	private AnimatedCheckDrawable(int width, int height, int strokeWidth, ColorStateList colors,
			int outerRadius, int innerRadius, int duration) {

		this.duration = duration;
		this.strokeWidth = strokeWidth;
		this.width = width;
		this.height = height;
		this.outerRadius = outerRadius;
		this.innerRadius = innerRadius;
		this.colors = colors;

		paint = new Paint();
		paint.setAntiAlias(true);
	}

	private void drawChecked(Canvas canvas) {

		final float x = getBounds().exactCenterX();
		final float y = getBounds().exactCenterY();
		float drawnInnerRadius;

		if (isRunning()) {
			final int strokeWidth = this.strokeWidth;
			final float innerBorderRadius = strokeWidth / 2.0F;
			final int outerRadius = this.outerRadius;
			final int innerRadius = this.innerRadius;

			// Share of the animation spent shrinking the ring before the fill appears
			final float circularDuration = (outerRadius - innerBorderRadius)
					/ (outerRadius - innerBorderRadius + outerRadius - strokeWidth - innerRadius);

			// Ring phase: at progress 0 the stroke spans radius 16 to 20, matching the unchecked
			// ring. At the phase end the outer edge is 18 and the inner edge 0, so a width-18
			// stroke at radius 9 paints a solid disk. The color blends from previousColor to
			// currentColor over this phase.
			if (progress < circularDuration) {
				final float shrinkPercentage = progress / circularDuration;
				final float remaining = 1.0F - shrinkPercentage;
				final float upperOuterBorderRadius = outerRadius + innerBorderRadius * remaining;
				final float upperInnerBorderRadius = (outerRadius - innerBorderRadius) * remaining;

				paint.setColor(ColorInterpolator.blend(previousColor, currentColor, shrinkPercentage));

				paint.setStrokeWidth(upperOuterBorderRadius - upperInnerBorderRadius);
				paint.setStyle(Paint.Style.STROKE);

				drawnInnerRadius = (upperOuterBorderRadius + upperInnerBorderRadius) / 2.0F;
			} else {
				// Fill phase: the disk shrinks from outerRadius - strokeWidth to innerRadius (14
				// to 10 with the defaults). Meanwhile the ring drawn after it moves from 14..18
				// out to 16..20, the resting checked look.
				final float moatSizePercentage = (progress - circularDuration) / (1.0F - circularDuration);

				paint.setColor(currentColor);
				paint.setStyle(Paint.Style.FILL);
				final float fillRadius =
						(outerRadius - strokeWidth) * (1.0F - moatSizePercentage) +
						innerRadius * moatSizePercentage;

				canvas.drawCircle(x, y, fillRadius, paint);

				final float strokeRadius = this.outerRadius + moatSizePercentage * innerBorderRadius;

				paint.setStrokeWidth(this.strokeWidth);
				paint.setStyle(Paint.Style.STROKE);

				drawnInnerRadius = strokeRadius - innerBorderRadius;
			}
		} else {
			// At rest, a ring of strokeWidth is drawn at outerRadius, then the final drawCircle
			// fills innerRadius in the same color.
			final float outerRadius = this.outerRadius;
			drawnInnerRadius = this.innerRadius;


			paint.setColor(currentColor);
			paint.setStrokeWidth(this.strokeWidth);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(x, y, outerRadius, paint);

			paint.setStyle(Paint.Style.FILL);
		}

		canvas.drawCircle(x, y, drawnInnerRadius, paint);
	}

	private void drawUnchecked(Canvas canvas) {

		final float x = getBounds().exactCenterX();
		final float y = getBounds().exactCenterY();
		final float drawnRadius;

		if (isRunning()) {
			final int strokeWidth = this.strokeWidth;
			final float innerBorderRadius = strokeWidth / 2.0F;
			final int outerRadius = this.outerRadius;
			final int innerRadius = this.innerRadius;

			// Share of the animation spent growing the fill before the ring widens
			final float circularGrowPercentage = (outerRadius - strokeWidth - innerRadius)
					/ (outerRadius - innerBorderRadius + outerRadius - strokeWidth - innerRadius);

			if (progress < circularGrowPercentage) {
				// Dot phase: the fill grows from innerRadius to outerRadius - strokeWidth (10 to
				// 14), while the ring narrows from 16..20 to 14..18, closing into a solid disk of
				// radius 18.
				final float fillPercentage = progress / circularGrowPercentage;
				final float remaining = 1.0F - fillPercentage;

				paint.setColor(ColorInterpolator.blend(previousColor, currentColor, fillPercentage));
				paint.setStyle(Paint.Style.FILL);
				final float innerCircleRadius =
						(outerRadius - strokeWidth) * fillPercentage + innerRadius * remaining;
				canvas.drawCircle(x, y, innerCircleRadius, paint);

				final float borderStrokeRadius = this.outerRadius + remaining * innerBorderRadius;

				paint.setStrokeWidth(this.strokeWidth);
				paint.setStyle(Paint.Style.STROKE);

				drawnRadius = borderStrokeRadius - innerBorderRadius;
			} else {
				// Ring phase: the inverse of the checked shrink. It goes from a width-18 stroke at
				// radius 9 (a solid disk) to a width-4 stroke at radius 18, the resting unchecked
				// ring.
				final float morphGrowPercentage =
						(progress - circularGrowPercentage) / (1.0F - circularGrowPercentage);

				final float upperOuterBorderRadius = outerRadius + innerBorderRadius * morphGrowPercentage;
				final float upperInnerBorderRadius = (outerRadius - innerBorderRadius) * morphGrowPercentage;

				paint.setColor(currentColor);
				paint.setStrokeWidth(upperOuterBorderRadius - upperInnerBorderRadius);
				paint.setStyle(Paint.Style.STROKE);

				drawnRadius = (upperOuterBorderRadius + upperInnerBorderRadius) / 2.0F;
			}
		} else {
			// At rest only the outline ring at outerRadius is drawn.
			paint.setColor(currentColor);
			paint.setStrokeWidth(strokeWidth);
			paint.setStyle(Paint.Style.STROKE);

			drawnRadius = this.outerRadius;
		}

		canvas.drawCircle(x, y, drawnRadius, paint);
	}

	private void resetProgress() {
		startTime = SystemClock.uptimeMillis();
		progress = 0.0F;
	}

	private void tick() {
		long currentTime = SystemClock.uptimeMillis();
		long totalTime = currentTime - startTime;
		// Elapsed uptime divided by duration, clamped at 1: with duration 400, a tick 100 ms after
		// start gives 0.25.
		final float lerpProgress = totalTime / (float) duration;
		progress = Math.min(1.0F, lerpProgress);
		// Reaching 1 clears running, so no further tick is scheduled and the last invalidate draws
		// the resting shape for the current state.
		if (progress == 1.0F) {
			running = false;
		}
		if (isRunning()) {
			scheduleSelf(tickRunnable, (SystemClock.uptimeMillis() + 16L));
		}
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		if (checked) {
			drawChecked(canvas);
		} else {
			drawUnchecked(canvas);
		}
	}

	/** Animations will play by default if enabled. */
	public void setAnimationEnabled(boolean enabled) {
		animationEnabled = enabled;
	}

	@Override
	public int getIntrinsicHeight() {
		return height;
	}

	@Override
	public int getIntrinsicWidth() {
		return width;
	}

	@Override
	public int getMinimumHeight() {
		return height;
	}

	@Override
	public int getMinimumWidth() {
		return width;
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public boolean isStateful() {
		return true;
	}

	@Override
	protected boolean onStateChange(int[] state) {
		final boolean hasChecked = StateUtils.hasState(state, android.R.attr.state_checked);
		// States the list does not match keep the current color.
		final int color = colors.getColorForState(state, currentColor);
		boolean redraw = false;
		// The checked flip runs first so that start has already set running when the color is
		// compared below.
		if (checked != hasChecked) {
			checked = hasChecked;
			if (!suspended && animationEnabled) {
				start();
			}
			redraw = true;
		}
		if (currentColor != color) {
			// While animating, the old color is kept as the blend source. With no animation,
			// previousColor jumps straight to the new color and no blend is seen.
			previousColor = (isRunning()) ? currentColor : color;
			currentColor = color;
			redraw = true;
		} else if (!isRunning()) {
			previousColor = color;
		}
		return redraw;
	}

	@Override
	public void scheduleSelf(Runnable what, long when) {
		// Every scheduling, from start or from tick, marks the drawable as running; only stop and
		// tick's completion clear it.
		running = true;
		super.scheduleSelf(what, when);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	/**
	 * While suspended, a change of the checked state is drawn without starting the animation.
	 */
	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}

	@Override
	public void start() {
		// Restarting mid-animation resets progress to 0 and the start time to now, and the first
		// frame follows about 16 ms later.
		resetProgress();
		scheduleSelf(tickRunnable, SystemClock.uptimeMillis() + 16L);
		invalidateSelf();
	}

	@Override
	public void stop() {
		running = false;
		unscheduleSelf(tickRunnable);
		invalidateSelf();
	}

	/**
	 * Builds instances of AnimatedCheckDrawable from styled attributes.
	 */
	public static class Builder {

		private int duration = 400;
		private int strokeWidth = 4;
		private int width = 64;
		private int height = 64;
		private int outerRadius = 18;
		private int innerRadius = 10;
		private ColorStateList colors;

		public Builder(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {


			// Indexes into AttributeIds.attrsSmall: 0 duration, 1 height, 2 inner radius, 3 outer
			// radius, 4 colors, 5 stroke width, 6 width. Every setter is called, so these dp-based
			// defaults replace the field defaults.
			TypedArray ta = context.obtainStyledAttributes(attrs, AttributeIds.attrsSmall,
					defStyleAttr, defStyleRes);
			int defaultWidth = DensityUtils.dp(context, 32);
			int defaultHeight = DensityUtils.dp(context, 32);
			setWidth(ta.getDimensionPixelSize(6, defaultWidth));
			setHeight(ta.getDimensionPixelSize(1, defaultHeight));
			setStrokeWidth(ta.getDimensionPixelSize(5, DensityUtils.dp(context, 2)));
			setOuterRadius(ta.getDimensionPixelSize(3, DensityUtils.dp(context, 10)));
			setInnerRadius(ta.getDimensionPixelSize(2, DensityUtils.dp(context, 5)));
			setColors(ta.getColorStateList(4));
			setDuration(ta.getInt(0,
					context.getResources().getInteger(android.R.integer.config_mediumAnimTime)));
			ta.recycle();

			// Without a colors attribute, a two-entry list is built: the negated state_checked
			// entry matches unchecked states, and both helper colors fall back to black.
			if (colors == null) {

				int[] uncheckedState = new int[] { -android.R.attr.state_checked };
				int[] checkedState = new int[] { android.R.attr.state_checked };
				int[][] states = new int[][] { uncheckedState, checkedState };

				int uncheckedColor = DensityUtils.uncheckedColor(context, Color.BLACK);
				int checkedColor = DensityUtils.checkedColor(context, Color.BLACK);
				int[] colors = new int[] { uncheckedColor, checkedColor };

				setColors(new ColorStateList(states, colors));
			}
		}

		public AnimatedCheckDrawable build() {

			// colors is null here only if setColors(null) was called after construction; a single
			// black color then serves every state.
			if (colors == null) {
				colors = ColorStateList.valueOf(Color.BLACK);
			}
			return new AnimatedCheckDrawable(width, height, strokeWidth, colors,
					outerRadius, innerRadius, duration);
		}

		public Builder setColors(ColorStateList colors) {
			this.colors = colors;
			return this;
		}

		public Builder setDuration(int duration) {
			this.duration = duration;
			return this;
		}

		public Builder setHeight(int height) {
			this.height = height;
			return this;
		}

		public Builder setInnerRadius(int innerRadius) {
			this.innerRadius = innerRadius;
			return this;
		}

		public Builder setOuterRadius(int outerRadius) {
			this.outerRadius = outerRadius;
			return this;
		}

		public Builder setStrokeWidth(int strokeWidth) {
			this.strokeWidth = strokeWidth;
			return this;
		}

		public Builder setWidth(int width) {
			this.width = width;
			return this;
		}
	}
}
