/*
 * Runs the app's home screen. onCreate sets the layout, wires five buttons to one shared click
 * listener, and sets up a banner ad that is requested only when online, with a promo image shown
 * otherwise. Each button opens another screen, opens the live wallpaper picker, or shows a dialog.
 * Back always shows the exit prompt instead of leaving. The ad view is paused, resumed and
 * destroyed along with the activity.
 */
package com.quanotra.leddigitalclock.Dashboard;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.dialog.AppActions;
import app.dialog.AppDialogs;
import app.dialog.ExitDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lwp.led.night.digital.clock.R;

public class DashActivity extends BaseActivity {
    private AdView adView;

    private ProgressDialog progressDialog;

    private ExitDialog exitDialog;

    private LinearLayout moreAppsButton;

    private LinearLayout rateButton;

    private LinearLayout startButton;

    private LinearLayout shareButton;

    private LinearLayout settingsButton;

    public DashActivity() {
        exitDialog = new ExitDialog();
    }

    /**
     * Catches only Resources.NotFoundException; any other exception thrown here reaches onCreate.
     */
    private void setupAds() {
        try {
            final FrameLayout adPlaceholder = this.findViewById(R.id.fl_adplaceholder);
            adView = new AdView(this);
            adView.setAdUnitId(this.getResources().getString(R.string.banner_ad_unit_id));
            adView.setAdSize(new AdSize(-1, 250));
            prepareAction();
            boolean isOnline = AppActions.isOnline(DashActivity.this);
            // When offline, no request is made and the placeholder just shows the promo image. The
            // banner appears only after onAdLoaded adds it.
            if (isOnline) {
                prepareAction();
                adView.loadAd(buildAdRequest(DashActivity.this));
            } else
                adPlaceholder.setBackgroundResource(R.drawable.promo_banner);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdLoaded() {
                    try {
                        // Clearing the placeholder first removes the promo or an earlier copy of
                        // adView. That way, when another load succeeds, addView never gets a view
                        // that still has a parent, which Android rejects.
                        adPlaceholder.removeAllViews();
                    } catch (Exception e) {
                    }
                    adPlaceholder.addView(adView);
                }

                @Override
                public void onAdOpened() {
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the system to preview ClockLiveWallpaperService. If no app handles the intent, the
     * exception is printed and nothing opens.
     */
    private void openLiveWallpaperPicker() {
        try {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            prepareAction();
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(DashActivity.this,
                    ClockLiveWallpaperService.class));
            DashActivity.this.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, because findViewById would return null and setOnClickListener
     * would then throw. The progress dialog is only created here; the share action shows it.
     */
    private void setupViews() {
        prepareAction();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setTitle("Loading");
        moreAppsButton = findViewById(R.id.txt_moreApp);
        rateButton = findViewById(R.id.txt_Rate);
        startButton = findViewById(R.id.txt_Start);
        shareButton = findViewById(R.id.txt_share);
        settingsButton = findViewById(R.id.txt_Setting);
        moreAppsButton.setOnClickListener(clickListener);
        rateButton.setOnClickListener(clickListener);
        startButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        settingsButton.setOnClickListener(clickListener);
    }

    /**
     * Tells buttons apart by identity against the stored fields. The checks are separate ifs, but
     * the five views are distinct, so at most one matches a click.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == settingsButton) {
                try {
                    prepareAction();
                    Intent intent = new Intent(DashActivity.this, SettingActivity2.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    DashActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (view == startButton) {
                openLiveWallpaperPicker();
            }

            if (view == rateButton) {
                logEvent("Night Clock: Rate");
                AppDialogs appDialogs = new AppDialogs();
                prepareAction();
                appDialogs.showRateDialog(DashActivity.this, getPackageName());
            }

            if (view == shareButton) {
                logEvent("Night Clock: Share");
                // The progress dialog shows for 200 ms before the share action. The Handler is
                // created on the UI thread inside onClick, so the runnable runs on that thread
                // too.
                progressDialog.show();
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                        prepareAction();
                        AppActions.shareApp(DashActivity.this, getPackageName());
                    }
                }, 200);
            }

            if (view == moreAppsButton) {
                logEvent("Night Clock: MoreApp");
                AppDialogs appDialogs = new AppDialogs();
                prepareAction();
                appDialogs.showMoreAppsDialog(DashActivity.this);
            }
        }
    };

    /**
     * super.onBackPressed is never called, so Back only opens the exit prompt. Leaving happens
     * through its No button, since finishOnNo is true here.
     */
    @Override
    public void onBackPressed() {
        prepareAction();
        exitDialog.showExitDialog(this, "Rate", "Would you like to give rate this app before exit?", true);
    }

    /**
     * Order matters: the layout must exist before setupViews and setupAds look up their views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash);
        setupViews();
        setupAds();
        logEvent("Night Clock: DashActivity");
    }

    @Override
    public void onDestroy() {
        try {
            if (adView != null)
                adView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * The null checks cover an adView that was never created. Pausing happens before super.onPause
     * and resuming after super.onResume, mirroring each other.
     */
    @Override
    public void onPause() {
        try {
            if (adView != null)
                adView.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {

            if (adView != null)
                adView.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
