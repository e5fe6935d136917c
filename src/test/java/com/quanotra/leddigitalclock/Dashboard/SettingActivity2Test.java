/*
 * Opens the settings screen from the dashboard and drives each control. It covers the icon
 * switches, the three radio groups and their ring animation, the colour pickers, the text-size
 * slider, the rows that start other screens or system intents, reset, and the shared interstitial
 * counter. Stored values are read back with PrefsHelper from the same settings file the screen
 * writes. A private field is reached through reflection to check or replace the interstitial.
 */
package com.quanotra.leddigitalclock.Dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.google.android.gms.ads.InterstitialAd;
import com.lwp.led.night.digital.clock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.dialog.AdCounter;
import app.dialog.PrefsHelper;
import checkbox.AnimatedCheckDrawable;
import checkbox.ColorInterpolator;
import material.RadioButton;
import material.Slider;

@RunWith(RobolectricTestRunner.class)
public class SettingActivity2Test {

    private final Context APP = RuntimeEnvironment.getApplication();

    private Activity settings;

    @Before
    public void openFromDashboard() throws Exception {
        // The counter is static and shared with other screens, so each test starts it at 0.
        AdCounter.count = 0;
        settings = Host.openSettings();
    }

    private boolean checked(int id) {
        return ((RadioButton) settings.findViewById(id)).isChecked();
    }

    /**
     * Colour swatches are plain ColorDrawable backgrounds, so their colour is read straight off
     * them.
     */
    private int swatch(int id) {
        return ((ColorDrawable) settings.findViewById(id).getBackground()).getColor();
    }

    private Field interstitial() throws Exception {
        Field field = SettingActivity2.class.getDeclaredField("interstitial");
        field.setAccessible(true);
        return field;
    }

    /**
     * Collects SeekBars depth first in child order, so the picker's sliders come back in the order
     * they were added.
     */
    private static List<SeekBar> seekBars(View view, List<SeekBar> found) {
        if (view instanceof SeekBar) {
            found.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                seekBars(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void eachSwitchFlipsItsSettingAndIconFromTheFirstTap() {
        // The three arrays are parallel: the switch id, its preference key and the default its
        // icon starts with.
        int[] ids = { R.id.switch_glow, R.id.switch_Hour, R.id.switch_Second, R.id.switch_date,
                R.id.switch_day_week, R.id.switch_flare, R.id.switch_star };
        String[] keys = { "PREF_TextGlow", "PREF_IS24HOUR", "PREF_IS_SECOND_SHOW", "PREF_IS_DATE_SHOW",
                "PREF_IS_DAYWEEK_SHOW", "PREF_Flare", "PREF_Star" };
        boolean[] defaults = { false, false, true, true, true, true, true };
        for (int i = 0; i < ids.length; i++) {
            View icon = settings.findViewById(ids[i]);
            // Before any tap, the icon's selected state already matches the default, so the first
            // tap flips it rather than just syncing it.
            assertEquals(keys[i], defaults[i], icon.isSelected());
            icon.performClick();
            // The fallback is the old value, so this passes only if the tap wrote the key.
            assertEquals(keys[i], !defaults[i], PrefsHelper.getBoolean(APP, keys[i], defaults[i]));
            assertEquals(keys[i], !defaults[i], icon.isSelected());
            icon.performClick();
            // Here the fallback is the opposite value, so the second tap must also have written
            // the key.
            assertEquals(keys[i], defaults[i], PrefsHelper.getBoolean(APP, keys[i], !defaults[i]));
            assertEquals(keys[i], defaults[i], icon.isSelected());
        }
    }

    @Test
    public void radiosShowDefaultsAndStoreTheTappedLabel() {
        int[][] groups = {
                { R.id.radio_star_amt_1, R.id.radio_star_amt_2, R.id.radio_star_amt_3 },
                { R.id.radio_star_size_1, R.id.radio_star_size_2, R.id.radio_star_size_3 },
                { R.id.radio_star_dir_1, R.id.radio_star_dir_2, R.id.radio_star_dir_3 } };
        String[] keys = { "PREF_STAR_AMOUNT", "PREF_STAR_SIZE", "PREF_DIRECTION" };
        String[][] labels = { { "Normal", "Few", "Lots" }, { "Normal", "Large", "Huge" }, { "Left", "Right", "Random" } };
        // The index of the radio checked by default in each group: Few, Normal and Right.
        int[] defaults = { 1, 0, 1 };
        for (int g = 0; g < groups.length; g++) {
            for (int i = 0; i < 3; i++) {
                assertEquals(keys[g] + i, i == defaults[g], checked(groups[g][i]));
            }
            // Tapping 2 and then 0 twice checks that re-tapping the checked radio still stores its
            // label and leaves only that radio checked.
            for (int tapped : new int[] { 2, 0, 0 }) {
                settings.findViewById(groups[g][tapped]).performClick();
                assertEquals(labels[g][tapped], PrefsHelper.getString(APP, keys[g], null));
                for (int i = 0; i < 3; i++) {
                    assertEquals(keys[g] + i, i == tapped, checked(groups[g][i]));
                }
            }
        }
    }

    @Test
    public void radioRingAnimatesOnACheckFlipUnlessSuspended() {
        RadioButton lots = settings.findViewById(R.id.radio_star_amt_3);
        AnimatedCheckDrawable ring = (AnimatedCheckDrawable) lots.getButtonDrawable();
        // Lets any start-up animation end, so the first check sees the ring idle.
        Host.idle(1000);
        assertFalse(ring.isRunning());
        lots.performClick();
        assertTrue(ring.isRunning());
        Host.idle(200);
        // The ring is still running after 200 ms and stopped by 500 ms, so the flip animation ends
        // between those times.
        assertTrue(ring.isRunning());
        Host.idle(300);
        assertFalse(ring.isRunning());
        lots.setChecked(true);
        // Checking a radio that is already checked is not a flip, so nothing starts.
        assertFalse("no flip, no animation", ring.isRunning());

        // Once suspended, the ring skips the animation even when a tap on another radio in the
        // group unchecks its own.
        ring.setSuspended(true);
        settings.findViewById(R.id.radio_star_amt_1).performClick();
        assertFalse(lots.isChecked());
        assertFalse(ring.isRunning());
    }

    @Test
    public void blendMixesEachChannel() {
        int from = Color.argb(0, 0, 100, 255);
        int to = Color.argb(255, 200, 100, 55);
        assertEquals(from, ColorInterpolator.blend(from, to, 0f));
        assertEquals(to, ColorInterpolator.blend(from, to, 1f));
        // Halfway: alpha 0 to 255 gives 127.5, rounded to 128; red 0 to 200 gives 100; green stays
        // 100; blue 255 to 55 gives 155.
        assertEquals(Color.argb(128, 100, 100, 155), ColorInterpolator.blend(from, to, 0.5f));
    }

    @Test
    public void colourPickersStartAtSavedColourAndSaveTheChoiceOpaque() {
        int[] rows = { R.id.lin_lay_textColor, R.id.lin_lay_bgColor };
        int[] swatches = { R.id.frame_text_color, R.id.frame_bg_color };
        String[] keys = { "PREF_TEXTCOLOR", "PREF_BGCOLOR" };
        // White text on a black background is the default pair the swatches show before any pick.
        int[] defaults = { Color.WHITE, Color.BLACK };
        for (int i = 0; i < 2; i++) {
            assertEquals(defaults[i], swatch(swatches[i]));
            settings.findViewById(rows[i]).performClick();
            AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
            List<SeekBar> channels = seekBars(picker.getWindow().getDecorView(), new ArrayList<>());
            assertEquals(3, channels.size());
            for (SeekBar channel : channels) {
                // White and black have equal channels, so the red value stands for all three start
                // positions.
                assertEquals(Color.red(defaults[i]), channel.getProgress());
            }
            channels.get(0).setProgress(200);
            channels.get(1).setProgress(100);
            channels.get(2).setProgress(50);
            // OK hands the rgb of the three sliders to the screen, which saves it and repaints the
            // swatch.
            picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Host.idle(0);
            assertEquals(Color.rgb(200, 100, 50), PrefsHelper.getInt(APP, keys[i], 0));
            assertEquals(Color.rgb(200, 100, 50), swatch(swatches[i]));
        }
    }

    @Test
    public void textSizeSliderShowsHalfTheMaximumAndStoresADrag() {
        Slider slider = settings.findViewById(R.id.slider_text_size);
        assertEquals(AdCounter.maxValue, slider.getMax());
        // The maximum is AdCounter.maxValue, 1080, and with nothing stored the slider shows half
        // of it, 540.
        assertEquals(AdCounter.maxValue / 2, slider.getProgress());

        long t = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f;
        float from = slider.getWidth() / 2f;
        // The drag ends on the last pixel inside the right padding, which maps to near the
        // maximum.
        float to = slider.getWidth() - slider.getPaddingRight() - 1;
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, y, 0));
        // The progress must be above 972, nine tenths of 1080, which allows for rounding of the
        // touch position.
        assertTrue(slider.getProgress() > AdCounter.maxValue * 9 / 10);
        // The drag came from the user, so the position listener stored the new progress.
        assertEquals(slider.getProgress(), PrefsHelper.getInt(APP, "PREF_TextSize", -1));
    }

    @Test
    public void rowsOpenScreensChooserAndStoreLinks() {
        int[] rows = { R.id.lin_lay_FontActivity, R.id.lin_lay_dateFormatActivity };
        Class<?>[] screens = { FontStyleActivity.class, DateFormatActivity.class };
        for (int i = 0; i < 2; i++) {
            settings.findViewById(rows[i]).performClick();
            ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
            assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
            // Both list screens are started for a result with request code 10101.
            assertEquals(10101, started.requestCode);
        }

        // The wallpaper row starts the live wallpaper chooser aimed at this app's service.
        Intent chooser = Host.tap(settings, R.id.lin_lay_setWalllpaper);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(APP, ClockLiveWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // The rate, more-apps and share links behave here as they do on the dashboard.
        Host.tap(settings, R.id.txt_Rate);
        assertEquals("market://details?id=" + APP.getPackageName(),
                Host.answer(settings, "RATE", AlertDialog.BUTTON_POSITIVE).getDataString());
        Host.tap(settings, R.id.txt_moreApp);
        assertEquals("market", Host.answer(settings, "More Apps", AlertDialog.BUTTON_POSITIVE).getScheme());
        Intent share = Host.tap(settings, R.id.txt_share);
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + APP.getPackageName()));
    }

    @Test
    public void resetRemovesEverySettingAndShowsDefaults() {
        settings.findViewById(R.id.switch_glow).performClick();
        settings.findViewById(R.id.switch_star).performClick();
        settings.findViewById(R.id.radio_star_dir_3).performClick();
        PrefsHelper.putInt(APP, "PREF_TEXTCOLOR", Color.RED);
        PrefsHelper.putString(APP, "PREF_TextStyle", "f3.ttf");
        PrefsHelper.putString(APP, "Night Clock: PREF_DATEFORMAT", "yyyy-MM-dd");

        settings.findViewById(R.id.txt_reset).performClick();
        // Reset leaves the file empty instead of writing defaults back, so every value falls back
        // to its code default.
        assertTrue(APP.getSharedPreferences("settings", Context.MODE_PRIVATE).getAll().isEmpty());
        assertFalse(settings.findViewById(R.id.switch_glow).isSelected());
        assertTrue(settings.findViewById(R.id.switch_star).isSelected());
        // Direction falls back to Right, the second radio, which is its default.
        assertTrue(checked(R.id.radio_star_dir_2));
        assertFalse(checked(R.id.radio_star_dir_3));
        assertEquals(Color.WHITE, swatch(R.id.frame_text_color));
        assertEquals("Reset successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everySixthCountedActionShowsTheLoadedInterstitial() throws Exception {
        InterstitialAd ad = (InterstitialAd) interstitial().get(settings);
        // The screen's interstitial is loaded before any tap, so taps are counted.
        assertTrue(ad.isLoaded());
        View glow = settings.findViewById(R.id.switch_glow);
        for (int i = 0; i < 5; i++) {
            glow.performClick();
        }
        assertEquals(5, AdCounter.count);
        // Five counted taps show nothing; either no dialog or a closed one passes.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        glow.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The progress dialog stays for 799 ms, and the ad has not been shown yet.
        Host.idle(799);
        assertTrue(progress.isShowing());
        assertTrue(ad.isLoaded());
        // Running the next queued task ends the delay: the dialog closes, the ad is shown and a
        // new load starts. As a result, isLoaded turns false while isLoading is true.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(progress.isShowing());
        assertFalse("shown, then a new load started", ad.isLoaded());
        assertTrue(ad.isLoading());
    }

    @Test
    public void resetShowsTheInterstitialAtOnce() throws Exception {
        settings.findViewById(R.id.txt_reset).performClick();
        // Reset leaves the counter at 6 even from 0, so the ad shows at once rather than after
        // more taps.
        assertEquals(6, AdCounter.count);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutALoadedInterstitialATapStartsALoadAndIsNotCounted() throws Exception {
        InterstitialAd fresh = new InterstitialAd(settings);
        // An unloaded interstitial replaces the screen's own one through reflection.
        interstitial().set(settings, fresh);
        settings.findViewById(R.id.switch_glow).performClick();
        // The tap starts a load instead of counting, so the counter stays at 0.
        assertTrue(fresh.isLoading());
        assertEquals(0, AdCounter.count);
    }
}
