/*
 * Base activity that copies a flag read through AppActions into AdCounter.enabled on creation and
 * builds one ad request per instance for subclasses to reuse. The three public hooks do nothing
 * here.
 */
package com.quanotra.leddigitalclock.Dashboard;

import android.app.Activity;
import android.os.Bundle;

import app.dialog.AdCounter;
import app.dialog.AppActions;
import app.dialog.DebugLog;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {

	public void logEvent(String message)
	{
	}

	public void prepareAction()
	{
	}

	public void initPrefs()
	{
	}

	public Activity getActivity() {
		return this;
	}

	/**
	 * Null until the first successful buildAdRequest. A failed build leaves it null, so that call
	 * returns null and the next call tries again.
	 */
	private AdRequest cachedAdRequest = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			// A failure to read the flag is printed and leaves AdCounter.enabled unchanged.
			AdCounter.enabled = AppActions.readFlag(getActivity());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/** Builds the ad request once and reuses it afterwards. */
	public AdRequest buildAdRequest(Activity activity)
	{
		if (cachedAdRequest == null)
		{
			try
			{
				DebugLog.log("AdRequest", "NEW");
				Bundle extras = new Bundle();
				AdRequest.Builder builder = new AdRequest.Builder();
				builder.i(false);
				builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
				builder.addTestDevice("CC322FAEE0902CA1C734FB9337AB3691");
				builder.addTestDevice("30B54DE66B545A5231C86F1E4FB3FA0B");
				cachedAdRequest = builder.build();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			DebugLog.log("AdRequest", "OLD");
		}
		return cachedAdRequest;
	}

}
