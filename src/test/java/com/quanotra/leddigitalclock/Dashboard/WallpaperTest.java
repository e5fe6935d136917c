/*
 * Robolectric tests of the live wallpaper and its star and sprite parts. Each test runs the engine
 * from Host.showWallpaper on a 360x640 surface, whose posted frames the WallpaperHost shadows
 * keep. Tests change settings through PrefsHelper, force a frame with onOffsetsChanged, and
 * compare frames pixel by pixel with diff, count and shiftedMatches. Frames are only drawn on
 * demand after showStill hides the engine, so the running loop cannot post between two frames
 * being compared.
 */
package com.quanotra.leddigitalclock.Dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Calendar;

import app.dialog.PrefsHelper;

/**
 * The two shadows send lockCanvas and unlockCanvasAndPost to WallpaperHost, which keeps the last
 * frame and counts posts, and make isPreview return WallpaperHost.preview.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { WallpaperHost.Surface.class, WallpaperHost.Engine.class })
public class WallpaperTest {

    private final Context app = RuntimeEnvironment.getApplication();

    // Replaced on every showStill, so later redraws use the wallpaper shown last.
    private WallpaperService.Engine engine;

    @Before
    public void smallSurface() {
        // reset clears the kept frame, the post count and the preview flag but not the size, so
        // the size is set here for every test; blank() and the pixel thresholds below assume
        // 360x640, which is 230,400 pixels.
        WallpaperHost.reset();
        WallpaperHost.width = 360;
        WallpaperHost.height = 640;
    }

    /** Shows the wallpaper and stops its loop, so each frame is drawn on demand. */
    private void showStill() {
        engine = Host.showWallpaper();
        // The first test shows that a hidden engine posts nothing on its own, yet still posts one
        // frame for each offset change.
        engine.onVisibilityChanged(false);
    }

    /** Draws one frame at once, as a home-screen scroll does, and returns it. */
    private Bitmap redraw() {
        // Lock makes a new bitmap each time, so the returned frame is that one call's frame.
        engine.onOffsetsChanged(0, 0, 0, 0, 0, 0);
        return WallpaperHost.lastFrame;
    }

    private static int[] pixels(Bitmap frame) {
        int[] px = new int[frame.getWidth() * frame.getHeight()];
        // A stride of the width gives row-major order: pixel (x, y) is at index y * width + x.
        frame.getPixels(px, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        return px;
    }

    /** The box around the pixels where two frames differ, or null. */
    private static Rect diff(Bitmap a, Bitmap b) {
        int[] pa = pixels(a);
        int[] pb = pixels(b);
        Rect box = null;
        // Both frames must be the same size, as they are indexed with the same i.
        for (int i = 0; i < pa.length; i++) {
            if (pa[i] != pb[i]) {
                int x = i % a.getWidth();
                int y = i / a.getWidth();
                // The first differing pixel seeds a 1x1 box that union then grows, with right and
                // bottom exclusive: differences at (3,5) and (10,2) give Rect(3,2,11,6).
                if (box == null) {
                    box = new Rect(x, y, x + 1, y + 1);
                }
                box.union(x, y, x + 1, y + 1);
            }
        }
        // Null means the frames are identical; tests that expect a change use the box directly.
        return box;
    }

    private static int count(Bitmap frame, int color) {
        int n = 0;
        for (int p : pixels(frame)) {
            // An exact ARGB match, so anti-aliased edge pixels of other shades are not counted.
            n += p == color ? 1 : 0;
        }
        return n;
    }

    /** Bright pixels of frame a that stand dx further right, bright, in frame b. */
    private static int shiftedMatches(Bitmap a, Bitmap b, int dx) {
        int[] pa = pixels(a);
        int[] pb = pixels(b);
        int w = a.getWidth();
        int n = 0;
        for (int i = 0; i < pa.length; i++) {
            int x = i % w + dx;
            // The x bounds keep i + dx in the same row, so nothing wraps to the next line; a red
            // channel above 200 counts as bright.
            if (x >= 0 && x < w && Color.red(pa[i]) > 200 && Color.red(pb[i + dx]) > 200) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void framesComeEvery40msWhileVisibleAndStopWhenHiddenOrGone() {
        engine = Host.showWallpaper();
        // The first idle lets the first frame post, so the 400 ms that follow hold exactly 400 /
        // 40 = 10 posts.
        Host.idle(1);
        int posts = WallpaperHost.posts;
        Host.idle(400);
        assertEquals(10, WallpaperHost.posts - posts);

        engine.onVisibilityChanged(false);
        posts = WallpaperHost.posts;
        Host.idle(400);
        assertEquals(posts, WallpaperHost.posts);
        // Hidden, the loop stays stopped, but one offset change still draws exactly one frame.
        engine.onOffsetsChanged(0.5f, 0, 0, 0, 0, 0);
        assertEquals(posts + 1, WallpaperHost.posts);

        engine.onVisibilityChanged(true);
        // Destroying the surface stops the loop even while the engine is visible.
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        posts = WallpaperHost.posts;
        Host.idle(400);
        assertEquals(posts, WallpaperHost.posts);

        engine.onVisibilityChanged(true);
        engine.onDestroy();
        posts = WallpaperHost.posts;
        Host.idle(400);
        assertEquals(posts, WallpaperHost.posts);
    }

    /** A plain background and a clock that fits the small surface, away from a minute's end. */
    private void clockOnly() throws InterruptedException {
        // No stars or flares and no seconds, so only the clock's text differs from frame to frame.
        PrefsHelper.putBoolean(app, "PREF_Star", false);
        PrefsHelper.putBoolean(app, "PREF_Flare", false);
        PrefsHelper.putInt(app, "PREF_TextSize", 250);
        PrefsHelper.putBoolean(app, "PREF_IS_SECOND_SHOW", false);
        // Waits up to five seconds so that the minute cannot roll over between frames that are
        // compared.
        while (Calendar.getInstance().get(Calendar.SECOND) >= 55) {
            Thread.sleep(250);
        }
    }

    private static Bitmap blank() {
        Bitmap blank = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        // Diffing a frame against it boxes every pixel that is not opaque black.
        blank.eraseColor(Color.BLACK);
        return blank;
    }

    @Test
    public void clockIsDrawnCentredAndFollowsItsSettings() throws Exception {
        clockOnly();
        PrefsHelper.putInt(app, "PREF_TEXTCOLOR", Color.RED);
        showStill();
        Bitmap base = redraw().copy(Bitmap.Config.ARGB_8888, false);
        assertTrue(count(base, Color.RED) > 500);
        Rect text = diff(base, blank());
        // The text box must centre within 40 px of (180, 320), the middle of the surface.
        assertEquals(180, text.centerX(), 40);
        assertEquals(320, text.centerY(), 40);

        PrefsHelper.putBoolean(app, "PREF_IS_SECOND_SHOW", true);
        // Seconds add pixels only right of the centre line. Hiding the day of the week changes
        // pixels only above the middle, and hiding the date changes pixels only below it.
        assertTrue(diff(base, redraw()).left > 180);
        PrefsHelper.putBoolean(app, "PREF_IS_SECOND_SHOW", false);
        PrefsHelper.putBoolean(app, "PREF_IS_DAYWEEK_SHOW", false);
        assertTrue(diff(base, redraw()).bottom < 320);
        PrefsHelper.putBoolean(app, "PREF_IS_DAYWEEK_SHOW", true);
        PrefsHelper.putBoolean(app, "PREF_IS_DATE_SHOW", false);
        assertTrue(diff(base, redraw()).top > 320);
        PrefsHelper.putBoolean(app, "PREF_IS_DATE_SHOW", true);
        // With every setting back, the frame matches the base frame exactly.
        assertNull(diff(base, redraw()));

        PrefsHelper.putBoolean(app, "PREF_TextGlow", true);
        // Glow spreads pixels left of the plain text box.
        assertTrue(diff(base, redraw()).left < text.left);
        PrefsHelper.putBoolean(app, "PREF_TextGlow", false);
        PrefsHelper.putString(app, "PREF_TextStyle", "f4.ttf");
        assertNotNull(diff(base, redraw()));
        PrefsHelper.putString(app, "PREF_TextStyle", "f0.ttf");
        PrefsHelper.putInt(app, "PREF_TextSize", 150);
        // A smaller text size gives a narrower box than size 250.
        assertTrue(diff(redraw(), blank()).width() < text.width());
    }

    @Test
    public void twentyFourHoursDropsTheMarkerAndChangesOnlyAfternoonHours() throws Exception {
        clockOnly();
        showStill();
        Bitmap twelve = redraw().copy(Bitmap.Config.ARGB_8888, false);
        PrefsHelper.putBoolean(app, "PREF_IS24HOUR", true);
        Rect changed = diff(twelve, redraw());
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // For hours 1 to 12, both forms show the same digits and only the marker right of centre
        // changes. At 15, for example, "3" becomes "15", so the change reaches left of x = 180.
        boolean sameDigits = hour >= 1 && hour <= 12;
        assertEquals("only the marker right of the time at " + hour, sameDigits, changed.left > 180);
    }

    @Test
    public void backgroundIsTheChosenColourWithAndWithoutStars() {
        int blue = Color.rgb(0, 0, 160);
        PrefsHelper.putInt(app, "PREF_BGCOLOR", blue);
        PrefsHelper.putBoolean(app, "PREF_Flare", false);
        PrefsHelper.putBoolean(app, "PREF_Star", false);
        // Text in the background colour is invisible, so nearly all pixels match: more than
        // 360*630, which leaves 3,600 for anti-aliased edges.
        PrefsHelper.putInt(app, "PREF_TEXTCOLOR", blue);
        showStill();
        Bitmap plain = redraw();
        assertEquals(blue, plain.getPixel(0, 0));
        int plainCount = count(plain, blue);
        assertTrue(plainCount > 360 * 630);

        PrefsHelper.putBoolean(app, "PREF_Star", true);
        PrefsHelper.putString(app, "PREF_STAR_AMOUNT", "Lots");
        // Shown again after the star settings change, before the frame is counted.
        showStill();
        int starsCount = count(redraw(), blue);
        assertTrue(starsCount > 360 * 600);
        // Stars cover more than 100 pixels but fewer than 230,400 - 216,000 = 14,400.
        assertTrue(plainCount - starsCount > 100);
    }

    @Test
    public void starsMoveInTheChosenDirectionWithMoreForLots() {
        PrefsHelper.putBoolean(app, "PREF_Flare", false);
        // Black text keeps the clock out of the bright-pixel counts, so only stars are matched.
        PrefsHelper.putInt(app, "PREF_TEXTCOLOR", Color.BLACK);
        for (String direction : new String[] { "Right", "Left" }) {
            PrefsHelper.putString(app, "PREF_DIRECTION", direction);
            showStill();
            Bitmap first = redraw().copy(Bitmap.Config.ARGB_8888, false);
            Bitmap next = redraw();
            int right = 0;
            int left = 0;
            // Matches for shifts of 1 to 3 px are summed each way, and the chosen direction must
            // have more than twice as many as the other.
            for (int dx = 1; dx <= 3; dx++) {
                right += shiftedMatches(first, next, dx);
                left += shiftedMatches(first, next, -dx);
            }
            assertTrue(direction + " " + right + " " + left, direction.equals("Right") ? right > 2 * left : left > 2 * right);
        }
        PrefsHelper.putString(app, "PREF_DIRECTION", "Right");
        int[] lit = new int[2];
        String[] amounts = { "Lots", "Few" };
        for (int i = 0; i < 2; i++) {
            PrefsHelper.putString(app, "PREF_STAR_AMOUNT", amounts[i]);
            showStill();
            // Lit pixels are all those that are not black.
            lit[i] = 360 * 640 - count(redraw(), Color.BLACK);
        }
        assertTrue(lit[0] + " " + lit[1], lit[0] > 5 * lit[1]);
    }

    @Test
    public void flaresAppearOverTimeOnlyWhenOn() {
        int[] sprites = { Color.rgb(255, 235, 59), Color.rgb(0, 229, 255), Color.rgb(255, 64, 129) };
        for (boolean on : new boolean[] { true, false }) {
            PrefsHelper.putBoolean(app, "PREF_Flare", on);
            showStill();
            int seen = 0;
            for (int step = 0; step < 30; step++) {
                // 30 steps of 2 s advance the clock by 60 s, and each step counts the pixels in
                // the three sprite colours.
                ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
                Bitmap frame = redraw();
                for (int color : sprites) {
                    seen += count(frame, color);
                }
            }
            assertEquals(on, seen > 0);
        }
    }

    /**
     * The left edges of the dots a layer draws in the window [offset, offset + 100); each dot must
     * lie inside the layer's 50 px height.
     */
    private static List<Float> drawn(StarParticle layer, int offset) {
        List<Float> lefts = new ArrayList<>();
        // The Canvas subclass records each dot's left edge instead of drawing it, and checks the
        // dot's top as it goes.
        layer.drawDots(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                assertTrue("top " + top, top >= 0 && top < 50);
                lefts.add(left);
            }
        }, 100, offset, new Paint());
        return lefts;
    }

    @Test
    public void rightwardDotsEnterAtTheLeftEdgeAndAreRecycledPastTheRight() {
        StarParticle layer = new StarParticle(2, 10, 1, 100, 50);
        layer.advance(1);
        // After one rightward advance, one dot stands at 10. After 51 advances, dots fill 10 to 90
        // in the first window, and the second window holds 0 and 10.
        assertEquals(List.of(10f), drawn(layer, 0));
        for (int i = 0; i < 50; i++) {
            layer.advance(1);
        }
        List<Float> left = drawn(layer, 0);
        List<Float> right = drawn(layer, 100);
        left.sort(null);
        right.sort(null);
        assertEquals(List.of(10f, 20f, 30f, 40f, 50f, 60f, 70f, 80f, 90f), left);
        assertEquals(List.of(0f, 10f), right);
    }

    @Test
    public void leftwardDotsAreParkedFirstThenEnterAtTheRightEdge() {
        StarParticle layer = new StarParticle(2, 10, 1, 100, 50);
        layer.advance(0);
        // The first leftward advance draws nothing. The second draws one dot at 90, and after that
        // dots stay on multiples of 10 within 0 to 90 and never reach the second window.
        assertTrue(drawn(layer, 0).isEmpty());
        layer.advance(0);
        assertEquals(List.of(90f), drawn(layer, 0));
        for (int i = 0; i < 50; i++) {
            layer.advance(0);
        }
        for (float x : drawn(layer, 0)) {
            assertTrue(x >= 0 && x <= 90 && x % 10 == 0);
        }
        assertTrue(drawn(layer, 100).isEmpty());
    }

    @Test
    public void spriteDrawsWhereItsAnimationIsAtTheCurrentTime() {
        ColorDrawable dot = new ColorDrawable(Color.RED);
        dot.setBounds(0, 0, 10, 10);
        AnimationSet set = new AnimationSet(false);
        TranslateAnimation move = new TranslateAnimation(0, 100, 0, 0);
        move.setDuration(1000);
        move.initialize(10, 10, 10, 10);
        set.addAnimation(move);
        ScaleAnimation grow = new ScaleAnimation(1, 3, 1, 3, 0, 0);
        grow.setDuration(1000);
        set.addAnimation(grow);
        // Starts at the current clock, so the 500 ms advance below puts both animations at their
        // halfway point.
        set.startNow();
        AnimatedSprite sprite = new AnimatedSprite(dot, set);
        Bitmap start = blank();
        sprite.draw(new Canvas(start));
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        Bitmap half = blank();
        sprite.draw(new Canvas(half));
        assertEquals(new Rect(0, 0, 10, 10), diff(start, blank()));
        // Halfway, the move is at 50 px and the scale at 2x; the move is scaled too, so the left
        // edge is at 100 and the 10 px dot spans 20 px.
        assertEquals(new Rect(100, 0, 120, 20), diff(half, blank()));
    }
}
