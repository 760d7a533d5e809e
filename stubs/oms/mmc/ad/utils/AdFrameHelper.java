package oms.mmc.ad.utils;

import android.app.Activity;
import android.util.Log;

import oms.mmc.ad.abstr.IAdsInter;

/**
 * Stand-in for the maker's ad-frame helper, created by name: it shows nothing and only logs onCreate.
 */
public class AdFrameHelper implements IAdsInter {

	@Override
	public void onCreate(Activity activity) {
		Log.i("AdFrameHelper", "onCreate " + activity.getClass().getName());
	}
}
