package oms.mmc.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import oms.mmc.push.adapter.RemindAdapter;

/**
 * 推送提醒：启动一次推送（RemindAdapter）；其meta-data "pluginId"为渠道ID
 */
public class RemindReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		remind(context, intent);
	}

	public static void remind(Context context, Intent intent) {
		RemindAdapter.setPostIntent(context, intent);
		context.startService(intent);
	}
}
