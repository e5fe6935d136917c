/*
 * Activity screen for editing the live-wallpaper clock's settings, kept as preferences through
 * PrefsHelper, that also shows a banner and interstitial ads. onCreate creates the progress
 * dialog, then setupAds, bindViews and loadSavedSettings run in that order: bindViews assigns the
 * view fields that loadSavedSettings reads. One shared click listener dispatches by view id:
 * toggles flip a boolean preference and the image's selected state, and radio buttons store their
 * own label text and then refresh their group. Most setting changes then call showInterstitialAd,
 * which advances the static AdCounter.count. Reset removes the stored keys and calls
 * loadSavedSettings again so every widget shows the fallback values.
 */
package com.quanotra.leddigitalclock.Dashboard;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.dialog.AdCounter;
import app.dialog.AppActions;
import app.dialog.AppDialogs;
import app.dialog.PrefsHelper;

import colorpicker.ColorPicker;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lwp.led.night.digital.clock.R;

import material.RadioButton;
import material.Slider;

public class SettingActivity2 extends BaseActivity
{
	/**
	 * Swatch showing the stored text color; set on load and again after a color is picked.
	 */
	private FrameLayout frame_color_text;
	private FrameLayout frmLayout_bgcolor;
	private AdView adView;
	/**
	 * Created in setupAds and reloaded whenever it closes, so a later counted action can find one
	 * ready.
	 */
	private InterstitialAd interstitial;
	private RadioButton left;
	private RadioButton right;
	private RadioButton random;
	private ImageView imageHour;
	private RadioButton amountNormal;
	private RadioButton amountFew;
	private RadioButton amountLots;
	private ImageView imageSecond;
	private ImageView imageDate;
	private Slider sliderText_size;
	private ImageView imagetext_glow;
	private RadioButton sizeNormal;
	private RadioButton sizeLarge;
	private RadioButton sizeHuge;
	private ImageView imageFlare;
	private ImageView imageDayWeek;
	private ImageView imageStar;
	private ProgressDialog progressDialog;
	/**
	 * Delays showing the interstitial by 800 ms; onDestroy clears its queue so a pending show
	 * cannot run after the activity is gone.
	 */
	private final Handler handler = new Handler();
	private LinearLayout layout_textColor;
	private LinearLayout layout_bgColor;
	private LinearLayout layout_Font;
	private LinearLayout layout_date_format;
	private LinearLayout layout_reset;
	private LinearLayout layout_rate;
	private LinearLayout layout_wallpaper;
	private LinearLayout layout_share;
	private LinearLayout layout_moreApps;

	/**
	 * A single listener serves the nine rows, seven toggle images and nine radio buttons
	 * registered in bindViews, picking the action by view id. The outer catch prints any
	 * exception, so one failing action does not end the activity.
	 */
	View.OnClickListener clickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			try
			{
				switch (v.getId())
				{

					// Each toggle reads the current value, writes its opposite and mirrors it in
					// the image's selected state. The fallback here must match the one in
					// loadSavedSettings, or the image would disagree with the stored value on
					// first use; for glow both are false, so the first click turns glow on.
					case R.id.switch_glow:
						initPrefs();
						if (PrefsHelper.getBoolean(SettingActivity2.this, "PREF_TextGlow", false))
						{
							initPrefs();
							PrefsHelper.putBoolean(SettingActivity2.this, "PREF_TextGlow", false);
							imagetext_glow.setSelected(false);
						}
						else
						{
							initPrefs();
							PrefsHelper.putBoolean(SettingActivity2.this, "PREF_TextGlow", true);
							imagetext_glow.setSelected(true);
						}
						showInterstitialAd();
						break;

					case R.id.lin_lay_FontActivity:
						logEvent("Night Clock: Font Style");
						openFontStyleActivity();
						break;

					// Opens the system live-wallpaper preview for this app's wallpaper service; no
					// ad is counted for this row.
					case R.id.lin_lay_setWalllpaper:
						logEvent("Night Clock: Open Wallpaper");
						openWallpaperChooser();
						break;

					case R.id.lin_lay_textColor:
						logEvent("Night Clock: Text Color");
						showTextColorPicker();
						showInterstitialAd();
						break;

					case R.id.lin_lay_bgColor:
						logEvent("Night Clock: BG Color");
						showBgColorPicker();
						showInterstitialAd();
						break;

					// After setting the counter, the call below advances it to 6 when an
					// interstitial is loaded, and 6 % 6 == 0, so the ad shows at once. If none is
					// loaded, showInterstitialAd returns before counting, so the counter stays at
					// 5 until a later click with a loaded ad.
					case R.id.txt_reset:
						logEvent("Night Clock: Reset");
						resetSettings();

						// The next counted action shows an interstitial
						AdCounter.count = 5;

						showInterstitialAd();
						break;

					// Share, more-apps and rate only open other screens or dialogs and never call
					// showInterstitialAd.
					case R.id.txt_share:
						logEvent("Night Clock: Share");
						initPrefs();
						AppActions.shareApp(SettingActivity2.this, getPackageName());
						break;

					case R.id.txt_moreApp:
						logEvent("Night Clock: MoreApp");
						initPrefs();
						new AppDialogs().showMoreAppsDialog(SettingActivity2.this);
						break;

					case R.id.txt_Rate:
						logEvent("Night Clock: Rate");
						initPrefs();
						new AppDialogs().showRateDialog(SettingActivity2.this, getPackageName());
						break;

					case R.id.switch_Hour:
						initPrefs();
						if (PrefsHelper.getBoolean(SettingActivity2.this, "PREF_IS24HOUR", false))
						{
							initPrefs();
							PrefsHelper.putBoolean(SettingActivity2.this, "PREF_IS24HOUR", false);
							imageHour.setSelected(false);
						}
						else
						{
							initPrefs();
							PrefsHelper.putBoolean(SettingActivity2.this, "PREF_IS24HOUR", true);
							imageHour.setSelected(true);
						}
						showInterstitialAd();
						break;

					// Seconds, date, day-of-week, flare and star all fall back to true, so on a
					// fresh install the first click turns them off; 24-hour and glow fall back to
					// false.
					case R.id.switch_Second:
						initPrefs();
						if (PrefsHelper.getBoolean(SettingActivity2.this, "PREF_IS_SECOND_SHOW", true))
						{
							initPrefs();
							PrefsHelper.putBoolean(SettingActivity2.this, "PREF_IS_SECOND_SHOW", false);
							imageSecond.setSelected(false);
						}
						else
						{
							initPrefs();
							PrefsHelper.putBoolean(SettingActivity2.this, "PREF_IS_SECOND_SHOW", true);
							imageSecond.setSelected(true);
						}
						showInterstitialAd();
						break;

					case R.id.switch_date:
						initPrefs();
						if (PrefsHelper.getBoolean(SettingActivity2.this, "PREF_IS_DATE_SHOW", true))
						{
							initPrefs();
							PrefsHelper.putBoolean(SettingActivity2.this, "PREF_IS_DATE_SHOW", false);
							imageDate.setSelected(false);
						}
						else
						{
							initPrefs();
							PrefsHelper.putBoolean(SettingActivity2.this, "PREF_IS_DATE_SHOW", true);
							imageDate.setSelected(true);
						}
						showInterstitialAd();
						break;

					// Uses request code 10101, the same code openFontStyleActivity uses;
					// onActivityResult only forwards to super, so neither result changes this
					// screen.
					case R.id.lin_lay_dateFormatActivity:
						try
						{
							logEvent("Night Clock: DateFormat Style");
							initPrefs();
							Intent dateFormat = new Intent(SettingActivity2.this, DateFormatActivity.class);
							startActivityForResult(dateFormat, 10101);
						}
						catch (Exception e){e.printStackTrace();}
						break;

					// The stored value is the radio's displayed text, and updateStarAmountRadios
					// matches it against "Normal", "Few" and "Lots". The label strings must
					// therefore equal those words, or no radio in the group is checked after the
					// click.
					case R.id.radio_star_amt_1:
						initPrefs();
						PrefsHelper.putString(SettingActivity2.this, "PREF_STAR_AMOUNT", amountNormal.getText().toString());

						updateStarAmountRadios();

						showInterstitialAd();
						break;

					case R.id.radio_star_amt_2:
						initPrefs();
						PrefsHelper.putString(SettingActivity2.this, "PREF_STAR_AMOUNT", amountFew.getText().toString());

						updateStarAmountRadios();

						showInterstitialAd();
						break;

					case R.id.radio_star_amt_3:
						initPrefs();
						PrefsHelper.putString(SettingActivity2.this, "PREF_STAR_AMOUNT", amountLots.getText().toString());

						updateStarAmountRadios();

						showInterstitialAd();
						break;


					// Star size follows the same pattern as amount, with labels that must match
					// "Normal", "Large" or "Huge" in updateStarSizeRadios.
					case R.id.radio_star_size_1:
						initPrefs();
						PrefsHelper.putString(SettingActivity2.this, "PREF_STAR_SIZE", sizeNormal.getText().toString());

						updateStarSizeRadios();

						showInterstitialAd();
						break;

					case R.id.radio_star_size_2:
						initPrefs();
						PrefsHelper.putString(SettingActivity2.this, "PREF_STAR_SIZE", sizeLarge.getText().toString());

						updateStarSizeRadios();

						showInterstitialAd();
						break;

					case R.id.radio_star_size_3:
						initPrefs();
						PrefsHelper.putString(SettingActivity2.this, "PREF_STAR_SIZE", sizeHuge.getText().toString());

						updateStarSizeRadios();

						showInterstitialAd();
						break;

					case R.id.switch_flare:
						initPrefs();
						if (PrefsHelper.getBoolean(SettingActivity2.this, "PREF_Flare", true))
						{
							initPrefs();
							PrefsHelper.putBoolean(SettingActivity2.this, "PREF_Flare", false);
							imageFlare.setSelected(false);
						}
						else
						{
							initPrefs();
							PrefsHelper.putBoolean(SettingActivity2.this, "PREF_Flare", true);
							imageFlare.setSelected(true);
						}
						showInterstitialAd();
						break;

					case R.id.switch_day_week:
						initPrefs();
						if (PrefsHelper.getBoolean(SettingActivity2.this, "PREF_IS_DAYWEEK_SHOW", true))
						{
							initPrefs();
							PrefsHelper.putBoolean(SettingActivity2.this, "PREF_IS_DAYWEEK_SHOW", false);
							imageDayWeek.setSelected(false);
						}
						else
						{
							initPrefs();
							PrefsHelper.putBoolean(SettingActivity2.this, "PREF_IS_DAYWEEK_SHOW", true);
							imageDayWeek.setSelected(true);
						}
						showInterstitialAd();
						break;

					case R.id.switch_star:
						initPrefs();
						if (PrefsHelper.getBoolean(SettingActivity2.this, "PREF_Star", true))
						{
							initPrefs();
							PrefsHelper.putBoolean(SettingActivity2.this, "PREF_Star", false);
							imageStar.setSelected(false);
						}
						else
						{
							initPrefs();
							PrefsHelper.putBoolean(SettingActivity2.this, "PREF_Star", true);
							imageStar.setSelected(true);
						}
						showInterstitialAd();
						break;

					// Direction labels must match "Left", "Right" or "Random" for
					// updateDirectionRadios to check a radio.
					case R.id.radio_star_dir_1:
						initPrefs();
						PrefsHelper.putString(SettingActivity2.this, "PREF_DIRECTION", left.getText().toString());

						updateDirectionRadios();
						showInterstitialAd();
						break;

					case R.id.radio_star_dir_2:
						initPrefs();
						PrefsHelper.putString(SettingActivity2.this, "PREF_DIRECTION", right.getText().toString());

						updateDirectionRadios();
						showInterstitialAd();
						break;

					case R.id.radio_star_dir_3:
						initPrefs();
						PrefsHelper.putString(SettingActivity2.this, "PREF_DIRECTION", random.getText().toString());

						updateDirectionRadios();
						showInterstitialAd();
						break;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};


	/**
	 * Opens the picker on the stored background color, black if none is stored. The chosen color
	 * is rebuilt from its red, green and blue channels, which forces full alpha before saving:
	 * 0x80FF0000 is stored as 0xFFFF0000. The swatch is painted with the color as picked.
	 */
	private void showBgColorPicker()
	{
		try
		{
			initPrefs();
			int color = PrefsHelper.getInt(SettingActivity2.this, "PREF_BGCOLOR", Color.BLACK);
			ColorPicker cp = new ColorPicker(SettingActivity2.this, color, new ColorPicker.OnColorSelectedListener()
			{
				@Override
				public void onColorSelected(int color)
				{
					int r = Color.red(color);
					int g = Color.green(color);
					int b = Color.blue(color);

					int nc = Color.rgb(r, g, b);

					initPrefs();
					PrefsHelper.putInt(SettingActivity2.this, "PREF_BGCOLOR", nc);

					frmLayout_bgcolor.setBackgroundColor(color);

				}
			});

			cp.show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Shows a loaded interstitial on every sixth counted action, otherwise starts loading one.
	private void showInterstitialAd()
	{
		try
		{
			// Without a loaded ad this starts a load and returns before counting, so clicks made
			// while an ad loads do not advance the counter.
			if (interstitial == null || !interstitial.isLoaded())
			{
				loadInterstitialAd();
				return;
			}

			// The counter is a static field, so its value carries across instances of this screen;
			// an ad shows on 6, 12, 18 and so on.
			AdCounter.count++;
			if (AdCounter.count % 6 == 0)
			{
				// The progress dialog covers the 800 ms before the interstitial appears and is
				// dismissed just before it shows.
				progressDialog.show();
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						progressDialog.dismiss();
						interstitial.show();
					}
				}, 800);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Same flow as showBgColorPicker, but for PREF_TEXTCOLOR, with white as the fallback, painting
	 * frame_color_text.
	 */
	private void showTextColorPicker()
	{
		try
		{
			initPrefs();
			int color = PrefsHelper.getInt(SettingActivity2.this, "PREF_TEXTCOLOR", Color.WHITE);
			ColorPicker cp = new ColorPicker(SettingActivity2.this, color, new ColorPicker.OnColorSelectedListener()
			{
				@Override
				public void onColorSelected(int color)
				{
					int r = Color.red(color);
					int g = Color.green(color);
					int b = Color.blue(color);

					int nc = Color.rgb(r, g, b);
					initPrefs();
					PrefsHelper.putInt(SettingActivity2.this, "PREF_TEXTCOLOR", nc);

					frame_color_text.setBackgroundColor(color);

				}
			});

			cp.show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Requests an ad only when none is loading or loaded, so calls from setupAds, from the close
	 * listener and from showInterstitialAd do not start overlapping loads.
	 */
	private void loadInterstitialAd()
	{
		try
		{
			if (!interstitial.isLoading() && !interstitial.isLoaded())
			{
				initPrefs();
				interstitial.loadAd(buildAdRequest(this));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The banner is added to R.id.layout, which is hidden when offline and made visible again by
	 * onAdLoaded. Only Resources.NotFoundException is caught here, so any other exception reaches
	 * onCreate.
	 */
	private void setupAds() {
		try
		{
			final LinearLayout layout = findViewById(R.id.layout);
			adView = new AdView(this);
			adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
			adView.setAdSize(AdSize.g);

			initPrefs();
			adView.loadAd(buildAdRequest(this));

			layout.addView(adView);
			initPrefs();
			if (!AppActions.isOnline(this))
				layout.setVisibility(View.GONE);

			adView.setAdListener(new AdListener()
			{
				@Override
				public void onAdClosed()
				{
				}

				@Override
				public void onAdFailedToLoad(int errorCode)
				{
				}

				@Override
				public void onAdLoaded()
				{
					layout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAdOpened()
				{
				}
			});

			initPrefs();
			// The close listener below reloads the ad right after it is dismissed, so it is ready
			// for the next multiple of six.
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(getResources().getString(R.string.int_ad_unit_id));

			interstitial.setAdListener(new AdListener()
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

	private void openWallpaperChooser()
	{
		try
		{
			Intent intentLive = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			initPrefs();
			intentLive.putExtra(
					WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
					new ComponentName(SettingActivity2.this, ClockLiveWallpaperService.class)
			);
			startActivity(intentLive);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Must run after setContentView, and before loadSavedSettings, which uses these fields. Each
	 * toggle image and row is registered with the shared clickListener, whose switch uses these
	 * same view ids.
	 */
	private void bindViews()
	{
		frame_color_text = findViewById(R.id.frame_text_color);
		frmLayout_bgcolor = findViewById(R.id.frame_bg_color);
		sliderText_size = findViewById(R.id.slider_text_size);
		imagetext_glow = findViewById(R.id.switch_glow);
		imageHour = findViewById(R.id.switch_Hour);
		imageSecond = findViewById(R.id.switch_Second);
		imageDate = findViewById(R.id.switch_date);
		imageDayWeek = findViewById(R.id.switch_day_week);
		imageFlare = findViewById(R.id.switch_flare);
		imageStar = findViewById(R.id.switch_star);

		layout_reset = findViewById(R.id.txt_reset);
		layout_wallpaper = findViewById(R.id.lin_lay_setWalllpaper);
		layout_textColor = findViewById(R.id.lin_lay_textColor);
		layout_bgColor = findViewById(R.id.lin_lay_bgColor);
		layout_Font = findViewById(R.id.lin_lay_FontActivity);
		layout_date_format = findViewById(R.id.lin_lay_dateFormatActivity);
		layout_moreApps = findViewById(R.id.txt_moreApp);
		layout_share = findViewById(R.id.txt_share);

		layout_rate = findViewById(R.id.txt_Rate);
		layout_textColor.setOnClickListener(clickListener);
		layout_bgColor.setOnClickListener(clickListener);
		layout_Font.setOnClickListener(clickListener);
		layout_date_format.setOnClickListener(clickListener);
		layout_reset.setOnClickListener(clickListener);
		layout_rate.setOnClickListener(clickListener);
		layout_share.setOnClickListener(clickListener);
		layout_moreApps.setOnClickListener(clickListener);
		layout_wallpaper.setOnClickListener(clickListener);
		imagetext_glow.setOnClickListener(clickListener);
		imageHour.setOnClickListener(clickListener);
		imageSecond.setOnClickListener(clickListener);
		imageDate.setOnClickListener(clickListener);
		imageDayWeek.setOnClickListener(clickListener);
		imageFlare.setOnClickListener(clickListener);
		imageStar.setOnClickListener(clickListener);

		amountNormal = findViewById(R.id.radio_star_amt_1);
		amountFew = findViewById(R.id.radio_star_amt_2);
		amountLots = findViewById(R.id.radio_star_amt_3);
		sizeNormal = findViewById(R.id.radio_star_size_1);
		sizeLarge = findViewById(R.id.radio_star_size_2);
		sizeHuge = findViewById(R.id.radio_star_size_3);
		left = findViewById(R.id.radio_star_dir_1);
		right = findViewById(R.id.radio_star_dir_2);
		random = findViewById(R.id.radio_star_dir_3);

		amountNormal.setOnClickListener(clickListener);
		amountFew.setOnClickListener(clickListener);
		amountLots.setOnClickListener(clickListener);
		sizeNormal.setOnClickListener(clickListener);
		sizeLarge.setOnClickListener(clickListener);
		sizeHuge.setOnClickListener(clickListener);
		left.setOnClickListener(clickListener);
		right.setOnClickListener(clickListener);
		random.setOnClickListener(clickListener);

		// Every position change writes PREF_TextSize straight away, with no ad counted, so
		// dragging stores each intermediate value.
		sliderText_size.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {
			@Override
			public void onPositionChange(Slider aSlider, float aOldPosX, float aOldPosY, int aOldValue, int aNewValue) {
				initPrefs();
				PrefsHelper.putInt(SettingActivity2.this, "PREF_TextSize", aNewValue);
			}
		});
	}

	/**
	 * Reads each preference with the same fallback the click handlers use, then paints swatches,
	 * slider, toggles and radios. Reset calls it too, so after keys are removed every widget shows
	 * its fallback.
	 */
	private void loadSavedSettings()
	{
		initPrefs();
		int color = PrefsHelper.getInt(this, "PREF_TEXTCOLOR", Color.WHITE);
		frame_color_text.setBackgroundColor(color);

		initPrefs();
		int color2 = PrefsHelper.getInt(this, "PREF_BGCOLOR", Color.BLACK);
		frmLayout_bgcolor.setBackgroundColor(color2);

		// The maximum is set before the value; the value falls back to half of AdCounter.maxValue
		// when nothing is stored.
		sliderText_size.setMaxValue(AdCounter.maxValue);
		initPrefs();
		sliderText_size.setValue(PrefsHelper.getInt(SettingActivity2.this,
				"PREF_TextSize", AdCounter.maxValue / 2), true);

		// On press, the parent is told not to intercept touches, so a scrolling container cannot
		// take over a drag on the slider; on release, interception is allowed again. The event is
		// always passed to the slider and reported as handled.
		sliderText_size.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Disallow the parent to intercept touch events.
						v.getParent().requestDisallowInterceptTouchEvent(true);

						break;

					case MotionEvent.ACTION_UP:
						// Allow the parent to intercept touch events.
						v.getParent().requestDisallowInterceptTouchEvent(false);
						break;
				}

				// Handle Slider touch events.
				v.onTouchEvent(event);
				return true;
			}
		});

	initPrefs();
		// The glow, 24-hour and other toggle images take their selected state from the stored
		// boolean, using the same fallbacks as in clickListener.
		if (PrefsHelper.getBoolean(this, "PREF_TextGlow", false))
		{
			imagetext_glow.setSelected(true);
		}else {
		imagetext_glow.setSelected(false);
	}
		initPrefs();
		if (PrefsHelper.getBoolean(this, "PREF_Flare", true))
		{
			imageFlare.setSelected(true);
		}
		else
		{
			imageFlare.setSelected(false);
		}

		initPrefs();
		if (PrefsHelper.getBoolean(this, "PREF_Star", true))
		{
			imageStar.setSelected(true);
		}
		else
		{
			imageStar.setSelected(false);
		}

		initPrefs();
		if (PrefsHelper.getBoolean(this, "PREF_IS24HOUR", false))
		{
			imageHour.setSelected(true);
		}
		else
		{
			imageHour.setSelected(false);
		}

		initPrefs();
		if (PrefsHelper.getBoolean(this, "PREF_IS_SECOND_SHOW", true))
		{
			imageSecond.setSelected(true);
		}
		else
		{
			imageSecond.setSelected(false);
		}
		initPrefs();
		if (PrefsHelper.getBoolean(this, "PREF_IS_DATE_SHOW", true))
		{
			imageDate.setSelected(true);
		}
		else
		{
			imageDate.setSelected(false);
		}
		initPrefs();
		if (PrefsHelper.getBoolean(this, "PREF_IS_DAYWEEK_SHOW", true))
		{
			imageDayWeek.setSelected(true);
		}
		else
		{
			imageDayWeek.setSelected(false);
		}

		// The three radio groups are refreshed last, each from its own string preference.
		updateStarAmountRadios();
		updateStarSizeRadios();
		updateDirectionRadios();
	}

	/**
	 * Checks exactly one of three radios for a known value; a stored string matching none of the
	 * cases leaves all three unchanged. Falls back to "Few".
	 */
	private void updateStarAmountRadios()
	{
		initPrefs();
		String s = PrefsHelper.getString(this, "PREF_STAR_AMOUNT",  "Few");
		switch (s)
		{
			case "Normal":
				amountNormal.setChecked(true);
				amountFew.setChecked(false);
				amountLots.setChecked(false);
				break;
			case "Few":
				amountNormal.setChecked(false);
				amountFew.setChecked(true);
				amountLots.setChecked(false);
				break;
			case "Lots":
				amountNormal.setChecked(false);
				amountFew.setChecked(false);
				amountLots.setChecked(true);
				break;
		}
	}

	/**
	 * Same scheme for direction, with "Right" as the fallback.
	 */
	private void updateDirectionRadios()
	{
		initPrefs();
		String s = PrefsHelper.getString(this, "PREF_DIRECTION",  "Right");
		switch (s) {
			case "Left":
				left.setChecked(true);
				right.setChecked(false);
				random.setChecked(false);
				break;
			case "Right":
				left.setChecked(false);
				right.setChecked(true);
				random.setChecked(false);
				break;
			case "Random":
				left.setChecked(false);
				right.setChecked(false);
				random.setChecked(true);
				break;
		}
	}

	/**
	 * Same scheme for star size, with "Normal" as the fallback.
	 */
	private void updateStarSizeRadios() {
		initPrefs();
		String s = PrefsHelper.getString(this, "PREF_STAR_SIZE", "Normal");
		switch (s) {
			case "Normal":
				sizeNormal.setChecked(true);
				sizeLarge.setChecked(false);
				sizeHuge.setChecked(false);
				break;
			case "Large":
				sizeNormal.setChecked(false);
				sizeLarge.setChecked(true);
				sizeHuge.setChecked(false);
				break;
			case "Huge":
				sizeNormal.setChecked(false);
				sizeLarge.setChecked(false);
				sizeHuge.setChecked(true);
				break;
		}
	}

		/**
		 * Results from the font and date-format screens (request code 10101) are not handled here,
		 * only forwarded.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	/**
	 * progressDialog must exist before any click can reach showInterstitialAd, and setupAds
	 * creates the interstitial before bindViews makes the clicks possible.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		initPrefs();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait while loading Ads...");

		setupAds();
		bindViews();
		loadSavedSettings();

		logEvent("Night Clock: Setting");
	}

	/**
	 * Callbacks are removed first, so the delayed runnable cannot show the dialog or the ad after
	 * destruction; the banner is then destroyed if it was created.
	 */
	@Override
	public void onDestroy() {
		try {
			handler.removeCallbacksAndMessages(null);
			progressDialog.dismiss();
			if (adView != null) {
				adView.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Pauses the banner while the screen is not in the foreground; onResume resumes it after
	 * super.onResume.
	 */
	@Override
	public void onPause() {
		try {
			if (adView != null) {
				adView.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			if (adView != null) {
				adView.resume();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Public and unguarded, unlike the other openers; any exception from here is caught by the
	 * click listener's outer catch.
	 */
	public void openFontStyleActivity()
	{
		initPrefs();
		Intent intent = new Intent(SettingActivity2.this, FontStyleActivity.class);
		startActivityForResult(intent, 10101);
	}
	/**
	 * Removing a key makes later reads return their fallback, so no default values are written
	 * here. Three of the keys (PREF_TextStyle, "Night Clock: PREF_DATEFORMAT" and
	 * PREF_ISNIGHT_MODE) are not read by this screen. loadSavedSettings then repaints every widget
	 * and sets the slider's touch listener again, replacing the earlier one.
	 */
	public void resetSettings()
	{
		initPrefs();
		PrefsHelper.remove(this, "PREF_BGCOLOR");
		initPrefs();
		PrefsHelper.remove(this, "PREF_TEXTCOLOR");
		initPrefs();
		PrefsHelper.remove(this, "PREF_TextSize"); //sets default
		initPrefs();
		PrefsHelper.remove(this, "PREF_TextGlow");
		initPrefs();
		PrefsHelper.remove(this, "PREF_TextStyle");
		initPrefs();
		PrefsHelper.remove(this, "Night Clock: PREF_DATEFORMAT");
		initPrefs();
		PrefsHelper.remove(this, "PREF_ISNIGHT_MODE");
		initPrefs();
		PrefsHelper.remove(this, "PREF_IS24HOUR");
		initPrefs();
		PrefsHelper.remove(this, "PREF_IS_SECOND_SHOW");
		initPrefs();
		PrefsHelper.remove(this, "PREF_IS_DATE_SHOW");
		initPrefs();
		PrefsHelper.remove(this, "PREF_IS_DAYWEEK_SHOW");
		initPrefs();
		PrefsHelper.remove(this, "PREF_STAR_AMOUNT");
		initPrefs();
		PrefsHelper.remove(this, "PREF_DIRECTION");
		initPrefs();
		PrefsHelper.remove(this, "PREF_STAR_SIZE");
		initPrefs();
		PrefsHelper.remove(this, "PREF_Flare");
		initPrefs();
		PrefsHelper.remove(this, "PREF_Star");

		loadSavedSettings();

		// The toast appears only after every key is removed and the widgets are reloaded.
		Toast.makeText(this, "Reset successfully.", Toast.LENGTH_SHORT).show();
	}
}
