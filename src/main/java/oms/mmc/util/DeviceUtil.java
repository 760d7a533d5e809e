/*
 * Returns a device identifier, cached in the private preferences file "Mobile" under "IMEI". The
 * telephony lookup and any random fallback run only while no value is stored.
 */
package oms.mmc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import java.util.Random;

public class DeviceUtil {
	
	/**
	 * 取得设备id,如果isRandom为true，当获取的设备id小于10个字节时，直接随机生成一个
	 */
	public static String getIMEI(Context ctx, boolean isRandom) {
		String imei = ctx.getSharedPreferences("Mobile", Context.MODE_PRIVATE).getString("IMEI", null);
		if (imei == null) {
			try {
				TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
				imei = tm.getDeviceId();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// This covers both a failed lookup (the exception was caught) and a short ID.
			if ((imei == null || imei.length() < 10) && isRandom) {
				imei = System.currentTimeMillis() + "";
				// This keeps the last 10 digits of the millisecond clock. "t", 10 digits and 5
				// random digits give a 16-character ID.
				imei = imei.substring(imei.length() - 10, imei.length());
				Random rand = new Random();
				imei = "t" + imei + rand.nextInt(10)
						+ rand.nextInt(10) + rand.nextInt(10)
						+ rand.nextInt(10) + rand.nextInt(10);
			}
			SharedPreferences.Editor editor = ctx.getSharedPreferences("Mobile", Context.MODE_PRIVATE).edit();
			editor.putString("IMEI", imei);
			editor.commit();
		}
		return imei;
	}
}
