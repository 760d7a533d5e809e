package oms.mmc.util;

import android.util.Log;

/**
 * 日志工具：经由android.util.Log输出，单参数的方法使用固定的TAG。
 */
public class L {

	/**
	 * The tag used by the overloads that take only a message.
	 */
	public static final String TAG = "oms.mmc";

	public static void d(String msg) {
		// String.valueOf turns a null message into the text "null", so every method here accepts
		// null messages.
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void w(String msg, Throwable tr) {
		Log.w(TAG, String.valueOf(msg), tr);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg, Throwable tr) {
		Log.w(tag, String.valueOf(msg), tr);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}
}
