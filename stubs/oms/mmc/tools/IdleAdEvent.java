package oms.mmc.tools;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the ad stand-ins AdsHandler, MogoInterHandler and BannerEvent: a ViewEvent that ignores every event.
 */
abstract class IdleAdEvent implements ViewEvent {

	@Override
	public boolean onTouchOutside(View view, MotionEvent event) {
		return false;
	}

	@Override
	public void onRestart(ViewGroup rootView) {
	}

	@Override
	public void onPause(ViewGroup rootView) {
	}

	@Override
	public void onResume(ViewGroup rootView) {
	}

	@Override
	public void onDestroy(ViewGroup rootView) {
	}
}
