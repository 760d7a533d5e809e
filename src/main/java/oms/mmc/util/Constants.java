/*
 * Shared string constants: folder names joined into absolute paths under external storage, lookup
 * keys for app properties, package names of other apps, ad type values, intent extra keys and a
 * broadcast action. The share and log paths are built on the work path, so both always sit inside
 * the work folder.
 */
package oms.mmc.util;

import android.os.Environment;

import java.io.File;

/**
 * 属性常量类 
 */
public interface Constants {

	/**
	 * 工作目录
	 */
	public final static String WORK_BASE_DIR_NAME = "Immortal";

	/**
	 * 分享目录名
	 */
	public final static String WORK_SHARE_DIR_NAME = "share";
	
	/**
	 * The leading dot makes the log folder hidden in Unix-style file listings.
	 */
	public final static String WORK_LOG_DIR_NAME = ".log";
	
	/**
	 * This calls a method, so it is not a compile-time constant; it is computed once, when the
	 * interface is first initialized. For example, storage at /storage/emulated/0 gives
	 * /storage/emulated/0/Immortal.
	 */
	public final static String DEFAULT_SDCARD_WORK_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + WORK_BASE_DIR_NAME;
	
	/**
	 * 字符串: 默认的sdcard上的分享目录
	 */
	public final static String DEFAULT_SDCARD_SHARE_DIR = DEFAULT_SDCARD_WORK_DIR + File.separator + WORK_SHARE_DIR_NAME;
	
	/**
	 * 字符串: 默认的sdcard上的日志目录
	 */
	public final static String DEFAULT_SDCARD_LOG_DIR = DEFAULT_SDCARD_WORK_DIR + File.separator + WORK_LOG_DIR_NAME;
	
	/**
	 * Property names looked up to read app settings; the values live elsewhere.
	 */
	public final static String APP_PROPERTIES_APP_TAGS = "APP_TAGS";
	
	public final static String APP_PROPERTIES_UMENG_APPKEY = "UMENG_APPKEY";
	
	public final static String APP_PROPERTIES_UMENG_CHANNEL = "UMENG_CHANNEL";
	
	public final static String APP_PROPERTIES_XG_ACCESS_ID = "XG_V2_ACCESS_ID";

	public final static String APP_PROPERTIES_XG_ACCESS_KEY = "XG_V2_ACCESS_KEY";

	/**
	 * Facebook的包名
	 */
	public final static String FACEBOOK_PACKAGE = "com.facebook.katana";

	/**
	 * 微信的包名
	 */
	public final static String WECHAT_PACKAGE = "com.tencent.mm";

	/**
	 * Google Play的包名
	 */
	public final static String GOOGLE_PLAY_PACKAGE = "com.android.vending";
	
	/**
	 * 浏览器的包名
	 */
	public final static String BROWSER_PACKAGE = "com.android.browser";
	
	public final static String MMC_APPID = "MMC_APPID";
	
	/**
	 * Key whose value is compared with one of the AD_TYPE_* strings below to pick an ad type.
	 */
	public final static String MANIFEST_AD_TYPE = "AD_TYPE";
	
	public final static String AD_TYPE_ADSMOGO = "ADSMOGO";

	public final static String AD_TYPE_ADMOBV2 = "ADMOBV2";
	
	public final static String AD_TYPE_ADMOB = "ADMOB";

	/**
	 * Intent extra keys shared by the sender and receiver of an intent; both sides must use the
	 * same spelling.
	 */
	public final static String INTETN_IS_SHOW_AD = "isshowad";
	
	public final static String INTENT_TOP_LAYOUT = "topbarview_layout";
	
	public final static String INTENT_TITLE = "title";
	
	/**
	 * Action string for a broadcast tied to database creation.
	 */
	public final static String BROADCASE_DATABASE_CREATE = "oms.mmc.broadcase.DATABASE_CREATE";
	
	public final static String NEW_LINGJI_INFO_URL = "http://plugin.app.example/suanming/plugin/gmlingji/update.txt";
	
	/**
	 * Fields in an interface, and classes nested in one, are implicitly public and static. Each
	 * constant here is an extra key, so senders and receivers agree on slots DATA to DATA9.
	 */
	final class Extra {

		public final static String APPSOURCE = "appsource";
		
		public final static String DATA = "ext_data";
		
		public final static String URI = "ext_uri";
		
		public final static String FLAG = "ext_flag";
		
		public final static String TAG = "ext_tag";
		
		public final static String DATA1 = "ext_data_1";
		
		public final static String DATA2 = "ext_data_2";
		
		public final static String DATA3 = "ext_data_3";
		
		public final static String DATA4 = "ext_data_4";
		
		public final static String DATA5 = "ext_data_5";
		
		public final static String DATA6 = "ext_data_6";
		
		public final static String DATA7 = "ext_data_7";
		
		public final static String DATA8 = "ext_data_8";
		
		public final static String DATA9 = "ext_data_9";
	} 
}
