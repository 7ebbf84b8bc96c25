// Ads are not rebuilt: a plain stand-in for an interstitial ad, which shows nothing and only
// records how often it was shown.
package com.google.ads;

import android.app.Activity;

public class InterstitialAd
{
	private int _mShown = 0;

	public InterstitialAd(Activity inActivity)
	{
	}

	public void show()
	{
		_mShown++;
	}
}
