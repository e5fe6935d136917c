/*
 * Lets the user pick a date format. loadFormats turns each pattern from a string array resource
 * into an entry showing today's date in that pattern, marks the one matching the saved preference,
 * and pushes the list to the adapter. Tapping a row saves that pattern, reloads the list so the
 * frame moves, shows a message and may show an interstitial ad. A banner ad sits in its own
 * container, and Back simply finishes the activity.
 */
package com.quanotra.leddigitalclock.Dashboard;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.adapter.FontListAdapter;
import app.dialog.AdCounter;
import app.dialog.AppActions;
import app.dialog.PrefsHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lwp.led.night.digital.clock.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class DateFormatActivity extends BaseActivity {

    private ArrayList<DateFormatItem> formats = new ArrayList<DateFormatItem>();

    private FontListAdapter formatAdapter;

    private AdView adView;

    private InterstitialAd interstitialAd;

    private ListView formatList;

    private ProgressDialog progressDialog;
    private final Handler mHandler = new Handler();

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_format);
        prepareAction();
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Please wait while loading ads...");
        setupAds();
        formatList = findViewById(R.id.lv_Categories);
        prepareAction();
        // formatAdapter must be assigned before loadFormats, which calls setItems on it and would
        // otherwise throw a NullPointerException that it does not catch.
        formatAdapter = new FontListAdapter(this);
        formatList.setAdapter(formatAdapter);
        loadFormats();
        formatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    prepareAction();
                    // position indexes formats, which holds the same entries in the same order as
                    // the adapter because loadFormats fills both. The raw pattern is stored, not
                    // the rendered date text.
                    PrefsHelper.putString(DateFormatActivity.this, "Night Clock: PREF_DATEFORMAT",
                            formats.get(position).pattern);
                    // Reloading re-reads the preference, which is what moves the selected flag to
                    // the tapped row.
                    loadFormats();
                    prepareAction();
                    AppActions.showMessage(DateFormatActivity.this,
                            "Date format selected successfully");
                    showInterstitial();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        logEvent("Night Clock: DateFormatActivity");
    }

    /**
     * Each pattern is formatted with the current time in the default locale. The saved pattern
     * falls back to dd/MMM/yyyy when unset, and matching ignores letter case, so on first use the
     * entry equal to that default is framed.
     */
    private void loadFormats() {
        try {
            formats.clear();
            Calendar cal = Calendar.getInstance();
            String[] items = this.getResources().getStringArray(R.array.array_date_format);
            for (int i = 0; i < items.length; i++) {
                // A malformed pattern makes SimpleDateFormat throw IllegalArgumentException, which
                // the NotFoundException catch below does not stop.
                SimpleDateFormat sdf = new SimpleDateFormat(items[i]);
                Boolean isSelected = false;

                prepareAction();
                String format = PrefsHelper.getString(this, "Night Clock: PREF_DATEFORMAT",
                        "dd/MMM/yyyy");
                if (format.equalsIgnoreCase(items[i]))
                    isSelected = true;
                DateFormatItem item = new DateFormatItem(sdf.format(cal.getTime()), items[i],
                        isSelected);
                formats.add(item);
            }
            // The adapter copies formats, so clearing formats at the start of the next reload does
            // not empty the visible list before setItems runs again.
            formatAdapter.setItems(formats);
        } catch (Resources.NotFoundException e) {
        }

    }

    /**
     * The banner is added and requested even when offline. In that case the container is hidden,
     * and a successful load makes it visible again.
     */
    private void setupAds() {
        try {
            final LinearLayout adContainer = this.findViewById(R.id.layout);
            adView = new AdView(this);
            adView.setAdUnitId(this.getResources().getString(R.string.banner_ad_unit_id));
            adView.setAdSize(AdSize.g);
            prepareAction();
            adView.loadAd(buildAdRequest(DateFormatActivity.this));
            adContainer.addView(adView);
            prepareAction();
            boolean isOnline = AppActions.isOnline(DateFormatActivity.this);
            if (!isOnline)
                adContainer.setVisibility(View.GONE);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdLoaded() {
                    adContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdOpened() {
                }
            });
            prepareAction();
            interstitialAd = new InterstitialAd(DateFormatActivity.this);
            interstitialAd.setAdUnitId(DateFormatActivity.this.getResources().getString(R.string.int_ad_unit_id));
            // Reloading on close keeps a new interstitial ready for the next qualifying tap.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    loadInterstitialAd();
                }
            });
            loadInterstitialAd();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * AdCounter.count is a static field, so its value carries across instances, and it is only
     * bumped when an interstitial is loaded. The ad shows after an 800 ms progress dialog when the
     * new value is a multiple of 3: going from 2 to 3 shows it, while 3 to 4 and 4 to 5 do not.
     * When nothing is loaded, a load is requested and the counter is left alone.
     */
    private void showInterstitial() {
        try {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                AdCounter.count++;
                if (AdCounter.count % 3 == 0) {
                    progressDialog.show();
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            interstitialAd.show();
                        }
                    }, 800);
                }
            } else {
                loadInterstitialAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipping when a request is in progress or an ad is waiting avoids stacking requests. If
     * setupAds never created interstitialAd, the NullPointerException is caught and printed.
     */
    private void loadInterstitialAd() {
        try {
            if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
                prepareAction();
                interstitialAd.loadAd(buildAdRequest(DateFormatActivity.this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Dropping pending callbacks stops the 800 ms runnable from showing a dialog or ad after
        // destruction. Dismissing the progress dialog keeps its window from outliving the
        // activity.
        try {
            mHandler.removeCallbacksAndMessages(null);
            progressDialog.dismiss();
            if (adView != null)
                adView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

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
