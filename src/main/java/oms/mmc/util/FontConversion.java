package oms.mmc.util;

import android.icu.text.Transliterator;

/**
 * 繁简转换，使用系统的ICU转换规则。
 */
public class FontConversion {

	/**
	 * 繁体转简体
	 */
	public static String complToSimple(String text) {
		// The transliterator is looked up again on every call; an unknown ID makes getInstance
		// throw.
		return Transliterator.getInstance("Traditional-Simplified").transliterate(text);
	}

	/**
	 * 简体转繁体
	 */
	public static String simpleToCompl(String text) {
		return Transliterator.getInstance("Simplified-Traditional").transliterate(text);
	}
}
