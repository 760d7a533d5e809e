/*
 * One shared Random, created once in a static initializer, backs these static helpers for bounded
 * int, long and float values.
 */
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

	public static int nextInt(int bound) {
		return mRandom.nextInt(bound);
	}

	public static long nextLong(long min, long max) {
		return min + Math.abs(mRandom.nextLong() % (max - min));
	}

	public static float nextFloat(float max) {
		return mRandom.nextFloat() * max;
	}
}
