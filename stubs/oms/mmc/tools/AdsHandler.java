package oms.mmc.tools;

import android.app.Activity;

/**
 * Stand-in for the maker's ad networks' handler: it shows no ad and ignores events.
 */
public class AdsHandler extends IdleAdEvent {

	public AdsHandler(Activity activity) {
	}
}
