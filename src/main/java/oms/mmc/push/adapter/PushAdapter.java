/*
 * Turns a push message intent into the PendingIntent shown on its notification, with one actionN
 * method per action kind. Every action ends in getDefaultPendingIntent, which wraps the prepared
 * intent as the enter_intent extra of a service intent routed to PushRedirectAdapter, so a click
 * first passes through that redirect. Subclasses override actions to fill in extras or a target
 * component before calling up here. Action three instead retargets the intent at TrendsService
 * with DownloadAdapter. getPluginId reads the channel ID from RemindReceiver's metadata.
 */
package oms.mmc.push.adapter;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import java.util.Iterator;
import java.util.List;

import oms.mmc.encryption.Base64;
import oms.mmc.push.RemindReceiver;
import oms.mmc.push.TrendsService;
import oms.mmc.util.MMCUtil;

public class PushAdapter {

	public PendingIntent action1(Intent intent, Context context) {
		return getDefaultPendingIntent(intent, context);
	}

	public PendingIntent action2(Intent intent, Context context) {
		// 需要复写
		return getDefaultPendingIntent(intent, context);
	}

	public PendingIntent action3(Intent intent, Context context) {
		gotoDownload(intent, context);
		return getDefaultPendingIntent(intent, context);
	}

	public PendingIntent action4(Intent intent, Context context) {
		return getDefaultPendingIntent(intent, context);
	}

	public PendingIntent action5(Intent intent, Context context) {
		return getDefaultPendingIntent(intent, context);
	}

	private PendingIntent getDefaultPendingIntent(Intent intent, Context context) {
		// 返回默认Pending
		Intent redirectIntent = new Intent();
		PushRedirectAdapter.setPostIntent(context, redirectIntent);
		redirectIntent.putExtra("enter_intent", intent);
		// Request code 0 with FLAG_UPDATE_CURRENT means that if a matching PendingIntent already
		// exists, its extras are replaced instead of a new one being made.
		return PendingIntent.getService(context, 0, redirectIntent, //
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	protected void gotoDownload(Intent intent, Context context) {
		// The action content URL becomes the download URL; version is fixed to 1 and the file name
		// is derived from the URL.
		intent.setClass(context, TrendsService.class);
		String url = intent.getStringExtra("action_content");

		String name = getUrlFileName(url);

		intent.putExtra("name", name);
		intent.putExtra("title", intent.getStringExtra("push_title"));
		intent.putExtra("url", url);
		intent.putExtra("version", "1");
		DownloadAdapter.setPostIntent(context, intent);
	}

	private String getUrlFileName(String url) {

		// Repeatedly halves the string by averaging adjacent character codes until it has at most
		// 16 chars. For example, 40 chars go to 20, then 10, and a 33-char string goes to 16 with
		// its last char dropped. The pair "ab" (97, 98) averages to 97, which is 'a'.
		while (url.length() > 16) {
			String newUrl = "";
			for (int i = 0; i < url.length() / 2; i++) {
				char newChar = (char) ((url.charAt(i * 2) + url.charAt(i * 2 + 1)) / 2);
				newUrl = newUrl + newChar;
			}
			url = newUrl;
		}
		// Base64's '=', '/' and '+' are swapped for letters, so the name holds only letters and
		// digits.
		url = Base64.encode(url.getBytes()).replace('=', 'a').replace('/', 'b').replace('+', 'c');
		return url;
	}

	protected void openMMMarket(Intent intent, Context context) {
		String packageName = intent.getStringExtra("action_content");
		PackageManager packageManager = context.getPackageManager();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			// Tries the first store package, then a second, then a web URL. A package counts only
			// if it declares the expected activity; otherwise NameNotFoundException is thrown to
			// fall through to the next option.
			PackageInfo packageInfo = packageManager.getPackageInfo("com.aspire.mm", PackageManager.GET_ACTIVITIES);
			int i = 0;
			while (i < packageInfo.activities.length) {
				if ("com.aspire.mm.app.HotSaleActivity".equals(packageInfo.activities[i].name)) {
					packageInfo = null;
					break;
				}
				i += 1;
			}
			if (packageInfo != null) {
				throw new PackageManager.NameNotFoundException();
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClassName("com.aspire.mm", "com.aspire.mm.app.HotSaleActivity");
			intent.setData(Uri.parse("market://details?id=" + packageName));
		} catch (PackageManager.NameNotFoundException e) {
			try {
				PackageInfo packageInfo = packageManager.getPackageInfo("oms.mmarket", PackageManager.GET_ACTIVITIES);
				int i = 0;
				while (i < packageInfo.activities.length) {
					if ("oms.mmarket.plugin.view.MarketInPluginActivtiy".equals(packageInfo.activities[i].name)) {
						packageInfo = null;
						break;
					}
					i += 1;
				}
				if (packageInfo != null) {
					throw new PackageManager.NameNotFoundException();
				}
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClassName("oms.mmarket", "oms.mmarket.plugin.view.MarketInPluginActivtiy");
				intent.setData(Uri.parse("market://details?id=" + packageName));
			} catch (PackageManager.NameNotFoundException e1) {
				intent.setData(Uri
						.parse("http://a.10086.cn/pams2/l/s.do?gId=100002825101377100000572388300000863435&c=1427&j=l&p=72&blockId=17589&ver=2"));
				// Pins the intent to the package of the first activity able to open the web link.
				// If there is none, the intent stays unpinned.
				List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
				Iterator<ResolveInfo> iterator = resolveInfos.iterator();
				if (iterator.hasNext()) {
					ResolveInfo resolveInfo = iterator.next();
					intent.setPackage(resolveInfo.activityInfo.packageName);
				}
			}
		}
	}

	/**
	 * 获取渠道ID
	 */
	public String getPluginId(Context context) {
		Bundle bundle = MMCUtil.getMetaData(context, RemindReceiver.class);
		if (bundle != null) {
			return bundle.getString("pluginId");
		}
		return null;
	}
}
