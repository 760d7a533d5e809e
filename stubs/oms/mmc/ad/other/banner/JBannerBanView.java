package oms.mmc.ad.other.banner;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for an ad network's banner view: an empty view.
 */
public class JBannerBanView extends View {

	public JBannerBanView(Context context) {
		super(context);
	}
}
