package com.google.ads;

/**
 * Stand-in for the ad network's ad request.
 */
public class AdRequest {
}
