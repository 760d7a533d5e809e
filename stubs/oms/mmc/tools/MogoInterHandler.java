package oms.mmc.tools;

import android.app.Activity;

/**
 * Stand-in for the maker's Adsmogo interstitial handler: it shows no ad and ignores events.
 */
public class MogoInterHandler extends IdleAdEvent {

	public MogoInterHandler(Activity activity) {
	}
}
