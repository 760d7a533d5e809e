package com.google.ads;

/**
 * Stand-in for the ad network's banner sizes.
 */
public class AdSize {

	/**
	 * No width or height here, unlike the SDK's 320x50 banner size.
	 */
	public static final AdSize BANNER = new AdSize();
}
