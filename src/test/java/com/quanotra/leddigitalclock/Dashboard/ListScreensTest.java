/*
 * Opens the font and date-format screens from the settings screen and checks their lists. It
 * covers the rows shown, which row is framed, what a pick stores and toasts, and how picks on both
 * screens share one interstitial counter. Each screen is started the way settings starts it, for a
 * result, and is then built through Host.start.
 */
package com.quanotra.leddigitalclock.Dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.lwp.led.night.digital.clock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import app.dialog.AdCounter;
import app.dialog.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private Activity settings;

    @Before
    public void openSettings() throws Exception {
        // AdCounter.count is static and outlives each test, so it is zeroed before the screens are
        // opened.
        AdCounter.count = 0;
        settings = Host.openSettings();
    }

    /** Opens the screen as the settings row does. */
    private Activity open(int row) throws Exception {
        settings.findViewById(row).performClick();
        // Settings starts the screen for a result; the recorded intent is then built into a live
        // activity.
        return Host.start(shadowOf(settings).getNextStartedActivityForResult().intent);
    }

    private static ListView list(Activity screen) {
        return screen.findViewById(R.id.lv_Categories);
    }

    private static TextView text(ListView list, int row) {
        return list.getChildAt(row).findViewById(R.id.tv_category_name);
    }

    /** Checks that exactly the given row is framed and the others are white. */
    private static void assertFramed(ListView list, int framed) {
        // Only rows already laid out are checked, since the child count covers laid-out rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            Drawable background = list.getChildAt(i).findViewById(R.id.lin_main).getBackground();
            if (i == framed) {
                assertEquals(R.drawable.border_frame, shadowOf(background).getCreatedFromResId());
            } else {
                assertEquals(Color.WHITE, ((ColorDrawable) background).getColor());
            }
        }
    }

    private static void pick(Activity screen, int row) {
        ListView list = list(screen);
        // Passes the row as both position and id; the idle afterwards runs anything the click
        // posted.
        list.performItemClick(list.getChildAt(row), row, row);
        Host.idle(0);
    }

    @Test
    public void fontListShowsSixTypefacesWithTheFirstFramedByDefault() throws Exception {
        ListView list = list(open(R.id.lin_lay_FontActivity));
        assertEquals(6, list.getChildCount());
        Set<String> fonts = new HashSet<>();
        for (int i = 0; i < 6; i++) {
            assertEquals(app.getString(R.string.Text_Default), text(list, i).getText().toString());
            Typeface typeface = text(list, i).getTypeface();
            fonts.add(shadowOf(typeface).getFontDescription().getFamilyName());
        }
        // Six distinct family names show that each row loaded a different font file.
        assertEquals(6, fonts.size());
        // With nothing stored, the first row is the framed one.
        assertFramed(list, 0);
    }

    @Test
    public void fontPickStoresTheFileAndMovesTheFrame() throws Exception {
        Activity screen = open(R.id.lin_lay_FontActivity);
        pick(screen, 4);
        // Row 4 maps to f4.ttf, so the stored value is that row's font file.
        assertEquals("f4.ttf", PrefsHelper.getString(app, "PREF_TextStyle", null));
        assertFramed(list(screen), 4);
        assertEquals("Font style selected successfully", ShadowToast.getTextOfLatestToast());
        // A fresh screen reads the stored file back and frames the same row.
        assertFramed(list(open(R.id.lin_lay_FontActivity)), 4);
    }

    @Test
    public void dateListShowsTodayInEachPatternWithTheDefaultFramed() throws Exception {
        ListView list = list(open(R.id.lin_lay_dateFormatActivity));
        String[] patterns = app.getResources().getStringArray(R.array.array_date_format);
        assertEquals(patterns.length, list.getChildCount());
        for (int i = 0; i < patterns.length; i++) {
            // Each row formats the current date with its own pattern, so the expected text is
            // built the same way.
            assertEquals(new SimpleDateFormat(patterns[i]).format(new Date()), text(list, i).getText().toString());
        }
        // With nothing stored, the row whose pattern is dd/MMM/yyyy is framed.
        assertFramed(list, Arrays.asList(patterns).indexOf("dd/MMM/yyyy"));
    }

    @Test
    public void datePickStoresThePatternAndMovesTheFrame() throws Exception {
        Activity screen = open(R.id.lin_lay_dateFormatActivity);
        String[] patterns = app.getResources().getStringArray(R.array.array_date_format);
        pick(screen, 3);
        // The stored value is the raw pattern string, not the formatted date.
        assertEquals(patterns[3], PrefsHelper.getString(app, "Night Clock: PREF_DATEFORMAT", null));
        assertFramed(list(screen), 3);
        assertEquals("Date format selected successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyThirdPickAcrossScreensShowsTheInterstitial() throws Exception {
        // Two font picks count 1 and 2 without an ad. The third pick, on the date screen, makes 3
        // and shows the progress dialog, because the counter is shared.
        Activity fonts = open(R.id.lin_lay_FontActivity);
        pick(fonts, 1);
        pick(fonts, 2);
        assertEquals(2, AdCounter.count);
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Activity dates = open(R.id.lin_lay_dateFormatActivity);
        pick(dates, 1);
        assertEquals(3, AdCounter.count);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The progress dialog lasts 800 ms before the interstitial step closes it.
        Host.idle(800);
        assertFalse(progress.isShowing());

        // Counts 4 and 5 show nothing and 6 shows the dialog again, so the ad comes every third
        // counted pick.
        pick(fonts, 0);
        pick(fonts, 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        pick(fonts, 2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutALoadedInterstitialAPickStartsALoadAndIsNotCounted() throws Exception {
        int[] rows = { R.id.lin_lay_FontActivity, R.id.lin_lay_dateFormatActivity };
        for (int row : rows) {
            Activity screen = open(row);
            InterstitialAd fresh = new InterstitialAd(screen);
            Field field = screen.getClass().getDeclaredField("interstitialAd");
            field.setAccessible(true);
            // Swaps in a fresh, never-loaded interstitial through reflection on the private
            // interstitialAd field.
            field.set(screen, fresh);
            pick(screen, 1);
            // The pick only loads the ad. isLoaded being true afterwards shows that a load ran,
            // and the counter stays at 0.
            assertTrue("a load ran", fresh.isLoaded());
            assertEquals(0, AdCounter.count);
        }
    }

    @Test
    public void backClosesEachScreen() throws Exception {
        for (int row : new int[] { R.id.lin_lay_FontActivity, R.id.lin_lay_dateFormatActivity }) {
            Activity screen = open(row);
            // Back finishes each list screen directly, with no dialog.
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
        }
    }
}
