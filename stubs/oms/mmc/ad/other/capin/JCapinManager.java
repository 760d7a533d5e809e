package oms.mmc.ad.other.capin;

import android.content.Context;

/**
 * Stand-in for an ad network's interstitial manager: it shows nothing.
 */
public class JCapinManager {

	private static JCapinManager instance;

	public static synchronized JCapinManager getInstanceCapin(Context context, String key, String channel, int type) {
		if (instance == null) {
			instance = new JCapinManager();
		}
		return instance;
	}

	public void showAdsCapin(Context context) {
	}
}
