/*
 * Specializes the base push actions. The link action copies the action content into the click URL.
 * Action five turns the intent into a market view opened in a fixed store app's activity. The
 * plugin ID falls back to a bundled string resource when metadata gives none.
 */
package oms.mmc.push.adapter;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import oms.mmc.tools.R;
import oms.mmc.util.Util;

public class GMPushAdapter extends PushAdapter {

	@Override
	public PendingIntent action2(Intent intent, Context context) {
		intent.putExtra("click_url", intent.getStringExtra("action_content"));
		return super.action2(intent, context);
	}

	public PendingIntent action4(Intent intent, Context context) {
		return super.action4(intent, context);
	}

	public PendingIntent action5(Intent intent, Context context) {
		String packageName = intent.getStringExtra("action_content");
		intent.setAction(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity");
		intent.setData(Uri.parse("market://details?id=" + packageName));
		return super.action5(intent, context);
	}

	@Override
	public String getPluginId(Context context) {
		R.init(context);
		String pluginId = super.getPluginId(context);
		if (Util.isEmpty(pluginId)) {
			pluginId = context.getString(R.string.oms_mmc_push_default_cm_id());
		}
		return pluginId;
	}
}
