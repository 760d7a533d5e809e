package oms.mmc.util;

/**
 * 通用工具
 */
public class Util {

	/**
	 * 字符串为null或""时返回true
	 */
	public static boolean isEmpty(CharSequence str) {
		// The null test comes first so length() is never called on null; text of only spaces
		// counts as not empty.
		return str == null || str.length() == 0;
	}
}
