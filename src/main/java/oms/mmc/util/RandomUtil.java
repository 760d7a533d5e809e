package oms.mmc.util;

import java.util.Random;

/**
 * 随机数
 */
public class RandomUtil {
	private static Random mRandom;

	static {
		mRandom = new Random();
	}

	/**
	 * The bound must be positive, as Random.nextInt throws otherwise.
	 */
	public static int nextInt(int i) {
		i = mRandom.nextInt(i);
		return i;
	}

	public static long nextLong(long min, long max) {
		long rdl = mRandom.nextLong();
		// Yields a value in [min, max) because the remainder's magnitude is below the span; max
		// equal to min divides by zero.
		min = min + Math.abs(rdl % (max - min));
		return min;
	}

	public static float nextFloat(float i) {
		i = mRandom.nextFloat() * i;
		return i;
	}
}
