package oms.mmc.ad.abstr;

import android.app.Activity;

/**
 * Stand-in for the maker's ad-frame interface.
 */
public interface IAdsInter {
	void onCreate(Activity activity);
}
