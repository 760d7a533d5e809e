/*
 * Specializes the base push actions: a link action copies the action content into the click URL,
 * action four aims the intent at a fixed activity class, and action five prepares a market intent
 * through openMMMarket. The plugin ID falls back to a bundled string resource.
 */
package oms.mmc.push.adapter;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import oms.mmc.tools.R;
import oms.mmc.util.Util;

public class CNPushAdapter extends PushAdapter {

	public PendingIntent action2(Intent intent, Context context) {
		intent.putExtra("click_url", intent.getStringExtra("action_content"));
		return super.action2(intent, context);
	}

	public PendingIntent action4(Intent intent, Context context) {
		intent.setClassName(context, "oms.mmc.baokucn.BaoKuBarActivity");
		return super.action4(intent, context);
	}

	public PendingIntent action5(Intent intent, Context context) {
		openMMMarket(intent, context);
		return super.action5(intent, context);
	}

	@Override
	public String getPluginId(Context context) {
		// R.init must run before R.string is read below.
		R.init(context);
		String pluginId = super.getPluginId(context);
		if (Util.isEmpty(pluginId)) {
			pluginId = context.getString(R.string.oms_mmc_push_default_cn_id());
		}
		return pluginId;
	}
}
