package oms.mmc.ad.other.banner;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for an ad network's layout helper: a full-width banner strip.
 */
public class JTools {

	public static FrameLayout.LayoutParams getBanLayoutParams(Context context) {
		return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
	}
}
