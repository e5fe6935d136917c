/*
 * Runs an Android live wallpaper that redraws about every 40 ms while visible: a background in
 * PREF_BGCOLOR (black by default) with or without moving stars, a digital clock with optional
 * seconds, AM/PM marker, weekday and date,
 * and a set of flare sprites. The engine's lifecycle callbacks drive the work. onSurfaceChanged
 * records the size, marks the star field for rebuild, builds the flare sprites and starts the
 * loop; onVisibilityChanged and onSurfaceDestroyed start and stop it. Each frame, drawFrame locks
 * the surface and draws stars, then drawClock, then drawFlare, and posts the canvas. Star options
 * are read from PrefsHelper once per engine; clock and layer switches are read on every frame.
 */
package com.quanotra.leddigitalclock.Dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.text.format.DateFormat;
import android.view.SurfaceHolder;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.lwp.led.night.digital.clock.R;

import app.dialog.AdCounter;
import app.dialog.DebugLog;
import app.dialog.FontLoader;
import app.dialog.PrefsHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class ClockLiveWallpaperService extends WallpaperService {

    boolean paused;
    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * creates the service, and every frame posted through it runs there.
     */
    private final Handler handler = new Handler();
    /**
     * Static and reassigned on every drawClock call with the font named by PREF_TextStyle, so all
     * engines share whichever font was loaded last.
     */
    static Typeface clockTypeface;
    boolean previewMode;
    
    /**
     * Font size picked by the search in drawClock; it is kept across frames and starts at 0, so it
     * stays 0 until some search succeeds.
     */
    float textSize = 0;

    public WallpaperService.Engine onCreateEngine() {
        return new LiveEngine();
    }

    private class LiveEngine extends WallpaperService.Engine {

        /**
         * Each run draws one frame and, through scheduleNextFrame, posts itself again, which forms
         * the redraw loop.
         */
        private final Runnable drawRunnable = new Runnable() {
            public void run() {
                scheduleNextFrame();
            }
        };
        

        /**
         * Field initializers run before this body, so backgroundPaint, starPaint, starSize and
         * needsRebuild already hold their declared values here.
         */
        public LiveEngine() {
            wallpaper = ClockLiveWallpaperService.this;
            sprites1 = new ArrayList<>();
            sprites2 = new ArrayList<>();
            sprites3 = new ArrayList<>();
            sprite1 = wallpaper.getResources().getDrawable(R.drawable.pikari1);
            sprite2 = wallpaper.getResources().getDrawable(R.drawable.pikari2);
            sprite3 = wallpaper.getResources().getDrawable(R.drawable.pikari0);
            sprite1.setBounds(0, 0, sprite1.getIntrinsicWidth(), sprite1.getIntrinsicHeight());
            sprite2.setBounds(0, 0, sprite2.getIntrinsicWidth(), sprite2.getIntrinsicHeight());
            sprite3.setBounds(0, 0, sprite3.getIntrinsicWidth(), sprite3.getIntrinsicHeight());
            backgroundPaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setColor(Color.BLACK);
            starPaint.setStyle(Paint.Style.FILL);
            starPaint.setColor(Color.WHITE);
            starPaint.setAntiAlias(true);

            // "Huge" keeps 7, "Large" is 5, anything else is 3
            int newStarSize = 7;
            // The default "Normal" falls through to the last case and gives a size of 3.
            String starSizePref = PrefsHelper.getString(getApplicationContext(), "PREF_STAR_SIZE", "Normal");
            if (starSizePref.equals("Large")) {
                newStarSize = 5;
            } else if (!starSizePref.equals("Huge")) {
                newStarSize = 3;
            }
            // A change only sets needsRebuild, so the star layers are rebuilt on the next frame
            // drawn with stars enabled.
            if (newStarSize != starSize) {
                starSize = newStarSize;
                needsRebuild = true;
            }

            // "Left" keeps 0, "Random" gives 2, and any other value, including the default
            // "Right", gives 1, matching the codes listed on the direction field.
            int newDirection = 0;
            String directionPref = PrefsHelper.getString(getApplicationContext(), "PREF_DIRECTION", "Right");
            if (!directionPref.equals("Left")) {
                if (directionPref.equals("Random")) {
                    newDirection = 2;
                } else {
                    newDirection = 1;
                }
            }
            if (newDirection != direction) {
                direction = newDirection;
                needsRebuild = true;
            }

            // The value is a multiplier on the four layers' spawn chances in drawFrame (a layer adds
            // one dot in that many steps): "Few" gives 3.0 (9, 15, 21 and 120), the fewest stars,
            // "Lots" gives 0.2 (1, 1, 1 and 8 after rounding), the most, and anything else gives
            // 1.0 (3, 5, 7 and 40).
            float newStarAmount = 1.0f;
            String starAmountPref = PrefsHelper.getString(getApplicationContext(), "PREF_STAR_AMOUNT", "Few");
            if (starAmountPref.equals("Few")) {
                newStarAmount = 3.0f;
            } else if (starAmountPref.equals("Lots")) {
                newStarAmount = 0.2f;
            }
            if (newStarAmount != starAmount) {
                starAmount = newStarAmount;
                needsRebuild = true;
            }
        }

        /**
         * Redraws the whole clock from preferences each frame: it sizes the font, draws the time
         * centered on the canvas, then places seconds, AM/PM, weekday and date relative to the
         * time's baseline and glyph heights.
         */
        private void drawClock(Canvas c) {
            try {
                Calendar calendar = Calendar.getInstance();

                Context context = getApplicationContext();

                // Any exception in this method, including an invalid date pattern, which
                // SimpleDateFormat rejects with IllegalArgumentException, is caught by the outer
                // catch and ends the clock drawing for that frame.
                boolean isSystem24Hour = DateFormat.is24HourFormat(context);
                boolean isActivity24Hour = PrefsHelper.getBoolean(context, "PREF_IS24HOUR", false);

                String dateFormatStr = PrefsHelper.getString(context, "Night Clock: PREF_DATEFORMAT", "dd/MMM/yyyy");
				

                boolean isSecondsShow = PrefsHelper.getBoolean(context, "PREF_IS_SECOND_SHOW", true);
                boolean isTextGlowShow = PrefsHelper.getBoolean(context, "PREF_TextGlow", false);
                boolean isDateShow = PrefsHelper.getBoolean(context, "PREF_IS_DATE_SHOW", true);
                boolean isWeekShow = PrefsHelper.getBoolean(context, "PREF_IS_DAYWEEK_SHOW", true);
                // This local shadows the service's textSize field, which is why the chosen font
                // size is always written through ClockLiveWallpaperService.this.
                int textSize = PrefsHelper.getInt(getApplicationContext(), "PREF_TextSize", AdCounter.maxValue / 2);


                int textColor = PrefsHelper.getInt(context, "PREF_TEXTCOLOR", Color.WHITE);
				
                int screenWidth = c.getWidth();
				

				int screenHeight = c.getHeight();
                Paint mPaint = new Paint();

                try {

                    String assetPath = PrefsHelper.getString(context,"PREF_TextStyle","f0.ttf");
                    clockTypeface = FontLoader.loadTypeface(context,assetPath);

                    mPaint.setAntiAlias(true);
                    mPaint.setTypeface(clockTypeface);

                    // largest font size whose "00:00" fits into the available width
                    float width = Math.min(textSize, screenHeight) * 0.8f;
                    int testFontSize = (int) width / 2;
                    // If no size down to 10 fits, the field keeps the size from an earlier frame
                    // (0 on the first frame).
                    for( ; testFontSize >= 10; --testFontSize){
                        mPaint.setTextSize(testFontSize);
                        float r = mPaint.measureText("00:00");
                        if(r <= width){
                            ClockLiveWallpaperService.this.textSize = testFontSize;
                            break;
                        }
                    }
                }
                catch(Exception ex){
                    ex.printStackTrace();
                }

				mPaint.setColor(textColor);
                mPaint.setTextAlign(Paint.Align.CENTER);
                mPaint.setTextSize(ClockLiveWallpaperService.this.textSize);
                if (isTextGlowShow) {
                    mPaint.setShadowLayer(ClockLiveWallpaperService.this.textSize / 10, 0, 0, textColor);
                }
                int x = c.getWidth() / 2;
                // ascent is negative, so this centers the glyph box vertically: ascent -120 and
                // descent 30 give -45, putting the baseline 45 pixels below the canvas middle.
                int y = (int) ((c.getHeight() / 2) - ((mPaint.descent() + mPaint.ascent()) / 2));
				
				
				SimpleDateFormat sdf = null;
				// Both branches choose the pattern from PREF_IS24HOUR alone: "H:mm" when it is
				// true and "h:mm" otherwise.
				if(isSystem24Hour){
				    if(isActivity24Hour){
                        sdf = new SimpleDateFormat("H:mm");
                    }
                    else{
                        sdf = new SimpleDateFormat("h:mm");
                    }
                }
                else{
                    if(isActivity24Hour){
                        sdf = new SimpleDateFormat("H:mm");
                    }
                    else{
                        sdf = new SimpleDateFormat("h:mm");
                    }
                }

                Date datetime = calendar.getTime();
                String s = sdf.format(datetime);

                c.drawText(s, x, y, mPaint);
                Rect rect = new Rect();
                // Bounds of the first three characters give the drawn height of the time digits;
                // the patterns always yield at least four characters, so index 3 is in range.
                mPaint.getTextBounds(s, 0, 3, rect);
                int heightDiff = rect.bottom-rect.top;

                if(isTextGlowShow) {

                    try {
                        // After the time is drawn, the shadow changes to a smaller radius, a
                        // 5-pixel horizontal shift and the background color for the smaller texts
                        // that follow.
                        mPaint.setShadowLayer(ClockLiveWallpaperService.this.textSize / 20, 5, 0, backgroundColor);
                    }
                    catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
				
				// Half the time's width; since the time is drawn centered at x, x + timeWidth is
				// its right edge, where the seconds and AM/PM start with left alignment.
				float timeWidth = mPaint.measureText(s)/2.0f;
				
				mPaint.setTextAlign(Paint.Align.LEFT);
                // Seconds, AM/PM, weekday and date all use one fifth of the clock font size.
                mPaint.setTextSize(ClockLiveWallpaperService.this.textSize/5);
                mPaint.setStyle(Paint.Style.FILL);

                mPaint.getTextBounds("00", 0, 2, rect);


                // Height of two digits at the small size; it serves as the line step for placing
                // the small texts.
                int textseconds = rect.bottom - rect.top ;

                if(isSecondsShow) {
                    SimpleDateFormat dateFormat0 = new SimpleDateFormat("ss");
                    // Drawn at the time's right edge with its baseline half a descent below the
                    // time's baseline.
                    c.drawText(dateFormat0.format(datetime), x + timeWidth, y + (mPaint.descent()/2), mPaint);
                }

                // The AM/PM marker appears only when the 12-hour preference is in effect, matching
                // the "h:mm" pattern chosen above.
                if(!isActivity24Hour) {

                    SimpleDateFormat dateFormat1 = new SimpleDateFormat(" a");

                    String amPm = dateFormat1.format(datetime);
                    // With the leading space, a two-letter marker such as " PM" is three
                    // characters long, so it is replaced by "AM" or "PM" from HOUR_OF_DAY (13:05
                    // gives "PM"); only a marker of at most one character is kept as formatted.
                    if(amPm.length()>2){
                        amPm = "AM";
                        if ( calendar.get(Calendar.HOUR_OF_DAY) >= 12){
                            amPm = "PM";
                        }
                    }
                    // y - heightDiff is the top of the time digits; adding one small line height
                    // puts the marker's baseline near that top, beside the upper right of the
                    // time.
                    c.drawText(amPm, x + timeWidth, y - heightDiff + textseconds  , mPaint);
                }

                if (isWeekShow) {
                    SimpleDateFormat dateFormat2 = new SimpleDateFormat("EEEE");
                    mPaint.setTextAlign(Paint.Align.CENTER);

                    // Centered above the time, two small line heights over the top of the digits.
                    c.drawText(dateFormat2.format(datetime), x, y - heightDiff -2*textseconds , mPaint);

                }

                if (isDateShow) {
                    
					DebugLog.log("dateFormatStr", "dateFormatStr="+dateFormatStr);
                    SimpleDateFormat dateFormat3 = new SimpleDateFormat(dateFormatStr);
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    // Centered below the time, three small line heights under its baseline.
                    c.drawText(dateFormat3.format(datetime), x,y+3*textseconds, mPaint);
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
        }

        /**
         * Starts true so the first frame with stars enabled builds the layers; onSurfaceChanged
         * and changed settings set it again.
         */
        private boolean needsRebuild = true;
        private Paint backgroundPaint = new Paint();
        private Paint starPaint = new Paint();
        
        
        
        
        
        private boolean  visible;
        private int      height;
        private int      width;
        /**
         * Used as the glow shadow color for the small clock texts.
         */
        private int      backgroundColor = ClockLiveWallpaperService.this.getResources().getColor(R.color.black);
        
        /**
         * Multiplier for the particle counts of the four star layers; set from PREF_STAR_AMOUNT in
         * the constructor.
         */
        private float    starAmount = 1.0f;

        private int      scrollOffset; // amount to shift stars by horizontally,
        // in pixels; corresponds to workspace position
        private int      travelWidth; // total # pixels we scroll through
        private int      scrollRange; // total # pixels we have to scroll

        /**
         * Set to 7, 5 or 3 from PREF_STAR_SIZE; computeTravel also uses it as the number of screen
         * widths the stars travel through.
         */
        private int      starSize = 7;
        /**
         * Subtracted from the surface height when the star layers are built, so their vertical
         * extent is 70 pixels short of the surface.
         */
        private int      yOffset = -70;
        private int      direction = 1; // 0 = left, 1 = right, 2 = random
        
        ClockLiveWallpaperService wallpaper;


        /**
         * The four layers built in drawFrame; null until the first rebuild.
         */
        private StarParticle[] stars;

        /**
         * Preview gets a single screen of travel and a scroll range of 1; otherwise, for width
         * 1080 and starSize 3, travelWidth is 3240 and scrollRange is 2160.
         */
        private void computeTravel() {
            if (isPreview()) {
                travelWidth = width;
                scrollRange = 1;
            } else { 	
                travelWidth = width * starSize;
                scrollRange = width * (starSize-1);
            }
        }



        /**
         * Clears the frame to the background paint, then moves each layer one step in the current
         * direction and draws it shifted by the home-screen scroll offset.
         */
        private void drawStars(Canvas c) {
            try {
                c.drawRect(0, 0, width, height, backgroundPaint);
                for (StarParticle s : stars) {
                    s.advance(direction);
                    s.drawDots(c, width, scrollOffset, starPaint);
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
        }

        /**
         * Builds one frame: rebuilds the star layers if needed, draws background, clock and
         * optional flares on a locked canvas, and always posts that canvas if one was obtained.
         */
        void drawFrame() {

            // The install time worked out here does not feed into anything drawn below.
            String sourceDir = wallpaper.getApplicationInfo().publicSourceDir;
            long installed = new File(sourceDir).lastModified();
            Calendar installed_date = Calendar.getInstance();
            installed_date.setTimeInMillis(installed);

            final SurfaceHolder holder = getSurfaceHolder();

            Canvas c = null;

            try {
                boolean isStarBackground = PrefsHelper.getBoolean(getApplicationContext(), "PREF_Star", true);
                backgroundPaint.setColor(PrefsHelper.getInt(getApplicationContext(), "PREF_BGCOLOR", Color.BLACK));
 
                // The rebuild only runs while stars are enabled, so a rebuild requested while they
                // are off waits until they are turned on.
                if (isStarBackground) {
                    if (needsRebuild) {
                        // Cleared before building so a failure part-way does not retry the rebuild
                        // on every frame.
                        needsRebuild = false;

                        computeTravel();
                        Canvas clearCanvas = null;
                        try {
                            // Blanks the surface in a separate lock and post before the layers are
                            // rebuilt; the frame's own canvas is locked later.
                            clearCanvas = holder.lockCanvas();
                            if (clearCanvas != null) {
                                clearCanvas.drawRect(0, 0, width, height, backgroundPaint);
                            }
                        } finally {
                            if (clearCanvas != null) {
                                holder.unlockCanvasAndPost(clearCanvas);
                            }
                        }

                        // Four layers, from small slow dots to large fast ones: with starAmount 1.0
                        // they add a dot once in 3, 5, 7 and 40 steps.
                        int n1 = Math.round(starAmount * 3.0f);
                        StarParticle s1 = new StarParticle(1.0f, 1.0f, n1, travelWidth, height + yOffset);
                        int n2 = Math.round(starAmount * 5.0f);
                        StarParticle s2 = new StarParticle(2.1f, 1.5f, n2, travelWidth, height + yOffset);
                        int n3 = Math.round(starAmount * 7.0f);
                        StarParticle s3 = new StarParticle(2.9f, 2.5f, n3, travelWidth, height + yOffset);
                        int n4 = Math.round(starAmount * 40.0f);
                        StarParticle s4 = new StarParticle(4.0f, 15.0f, n4, travelWidth, height + yOffset);
                        stars = new StarParticle[] { s1, s2, s3, s4 };

                        // Advances every layer twice the screen width in steps before the first
                        // frame, so the stars start already spread across the travel area.
                        int frames = 2 * width;
                        for (StarParticle s : stars) {
                            for (int i = 0; i < frames; i++) {
                                s.advance(direction);
                            }
                        }
                    }
                }

                // lockCanvas returns null when the surface is not ready, in which case nothing is
                // drawn and nothing is posted.
                c = holder.lockCanvas();
                if (c != null) {

                    if (isStarBackground) {
                        drawStars(c);
                    } else {
                        c.drawColor(backgroundPaint.getColor());

                    }

                    // Drawn after the background and before the flares, so flares appear on top of
                    // the clock.
                    drawClock(c);

                    if (PrefsHelper.getBoolean(getApplicationContext(), "PREF_Flare", true)) {
                        drawFlare(c);
                    }
                }
            }
            catch(Throwable ex){
                // a frame that fails to draw is skipped
            }
            finally {
                if (c != null) {
                    holder.unlockCanvasAndPost(c);
                }
            }
        }

        /**
         * Drawing happens first; removing pending callbacks before posting keeps at most one frame
         * queued, so calls from onOffsetsChanged or onVisibilityChanged do not start a second
         * loop. 40 ms gives about 25 frames per second.
         */
        void scheduleNextFrame() {
            drawFrame();
            handler.removeCallbacks(drawRunnable);
            // Once visible is false no further frame is posted and the loop ends.
            if (visible) {
                handler.postDelayed(drawRunnable, 40);
            }
        }

        @Override
        public final void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
            // Records in the service whether this engine is the preview, which onDestroy and
            // onOffsetsChanged consult when setting paused.
            wallpaper.previewMode = isPreview();
            wallpaper.paused = false;
        }
        

        @Override
        public void onDesiredSizeChanged(int desiredWidth, int desiredHeight) {
            super.onDesiredSizeChanged(desiredWidth, desiredHeight);
        }
		

        @Override
        public final void onDestroy() {
            super.onDestroy();
            // paused is set only for the preview engine here; onOffsetsChanged sets it for the
            // other engine.
            if (wallpaper.previewMode) {
                wallpaper.paused = true;
            }
            visible = false;
            handler.removeCallbacks(drawRunnable);
        }

        /**
         * xOffsetStart runs from 0 to 1 across the home-screen pages: 0.5 with a scrollRange of
         * 2160 gives a star shift of 1080 pixels; in preview the range of 1 limits the shift to 0
         * or 1.
         */
        public final void onOffsetsChanged(float xOffsetStart, float yOffset, float xStep, float stepY, int pixelX, int pixelY) {
            this.scrollOffset = Math.round(xOffsetStart * scrollRange);
            // pixelX is the target that drawFlare eases currentOffset toward.
            this.targetOffset = pixelX;
            // Draws immediately so the wallpaper follows the scroll without waiting for the next
            // timed frame.
            scheduleNextFrame();
            if (!wallpaper.previewMode) {
                wallpaper.paused = true;
            }
        }

        @Override
        public final void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            // Size is stored before anything else because computeTravel, drawStars and the sprite
            // setup below read these fields.
            this.width = width;
            this.height = height;
            needsRebuild = true;

            super.onSurfaceChanged(surfaceHolder, format, width, height);
            // A square surface matches neither test and keeps the previous orientation, initially
            // 0, which is portrait.
            if(width < height){
                orientation = ORIENTATION_PORTRAIT;
            }
            if(width > height){
            	orientation = ORIENTATION_LANDSCAPE;
            }			
            Random r = new Random();
            LinearInterpolator interpolator = new LinearInterpolator();
            // Builds three groups of 8, 6 and 6 flare sprites, each with a random start position
            // and an endless animation set; the lists are cleared first so a size change replaces
            // the sprites instead of adding to them.
            sprites1Count = 8;
            sprites2Count = 6;
            sprites3Count = 6;
            positions1 = new int[8][];
            positions2 = new int[6][];
            positions3 = new int[6][];
            surfacewidth = width;
            sprites1.clear();
            sprites2.clear();
            sprites3.clear();
            for (int i = 0; i < sprites1Count; i++) {

                // sign is -1 or +1 with equal chance and picks the direction across the screen.
                int sign = r.nextInt(2);
                if(sign == 0) sign = -1;

                // For width 1080 and sign +1, x goes from -1180 to 1130, so the sprite starts and
                // ends off-screen; sign -1 mirrors this. y moves from a random point below
                // height/3 toward a point near height/6.
                TranslateAnimation mTranslateAnimation = new TranslateAnimation(sign * (width * - 1 - 100), sign
                        * (width + 50), height / 3 + r.nextInt(height), height / 3 / 2 + r.nextInt(height) / 3);
                // For height 1920 each pass takes between 19200 ms and just under 153600 ms.
                mTranslateAnimation.setDuration(height * 10 + r.nextInt(height * 70));
                
                mTranslateAnimation.initialize(10, 10, 10, 10);
                mTranslateAnimation.setInterpolator(interpolator);
                mTranslateAnimation.setRepeatCount(Animation.INFINITE);

                // Per-sprite scale timing: ms2 is the grow time and ms the shrink time, each index
                // getting a longer cycle; where two blocks test the same index the later one sets
                // the value.
                int ms = 5000;
                int ms2 = 10000;
                if (i == 0) {
                    ms = 5000;
                    ms2 = 10000;
                }
                if (i == 1) {
                    ms = 6000;
                    ms2 = 12000;
                }
                if (i == 2) {
                    ms2 = 14000;
                    ms = 7000;
                }
                if (i == 3) {
                    ms2 = 16000;
                    ms = 8000;
                }
                if (i == 4) {
                    ms2 = 18000;
                    ms = 9000;
                }
                if (i == 5) {
                    ms2 = 20000;
                    ms = 10000;
                }
                if (i == 5) {
                    ms2 = 22000;
                    ms = 11000;
                }
                if (i == 6) {
                    ms2 = 24000;
                    ms = 12000;
                }
                if (i == 7) {
                    ms2 = 26000;
                    ms = ms2 / 2;
                }

                // Grows from nothing to double size around the absolute point (100, 100) over ms2.
                ScaleAnimation scaleAnim = new ScaleAnimation(0, 2, 0, 2, 100, 100);

                scaleAnim.setDuration(ms2);
                scaleAnim.setRepeatCount(Animation.INFINITE);

                // Shrinks back from double size to nothing over ms, starting ms after the set
                // begins.
                ScaleAnimation scaleAnim2 = new ScaleAnimation(2, 0, 2, 0, 100, 100);

                scaleAnim2.setDuration(ms);
                scaleAnim2.setStartOffset(ms);
                scaleAnim2.setRepeatCount(Animation.INFINITE);

                // false means each child keeps its own interpolator instead of sharing the set's.
                AnimationSet mAnimationSet = new AnimationSet(false);
                mAnimationSet.addAnimation(scaleAnim);
                mAnimationSet.addAnimation(scaleAnim2);
                mAnimationSet.addAnimation(mTranslateAnimation);

                // x is random within the surface width less 10, and y -30 places the sprite just
                // above the top edge; drawFlare translates to this point before drawing.
                positions1[i] = new int[] {r.nextInt(width - 10), -30};


                AnimatedSprite s = new AnimatedSprite(sprite1, mAnimationSet);
                sprites1.add(s);
                // Random delay of up to 30 ms per pixel of height, so the sprites do not start
                // together.
                mAnimationSet.setStartOffset(r.nextInt(height * 30));
                mAnimationSet.startNow();
            }
            // Same construction as the first group with the second drawable and a slightly shorter
            // maximum pass time; only indexes 0 to 5 occur with 6 sprites.
            for (int i = 0; i < sprites2Count; i++) {

                int sign = r.nextInt(2);
                if(sign == 0) sign = -1;

                TranslateAnimation mTranslateAnimation = new TranslateAnimation(sign * (width * - 1 - 100), sign
                        * (width + 50), height / 3 + r.nextInt(height), height / 3 / 2 + r.nextInt(height) / 3);
                mTranslateAnimation.setDuration(height * 10 + r.nextInt(height * 60));

                mTranslateAnimation.initialize(10, 10, 10, 10);
                mTranslateAnimation.setInterpolator(interpolator);
                mTranslateAnimation.setRepeatCount(Animation.INFINITE);

                int ms = 5500;
                int ms2 = 11000;
                if (i == 0) {
                    ms = 5500;
                    ms2 = 11000;
                }
                if (i == 1) {
                    ms = 6500;
                    ms2 = 13000;
                }
                if (i == 2) {
                    ms2 = 15000;
                    ms = 7500;
                }
                if (i == 3) {
                    ms2 = 17000;
                    ms = 8500;
                }
                if (i == 4) {
                    ms2 = 19000;
                    ms = 9500;
                }
                if (i == 5) {
                    ms2 = 21000;
                    ms = 10500;
                }
                if (i == 5) {
                    ms2 = 23000;
                    ms = 11500;
                }
                if (i == 6) {
                    ms2 = 25000;
                    ms = 12500;
                }
                if (i == 7) {
                    ms2 = 27000;
                    ms = ms2 / 2;
                }

                ScaleAnimation scaleAnim = new ScaleAnimation(0, 2, 0, 2, 100, 100);

                scaleAnim.setDuration(ms2);
                scaleAnim.setRepeatCount(Animation.INFINITE);

                ScaleAnimation scaleAnim2 = new ScaleAnimation(2, 0, 2, 0, 100, 100);

                scaleAnim2.setDuration(ms);
                scaleAnim2.setStartOffset(ms);
                scaleAnim2.setRepeatCount(Animation.INFINITE);

                AnimationSet mAnimationSet = new AnimationSet(false);
                mAnimationSet.addAnimation(scaleAnim);
                mAnimationSet.addAnimation(scaleAnim2);
                mAnimationSet.addAnimation(mTranslateAnimation);

                positions2[i] = new int[] {r.nextInt(width - 10), -30};
                AnimatedSprite s = new AnimatedSprite(sprite2, mAnimationSet);
                sprites2.add(s);
                mAnimationSet.setStartOffset(r.nextInt(height * 30));
                mAnimationSet.startNow();

            }
            // Same construction again with the third drawable and the same pass times as the
            // second group; only indexes 0 to 5 occur.
            for (int i = 0; i < sprites3Count; i++) {

                int sign = r.nextInt(2);
                if(sign == 0) sign = -1;

                TranslateAnimation mTranslateAnimation = new TranslateAnimation(sign * (width * - 1 - 100), sign
                        * (width + 50), height / 3 + r.nextInt(height), height / 3 / 2 + r.nextInt(height) / 3);
                mTranslateAnimation.setDuration(height * 10 + r.nextInt(height * 60));

                mTranslateAnimation.initialize(10, 10, 10, 10);
                mTranslateAnimation.setInterpolator(interpolator);
                mTranslateAnimation.setRepeatCount(Animation.INFINITE);

                int ms = 4500;
                int ms2 = 9000;
                if (i == 0) {
                    ms = 4500;
                    ms2 = 9000;
                }
                if (i == 1) {
                    ms = 5500;
                    ms2 = 11000;
                }
                if (i == 2) {
                    ms2 = 13000;
                    ms = 6500;
                }
                if (i == 3) {
                    ms2 = 15000;
                    ms = 7500;
                }
                if (i == 4) {
                    ms2 = 17000;
                    ms = 8500;
                }
                if (i == 5) {
                    ms2 = 19000;
                    ms = 95000;
                }
                if (i == 5) {
                    ms2 = 21000;
                    ms = 10500;
                }
                if (i == 6) {
                    ms2 = 23000;
                    ms = 11500;
                }
                if (i == 7) {
                    ms2 = 25000;
                    ms = ms2 / 2;
                }
                
                ScaleAnimation scaleAnim = new ScaleAnimation(0, 2, 0, 2, 100, 100);

                scaleAnim.setDuration(ms2);
                scaleAnim.setRepeatCount(Animation.INFINITE);

                ScaleAnimation scaleAnim2 = new ScaleAnimation(2, 0, 2, 0, 100, 100);

                scaleAnim2.setDuration(ms);
                scaleAnim2.setStartOffset(ms);
                scaleAnim2.setRepeatCount(Animation.INFINITE);

                AnimationSet mAnimationSet = new AnimationSet(false);
                mAnimationSet.addAnimation(scaleAnim);
                mAnimationSet.addAnimation(scaleAnim2);
                mAnimationSet.addAnimation(mTranslateAnimation);

                positions3[i] = new int[] {r.nextInt(width - 10), -30};
                AnimatedSprite s = new AnimatedSprite(sprite3, mAnimationSet);
                sprites3.add(s);
                mAnimationSet.setStartOffset(r.nextInt(height * 30));
                mAnimationSet.startNow();
                
            }
            // Starts the redraw loop with the new size; the first frame rebuilds the stars because
            // needsRebuild was set above.
            scheduleNextFrame();
        }

        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Clearing visible together with the pending callback stops the loop even if a frame
            // is already running.
            visible = false;
            handler.removeCallbacks(drawRunnable);
        }

        /**
         * Becoming visible draws at once and restarts the loop; becoming hidden drops the queued
         * frame, and scheduleNextFrame will not post another while visible is false.
         */
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                scheduleNextFrame();
            } else {
                handler.removeCallbacks(drawRunnable);
            }
        }
        
        float scale = 1.0f;

        /**
         * Selects which block of flare transforms runs; only 1 and 2 are tested.
         */
        private int flaremode = 1;
        /**
         * Defaults used before onSurfaceChanged; that method sets the counts to 8, 6 and 6 and
         * allocates the matching position arrays.
         */
        private int sprites1Count = 8;
        private int sprites2Count = 0;
        private int sprites3Count = 0;

        /**
         * Smoothed copy of targetOffset, moved a fifth of the way toward it each frame.
         */
        private float currentOffset;
        private float targetOffset;
        /**
         * Surface width from the last onSurfaceChanged, used in drawFlare's scale ratio.
         */
        private int surfacewidth;
        int scaledwidth = 1;
        int orientation;

        private final List sprites1;
        private final List sprites2;

        private final List sprites3;

        private final Drawable sprite1;
        private final Drawable sprite2;
        private final Drawable sprite3;

        private int[][] positions1;
        private int[][] positions2;
        private int[][] positions3;

        /**
         * Draws each flare sprite of the three groups at its stored position in portrait only;
         * every sprite is drawn inside its own save and restore so translations do not accumulate.
         */
        private void drawFlare(Canvas canvas) {

            try {
                // Eases toward the target: from 0 toward 500 the offset becomes 100, then 180,
                // then 244, and so on.
                currentOffset = currentOffset + (targetOffset - currentOffset) / 5.0f;

                // flares are only drawn in portrait
                if (orientation != ORIENTATION_PORTRAIT) {
                    if (orientation == ORIENTATION_LANDSCAPE) {
                        canvas.save();
                        canvas.restore();
                    }
                    return;
                }

                scaledwidth = canvas.getWidth();

                float floatsprite1 = 780.0f;
                float floatspriteLR = 800.0f;
                float floatspriteR = 480.0f;

                // surfacewidth normally equals the canvas width, giving a ratio of 1 and a scale
                // of 780 / 480 = 1.625, so scaledwidth becomes 1.625 times the canvas width.
                if (orientation == ORIENTATION_PORTRAIT)
                    scale = (float) (surfacewidth / (double) scaledwidth) * floatsprite1 / floatspriteR;

                if (orientation == ORIENTATION_LANDSCAPE)
                    scale = (float) (surfacewidth / (double) scaledwidth) * floatsprite1 / floatspriteLR;

                scaledwidth = (int) (canvas.getWidth() * scale);

                canvas.getWidth();
                int sw = scaledwidth * 5 / 90;
                  
                if (flaremode == 1) {
                    canvas.save();

                    canvas.translate(currentOffset * 4.0f / 20, 0.0f);
                    canvas.restore();
                    canvas.save();

                    canvas.translate((currentOffset * 6.0f / 20), scaledwidth * 23 / 100);
                    canvas.restore();
                } else if (flaremode == 2) {
                    canvas.save();

                }
                canvas.save();
                
                canvas.translate(currentOffset * 15.0f / 20, scaledwidth * 60 / 100);
                
                canvas.restore();
                // Loop bounds come from the count fields, which must match the sizes of the sprite
                // lists and position arrays built in onSurfaceChanged.
                for (int i = 0; i < sprites1Count; i++) {
                    Drawable sprite = (Drawable) sprites1.get(i);

                    canvas.save();

                    canvas.translate(positions1[i][0], positions1[i][1]);
                    sprite.draw(canvas);
                    canvas.restore();
                }

                for (int i = 0; i < sprites2Count; i++) {
                    Drawable sprite = (Drawable) sprites2.get(i);

                    canvas.save();

                    canvas.translate(positions2[i][0], positions2[i][1]);
                    sprite.draw(canvas);
                    canvas.restore();
                }

                for (int i = 0; i < sprites3Count; i++) {
                    Drawable sprite = (Drawable) sprites3.get(i);

                    canvas.save();

                    canvas.translate(positions3[i][0], positions3[i][1]);
                    sprite.draw(canvas);
                    canvas.restore();
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
            }

        }
    }

    /**
     * Values for the engine's orientation field; 0 is also the field's default, so an engine
     * counts as portrait until onSurfaceChanged decides otherwise.
     */
    final private static int ORIENTATION_PORTRAIT = 0;
    final private static int ORIENTATION_LANDSCAPE = 1;
}
