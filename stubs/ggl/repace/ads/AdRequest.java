package ggl.repace.ads;

/**
 * Stand-in for the ad network's ad request.
 */
public class AdRequest {
}
