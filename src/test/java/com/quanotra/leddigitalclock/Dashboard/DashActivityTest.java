/*
 * Launches the dashboard through the launcher intent under Robolectric and checks each of its five
 * buttons. It covers their labels, the screens and system intents they start, the rate and
 * more-apps dialogs, the two-step share, the rate prompt on back, the banner slot online and
 * offline, and the web-store fallback. Dialogs are answered through Host.answer, which also checks
 * the title. Started activities are read from the shadow's queue.
 */
package com.quanotra.leddigitalclock.Dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.lwp.led.night.digital.clock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.AppActions;

@RunWith(RobolectricTestRunner.class)
public class DashActivityTest {

    private static final String PKG = "com.lwp.led.night.digital.clock";

    /**
     * Each button id names a container whose first child is the text view holding the label.
     */
    private static String label(Activity activity, int id) {
        return ((TextView) ((ViewGroup) activity.findViewById(id)).getChildAt(0)).getText().toString();
    }

    @Test
    public void launcherStartsDashboardWithFiveLabelledButtons() throws Exception {
        Activity dash = Host.launch();
        assertTrue(dash instanceof DashActivity);
        assertEquals("Settings", label(dash, R.id.txt_Setting));
        assertEquals("Set Wallpaper", label(dash, R.id.txt_Start));
        assertEquals("Rate", label(dash, R.id.txt_Rate));
        assertEquals("Share", label(dash, R.id.txt_share));
        assertEquals("More Apps", label(dash, R.id.txt_moreApp));
    }

    @Test
    public void settingsOpensSettingsScreen() throws Exception {
        Intent intent = Host.tap(Host.launch(), R.id.txt_Setting);
        assertEquals(SettingActivity2.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void startOpensLiveWallpaperChooserForThisService() throws Exception {
        Intent intent = Host.tap(Host.launch(), R.id.txt_Start);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        ComponentName service = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(new ComponentName(PKG, ClockLiveWallpaperService.class.getName()), service);
    }

    @Test
    public void rateDialogOpensStorePageOnOkAndOnlyClosesOnCancel() throws Exception {
        Activity dash = Host.launch();
        // Rate starts nothing by itself; it only opens the RATE dialog.
        assertNull(Host.tap(dash, R.id.txt_Rate));
        Intent store = Host.answer(dash, "RATE", AlertDialog.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + PKG), store.getData());

        Host.tap(dash, R.id.txt_Rate);
        // Cancel starts no activity and just closes the dialog.
        assertNull(Host.answer(dash, "RATE", AlertDialog.BUTTON_NEGATIVE));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void shareShowsProgressThenChooserWithStoreLink() throws Exception {
        Activity dash = Host.launch();
        dash.findViewById(R.id.txt_share).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Share first shows a progress dialog, and the chooser is not started until the main
        // looper runs on.
        assertNull(shadowOf(dash).getNextStartedActivity());

        // 200 ms of looper time is enough for the delayed step to close the progress dialog and
        // start the chooser.
        Host.idle(200);
        assertFalse(progress.isShowing());
        Intent chooser = shadowOf(dash).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + PKG));
    }

    @Test
    public void moreAppsDialogOpensPublisherListingOnOk() throws Exception {
        Activity dash = Host.launch();
        Host.tap(dash, R.id.txt_moreApp);
        Intent store = Host.answer(dash, "More Apps", AlertDialog.BUTTON_POSITIVE);
        // Only the scheme and host are checked, so the search query may change without breaking
        // this test.
        assertEquals("market", store.getData().getScheme());
        assertEquals("search", store.getData().getHost());
    }

    @Test
    public void backAsksToRateNoFinishesYesOpensRatePage() throws Exception {
        Activity dash = Host.launch();
        // Back does not finish at once; it opens a dialog titled Rate.
        dash.onBackPressed();
        Intent store = Host.answer(dash, "Rate", AlertDialog.BUTTON_POSITIVE);
        assertEquals(Uri.parse("market://details?id=" + PKG), store.getData());
        // Yes opens the store and keeps the dashboard open; only No finishes it.
        assertFalse(dash.isFinishing());

        dash.onBackPressed();
        Host.answer(dash, "Rate", AlertDialog.BUTTON_NEGATIVE);
        assertTrue(dash.isFinishing());
    }

    @Test
    public void onlineBannerReplacesPlaceholderOnceLoaded() throws Exception {
        // With no network set up, the shadow's default connected network makes AppActions.isOnline
        // true, so an ad view goes into the placeholder.
        FrameLayout placeholder = Host.launch().findViewById(R.id.fl_adplaceholder);
        assertEquals(1, placeholder.getChildCount());
        assertTrue(placeholder.getChildAt(0) instanceof AdView);
        // Once the ad view is in, no background is left on the placeholder.
        assertNull(placeholder.getBackground());
    }

    @Test
    public void offlineShowsPromoBannerAndRequestsNoAd() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes AppActions.isOnline return false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FrameLayout placeholder = Host.launch().findViewById(R.id.fl_adplaceholder);
        assertEquals(0, placeholder.getChildCount());
        // Offline, the promo drawable fills the placeholder and no child view is added.
        assertEquals(R.drawable.promo_banner, shadowOf(placeholder.getBackground()).getCreatedFromResId());
    }

    @Test
    public void storeLinkFallsBackToWebStoreWithoutStoreApp() throws Exception {
        Activity dash = Host.launch();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + PKG));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web-store URL resolves, to a made-up browser, so the fallback intent from
        // openStore is the one recorded.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);

        AppActions.openRatePage(dash, PKG);
        assertEquals(web.getData(), shadowOf(dash).getNextStartedActivity().getData());
    }
}
