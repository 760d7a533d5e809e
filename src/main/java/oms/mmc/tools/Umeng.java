/*
 * Wraps Umeng analytics calls so they run only when the manifest supplies both UMENG_APPKEY and
 * UMENG_CHANNEL and the MobclickAgent class can be loaded. That check is cached in a static flag.
 * As a ViewEvent, it forwards the root view's pause and resume to the static wrappers.
 */
package oms.mmc.tools;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import oms.mmc.util.Constants;
import oms.mmc.util.MMCUtil;
import oms.mmc.util.Util;

public class Umeng implements ViewEvent {

	@Override
	public boolean onTouchOutside(View view, MotionEvent event) {
		return false;
	}

	@Override
	public void onRestart(ViewGroup rootView) {
	}

	@Override
	public void onPause(ViewGroup rootView) {
		Umeng.onPause(rootView.getContext());
	}

	@Override
	public void onResume(ViewGroup rootView) {
		Umeng.onResume(rootView.getContext());
	}

	@Override
	public void onDestroy(ViewGroup rootView) {
	}
	
	/**
	 * -1 means not yet checked, 2 means enabled and 3 means disabled. Once computed, the result
	 * holds for the rest of the process.
	 */
	private static byte umeng_mark = -1;
	private static boolean isEnableUmeng(Context context) {
		if(umeng_mark == 2) {
			//是可用的
			return true;
		} else if(umeng_mark == 3) {
			return false;
		} else if(umeng_mark == -1) {
			String appKey = MMCUtil.getMetaData(context, "UMENG_APPKEY");
			String channel = MMCUtil.getMetaData(context, "UMENG_CHANNEL");
			if(Util.isEmpty(appKey) || Util.isEmpty(channel)) {
				umeng_mark = 3;
			} else {
				try {
					Class.forName("com.umeng.analytics.MobclickAgent");
					umeng_mark = 2;
				} catch (Exception e) {
					//该环境没有友盟SDK。
					e.printStackTrace();
					umeng_mark = 3;
				}
			}
			// The flag is now 2 or 3, so the recursive call returns from one of the first two
			// branches and recurses only once.
			return isEnableUmeng(context);
		}
		return false;
	}
	
	/**
	 * Activity's onResume
	 * @param ctx
	 */
	public static void onResume(Context ctx) {
		if(isEnableUmeng(ctx)) {
			MobclickAgent.onResume(ctx);
		}
	}
	
	/**
	 * Activity's onPause
	 * @param ctx
	 */
	public static void onPause(Context ctx) {
		if(isEnableUmeng(ctx)) {
			MobclickAgent.onPause(ctx);
		}
	}
	
	/**
	 * onEvent
	 * @param ctx
	 * @param eventid
	 */
	public static void onEvent(Context ctx, String eventid) {
		if(isEnableUmeng(ctx)) {
			MobclickAgent.onEvent(ctx, eventid);
		}
	}
	
	/**
	 * onEvent
	 * @param ctx
	 * @param eventid
	 * @param label
	 */
	public static void onEvent(Context ctx, String eventid, String label) {
		if(isEnableUmeng(ctx)) {
			MobclickAgent.onEvent(ctx, eventid, label);
		}
	}
	
	/**
	 * 获得友盟渠道
	 */
	public static String getUmengChannel(Context ctx) {
		// Reads the app properties, not the manifest meta-data that isEnableUmeng checks.
		return MMCUtil.getAppProperties(ctx, Constants.APP_PROPERTIES_UMENG_CHANNEL);
	}
	
	/**
	 * 获得友盟AppKey
	 */
	public static String getUmengAppKey(Context ctx) {
		return MMCUtil.getAppProperties(ctx, Constants.APP_PROPERTIES_UMENG_APPKEY);
	}
}
