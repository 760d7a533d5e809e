package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the ad network's banner view: an empty view that loads no ad.
 */
public class AdView extends View {

	private AdRequest lastRequest;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
		lastRequest = request;
	}
}
