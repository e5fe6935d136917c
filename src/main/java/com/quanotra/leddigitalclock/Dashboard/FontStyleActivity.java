/*
 * Screen for picking one of six bundled fonts, f0.ttf to f5.ttf, stored under the PREF_TextStyle
 * preference. onCreate builds the progress dialog, the ads and then the list, and the click
 * handler relies on the adapter and the dialog existing. Each tap stores the picked file, rebuilds
 * the list so the selection mark moves, shows a message and may show an interstitial. Lifecycle
 * callbacks pass pause, resume and destroy on to the banner.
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

import app.adapter.TypefaceListAdapter;
import app.dialog.AdCounter;
import app.dialog.AppActions;
import app.dialog.PrefsHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lwp.led.night.digital.clock.R;

import java.util.ArrayList;

public class FontStyleActivity extends BaseActivity
{

    private ListView fontListView;
    private TypefaceListAdapter fontAdapter;
    private ProgressDialog progressDialog;
    private final Handler handler = new Handler();
    private AdView adView;
    private InterstitialAd interstitialAd;
    private ArrayList<FontItem> fonts = new ArrayList<FontItem>();

    /**
     * Rebuilds the same list in place and hands it to the adapter again, so fontAdapter must exist
     * first.
     */
    private void populateFontList()
    {
        try
        {
            fonts.clear();

            for (int i = 0; i < 6; i++)
            {
                // The stored name, f0.ttf by default, is compared ignoring case, so at most one of
                // the six distinct names is marked selected.
                Boolean select = PrefsHelper.getString(getActivity(), "PREF_TextStyle", "f0.ttf").equalsIgnoreCase("f" + i + ".ttf");
                FontItem font = new FontItem("XYZ", "f" + i + ".ttf", select, "XYZ");
                fonts.add(font);
            }

            fontAdapter.setItems(fonts);
        }
        catch (Resources.NotFoundException e)
        {
        }
    }

    private void setupAds() {
        try
        {
            // The banner goes into the container with id layout. When offline the container is
            // hidden, and only onAdLoaded shows it again.
            final LinearLayout adContainer = findViewById(R.id.layout);
            adView = new AdView(this);
            adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
            adView.setAdSize(AdSize.g);
            adView.loadAd(buildAdRequest(getActivity()));
            adContainer.addView(adView);

            if (!AppActions.isOnline(getActivity()))
            {
                adContainer.setVisibility(View.GONE);
            }

            adView.setAdListener(new AdListener()
            {
                @Override
                public void onAdClosed()
                {
                }

                @Override
                public void onAdFailedToLoad(int error)
                {
                }

                @Override
                public void onAdLoaded()
                {
                    adContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdOpened()
                {
                }
            });

            interstitialAd = new InterstitialAd(getActivity());
            interstitialAd.setAdUnitId(getResources().getString(R.string.int_ad_unit_id));
            // Each closed interstitial triggers loading the next one, so an ad can be ready for a
            // later pick.
            interstitialAd.setAdListener(new AdListener()
            {
                @Override
                public void onAdClosed()
                {
                    loadInterstitialAd();
                }
            });

            loadInterstitialAd();
        }
        catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
    }

    private void showInterstitialAd()
    {
        try
        {
            // With no loaded ad, a load is requested and the pick is not counted, so
            // AdCounter.count only advances when an ad could be shown.
            if (interstitialAd == null || !interstitialAd.isLoaded())
            {
                loadInterstitialAd();
                return;
            }

            // Only every third selection shows the interstitial
            if (++AdCounter.count % 3 == 0)
            {
                // The dialog shows for 800 ms before the ad. AdCounter.count is static, so picks
                // on earlier instances count too: counts 1 and 2 skip, and count 3 shows.
                progressDialog.show();
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        progressDialog.dismiss();
                        interstitialAd.show();
                    }
                }, 800);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void loadInterstitialAd()
    {
        try
        {
            // Skips the request while one is in flight or an ad is already waiting, so repeated
            // calls do not stack loads.
            if (!interstitialAd.isLoading())
            {
                if (!interstitialAd.isLoaded())
                {
                    interstitialAd.loadAd(buildAdRequest(getActivity()));
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_style);

        // Created before the click listener is set, because showInterstitialAd shows and dismisses
        // it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Please wait while loading ads...");

        setupAds();
        fontListView = findViewById(R.id.lv_Categories);
        fontAdapter = new TypefaceListAdapter(getActivity());
        fontListView.setAdapter(fontAdapter);
        populateFontList();

        fontListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                try
                {
                    // The file name comes from the adapter's item at the tapped position, and the
                    // list is then rebuilt from the new preference.
                    PrefsHelper.putString(getActivity(), "PREF_TextStyle",
                            fontAdapter.getItem(position).fontFile);
                    populateFontList();
                    AppActions.showMessage(getActivity(), "Font style selected successfully");
                    showInterstitialAd();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy()
    {
        try
        {
            // A pick's pending interstitial and its progress dialog go with the screen.
            handler.removeCallbacksAndMessages(null);
            progressDialog.dismiss();
            // adView is still null if setupAds failed before creating it.
            if (adView != null)
            {
                adView.destroy();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        try
        {
            // The banner pauses before super.onPause, while onResume resumes it only after
            // super.onResume.
            if (adView != null)
            {
                adView.pause();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        try
        {
            if (adView != null)
            {
                adView.resume();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
