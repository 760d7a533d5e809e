/*
 * Static Android helpers that read settings from the asset properties file and manifest meta-data,
 * open the market, Google Play or a browser through intents with fallbacks, convert between dp and
 * px, map the locale to a country code and build an Alipay shop name string. Launch counting and
 * the rating flag share the default SharedPreferences. setupAppFirstStart must run on each launch
 * before isAppFirstStart gives a meaningful answer. Intent helpers log or swallow failures and
 * return a flag or nothing rather than throwing.
 */
package oms.mmc.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import oms.mmc.baokucn.modul.PackageUtil;
import oms.mmc.tools.Umeng;

public class MMCUtil {

	public interface OnDialogListener {
		/**
		 * 点击确定，第二个参数为选择框状态
		 */
		void onClickConfirm(DialogInterface dialog, boolean isChecked);

		/**
		 * 点击取消按钮，第二个参数为选择框状态
		 */
		void onClickCancel(DialogInterface dialog, boolean isChecked);
	}

	/**
	 * 读取 app.properties 文件。
	 */
	public static String getAppProperties(Context context, String key) {
		// The asset file is opened and parsed on every call. Null comes back when the file cannot
		// be read or the key is missing or empty. A value of " abc " comes back as "abc".
		InputStream in;
		try {
			Properties prop = new Properties();
			in = context.getAssets().open("app.properties");
			prop.load(in);
			in.close();
			String value = prop.getProperty(key);
			if (value != null && !"".equals(value)) {
				return value.trim();
			}
		} catch (IOException e) {
		}
		return null;
	}

	/**
	 * 读取 meta 数据
	 */
	public static String getMetaData(Context context, String key) {
		ApplicationInfo appInfo;
		String value = null;
		try {
			// With no meta-data in the manifest, metaData is null. The resulting exception is
			// caught like any other, so null is returned.
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);	
			value = appInfo.metaData.getString(key);
		} catch (Exception e) {
		}
        return value;
	}
	
	/**
	 * 为当前应用程序评分
	 */
	public static void goMark(Context context) {
		// The rated flag is stored before the market is opened, so it stays set even when no app
		// handles the intent.
		saveMarkStatus(context);
		goMark(context, context.getPackageName());
	}

	/**
	 * 保存已评分状态
	 */
	private static void saveMarkStatus(Context context) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		sp.edit().putBoolean(getPinfenSharedPreferencesKey(context), true)
				.commit();
	}

	/**
	 * 评分
	 */
	public static void goMark(Context context, String pkg) {
		// Failures from startActivity are swallowed, so callers cannot tell whether the market
		// opened.
		Uri uri = Uri.parse("market://details?id=" + pkg);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(it);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 获取微信的版本号是否可以开放微信
	 */
	public static boolean enableOpenWeiXin(Context context) {
		PackageInfo info = PackageUtil.getPackageInfo(context, Constants.WECHAT_PACKAGE);
		if (info == null)
			return false;
		// Returns true only when WeChat is installed and its versionCode is below 350. When it is
		// not installed, the result is false.
		return info.versionCode < 350;
	}

	/**
	 * 获取 Facebook 对话框 Key
	 */
	public static String getFacebookSharedPreferencesKey(Context context) {
		// Each preference key is suffixed with the package name, so the stored values stay
		// distinct per application.
		return "facebook_dialog_" + context.getPackageName();
	}
	
	/**
	 * 获取微信分享次数 Key
	 */
	public static String getWeixinSharedPreferencesKey(Context context) {
		return "wei_xin_" + context.getPackageName();
	}

	/**
	 * 获取评分状态 Key
	 */
	public static String getPinfenSharedPreferencesKey(Context context) {
		return "pin_fen_" + context.getPackageName();
	}

	/**
	 * 是否安装了Google Play
	 */
	public static boolean isInstallGooglePlay(Context context) {
		return PackageUtil.getPackageInfo(context, Constants.GOOGLE_PLAY_PACKAGE) != null;
	}

	/**
	 * 跳转到Google Play
	 */
	public static boolean goGooglePlay(Context context) {
		return goGooglePlay(context, context.getPackageName());
	}

	/**
	 * 跳转到Google Play
	 */
	public static boolean goGooglePlay(Context context, String pkgname) {
		Uri uri = Uri.parse("market://details?id=" + pkgname);
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		// The first attempt pins the details intent to the Google Play package.
		i.setPackage(Constants.GOOGLE_PLAY_PACKAGE);

		boolean started = false;
		try {
			context.startActivity(i);
			return true;
		} catch (Exception e) {
			L.w(e.getMessage(), e);
		}

		// As a fallback, the Play handler is found by querying market handlers, and setData puts
		// the full details URI back on the returned bare intent.
		i = getGooglePlayIntent(context);
		if (i == null)
			return started;
		i.setData(uri);
		try {
			context.startActivity(i);
			started = true;
		} catch (ActivityNotFoundException e) {
			L.w(e.getMessage(), e);
		}
		return started;
	}

	public static Intent getGooglePlayIntent(Context context) {
		// The empty id only serves to ask the package manager which apps handle market links.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="));
		try {
			List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
			if (list == null || list.size() <= 0) {
				return null;
			}

			for (int i = 0; i < list.size(); ++i) {
				ResolveInfo info = list.get(i);
				// Returns an intent that carries only the Play package. Null comes back when Play
				// is not among the handlers or the query throws.
				if (Constants.GOOGLE_PLAY_PACKAGE.equals(info.activityInfo.packageName)) {
					Intent result = new Intent();
					result.setPackage(info.activityInfo.packageName);
					return result;
				}
			}
		} catch (Exception e) {
			L.w("", e);
			return null;
		}
		return null;
	}

	/**
	 * 微信是否安装
	 */
	public static boolean isInstallWeixin(Context context) {
		PackageInfo info = PackageUtil.getPackageInfo(context, Constants.WECHAT_PACKAGE);
		return info != null;
	}

	/**
	 * 是否为当前版本的第一次启动
	 */
	public static boolean isAppFirstStart(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		int count = sp.getInt("start_count", 0);

		// Only an exact count of 1 counts as a first start. After setupAppFirstStart runs for a
		// new version the count is 1, and on the next launch it becomes 2.
		if (count == 1)
			return true;
		return false;
	}

	/**
	 * 记录启动次数，版本号变化时重新计数
	 */
	public static void setupAppFirstStart(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		int oldCode = sp.getInt("start_code", 0);
		int count = sp.getInt("start_count", 0);
		int code = PackageUtil.getVersionCode(context);

		// A stored code of 0 means nothing was recorded yet, so counting continues. For example, a
		// stored code of 10 with count 4 and a current code of 11 gives count 1, and the next
		// launch on 11 gives 2.
		if (oldCode == 0 || oldCode == code) {
			count++;
		} else {
			count = 1;
		}

		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("start_count", count);
		edit.putInt("start_code", code);
		edit.commit();
	}

	/**
	 * The URL is viewed with a preferred app when possible. The outer loop keeps going after a
	 * match, so the last matching handler in the list wins. With no match, the first resolved
	 * handler is used. Any exception makes the method return false.
	 */
	public static boolean goAdvanceBrowser(Context context, String[] packages, String url) {
		boolean result = false;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if (list == null || list.size() <= 0) {
				L.w("list 为空!");
				return result;
			}

			boolean has = false;
			for (ResolveInfo resolveInfo : list) {
				String packageName = resolveInfo.activityInfo.packageName;
				for (int i = 0; i < packages.length; ++i) {
					if (packageName.equals(packages[i])) {
						has = true;
						intent.setPackage(resolveInfo.activityInfo.packageName);
						break;
					}
				}
			}

			if (!has) {
				ResolveInfo resolveInfo = list.get(0);
				intent.setPackage(resolveInfo.activityInfo.packageName);
			}

			context.startActivity(intent);
			result = true;
		} catch (Exception e) {
			L.w(e.getMessage(), e);
			return result;
		}
		return result;
	}

	public static boolean goSystemBrowser(Context context, String url) {
		boolean result = false;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// The copy takes the package pin, so the original intent stays unpinned for the fallback
		// query.
		Intent i = new Intent(intent);
		try {
			i.setPackage(Constants.BROWSER_PACKAGE);
			context.startActivity(i);
			return true;
		} catch (Exception e) {
			L.w(e.getMessage(), e);
		}

		try {
			List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if (list == null || list.size() <= 0) {
				L.w("list 为空!");
				return result;
			}

			// The fallback takes the first handler the package manager returned.
			ResolveInfo resolveInfo = list.get(0);
			intent.setPackage(resolveInfo.activityInfo.packageName);
			context.startActivity(intent);
			result = true;
		} catch (Exception e) {
			L.w(e.getMessage(), e);
			return result;
		}
		return result;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dipTopx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds non-negative values to the nearest pixel. For
		// example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int pxTodip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// For example, 5px at density 1.5 gives 3.33 + 0.5 = 3.83, which truncates to 3.
		return (int) (pxValue / scale + 0.5f);
	}
	
	/**
	 * 封装，方便生成 支付宝支付的sellerID
	 * @param context		当前上下文
	 * @param type			主1 还是副1
	 * @param shopName		主一    分1   主2   分2 ...
	 */
	public static String getAliPayShopName(Context context, String type, String shopName){
        PackageManager packageMgr = context.getPackageManager();  
        Intent intent = packageMgr.getLaunchIntentForPackage(context.getPackageName());  
        String activityName = null;  
  
        try {  
            // The label comes from the launcher activity. On NameNotFoundException it falls back
            // to the application label, and if both lookups fail activityName stays null.
            ActivityInfo info = packageMgr.getActivityInfo(intent.getComponent(), 0); // 获取对应当前class的信息  
            activityName = (String) info.loadLabel(packageMgr);
        } catch (PackageManager.NameNotFoundException e) {  
            e.printStackTrace();  
            try {	
    			ApplicationInfo appinfo = packageMgr.getApplicationInfo(context.getPackageName(), 0);
    			activityName = (String) appinfo.loadLabel(packageMgr); //0可以改为PackageManager.GET_META_DATA
    		} catch (PackageManager.NameNotFoundException e1) {
    			e1.printStackTrace();
    		}
        }  
        
        String channel = Umeng.getUmengChannel(context);
        
        // Builds "Android_<label>[_type][_channel]_<shopName>". For example, label Demo, type 主1,
        // channel c1 and shopName s give "Android_Demo_主1_c1_s". A type or channel that
        // Util.isEmpty reports empty drops its segment and underscore.
        StringBuilder sb = new StringBuilder();
        sb.append("Android_");
        sb.append(activityName);
        if (!Util.isEmpty(type)) {
        	sb.append("_");
			sb.append(type);
		}
        
        if (!Util.isEmpty(channel)) {
        	sb.append("_");
        	sb.append(channel);
        }
        sb.append("_");
        sb.append(shopName);
        
        return sb.toString();
	}
	
	/**
	 * 封装，方便读取META数据
	 * @param context		上下文
	 * @param clazz			类，可以是 {@link BroadcastReceiver}, 也可以是{@link MMCBroadCast}为基类的
	 */
	public static Bundle getMetaData(Context context, Class<?> clazz) {
		ComponentName cn = new ComponentName(context, clazz);
		try {
			// clazz is looked up as a registered receiver of this app. Null comes back when it is
			// not registered or carries no meta-data.
			ActivityInfo ai = context.getPackageManager().getReceiverInfo(cn, PackageManager.GET_META_DATA);
			if (ai != null) {
				return ai.metaData;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 通过 Locale 获取国家代码：0 中国，1 香港，2 台湾，3 英文
	 */
	public static int getCountryCode(Context context) {
		Configuration config = context.getResources().getConfiguration();
		Locale locale = config.locale;
		String country = locale.getCountry();
		String lg = locale.getLanguage();
	      
		int code = 0;
		// Country is checked before language. For example, en_US gives 3, en_HK gives 1, zh_CN
		// gives 0, and fr_FR falls through to 1.
		if ("CN".equals(country)) {
			code = 0;
		} else if ("HK".equals(country)) {
			code = 1;
		} else if ("TW".equals(country)) {
			code = 2;
		} else if ("en".equals(lg)) {
			code = 3;
		} else {
			code = 1;
		}
		return code;
	}
	
}
