package oms.mmc.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import oms.mmc.push.adapter.RemindAdapter;
import oms.mmc.util.MMCUtil;

/**
 * 推送提醒：启动一次推送（RemindAdapter）；其meta-data "pluginId"为渠道ID，"pushAdapter"为推送适配器类名
 */
public class RemindReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		remind(context, intent);
	}

	public static void remind(Context context, Intent intent) {
		Bundle bundle = MMCUtil.getMetaData(context, RemindReceiver.class);
		// A pushAdapter extra already on the intent wins over the meta-data value. A null bundle
		// leaves the intent unchanged.
		if (!intent.hasExtra("pushAdapter") && bundle != null) {
			intent.putExtra("pushAdapter", bundle.getString("pushAdapter"));
		}
		// Runs before startService, so it sees the intent with pushAdapter already filled.
		RemindAdapter.setPostIntent(context, intent);
		context.startService(intent);
	}
}
