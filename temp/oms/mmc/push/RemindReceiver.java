package oms.mmc.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * TEMP placeholder for issue 4's RemindReceiver, so that OperaterBreak compiles on branch issue5.
 * Dropped with its commit at merge; the real class takes over.
 */
public class RemindReceiver extends BroadcastReceiver {

	public static int remindCalls;

	public static void remind(Context context, Intent intent) {
		remindCalls++;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
