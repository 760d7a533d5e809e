package oms.mmc.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import oms.mmc.tools.ViewEvent;

/**
 * Stand-in for the maker's own banner ad view: an empty view of no height that ignores events.
 */
public class MMCAdView extends View implements ViewEvent {

	public MMCAdView(Context context) {
		super(context);
	}

	public int getAdHeight() {
		return 0;
	}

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
