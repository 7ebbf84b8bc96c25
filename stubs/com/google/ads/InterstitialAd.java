// Ads are not rebuilt: a plain stand-in for an interstitial ad, which shows nothing.
package com.google.ads;

import android.app.Activity;

public class InterstitialAd
{
	public InterstitialAd(Activity inActivity)
	{
	}

	/**
	 * This body is empty, while the Google Mobile Ads show() displays a loaded interstitial
	 * full-screen over the activity.
	 */
	public void show()
	{
	}
}
