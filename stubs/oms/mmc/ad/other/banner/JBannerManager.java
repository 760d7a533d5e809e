package oms.mmc.ad.other.banner;

import android.content.Context;

/**
 * Stand-in for an ad network's banner manager.
 */
public class JBannerManager {

	private static JBannerManager instance;

	public static synchronized JBannerManager getInstanceBanner(Context context, String key, String channel) {
		if (instance == null) {
			instance = new JBannerManager();
		}
		return instance;
	}
}
