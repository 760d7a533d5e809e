package oms.mmc.tools;

import oms.mmc.ad.other.banner.JBannerBanView;

/**
 * Stand-in for the maker's banner event: it shows no ad and ignores events.
 */
public class BannerEvent extends IdleAdEvent {

	public BannerEvent(JBannerBanView banner) {
	}
}
