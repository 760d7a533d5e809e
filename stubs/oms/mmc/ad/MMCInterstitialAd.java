package oms.mmc.ad;

import android.content.Context;

/**
 * Stand-in for the maker's interstitial ad: it loads and shows nothing.
 */
public class MMCInterstitialAd {

	public MMCInterstitialAd(Context context, String adUnitId, String appId) {
	}

	public void loadAd() {
	}
}
