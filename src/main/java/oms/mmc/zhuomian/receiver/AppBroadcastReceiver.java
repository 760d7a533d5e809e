package oms.mmc.zhuomian.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import oms.mmc.zhuomian.utlis.ExtendUtil;
import oms.mmc.zhuomian.utlis.PhoneInfoUtil;

/**
 * Reacts to package broadcasts by trying to put a launcher shortcut, titled by device brand, on
 * the home screen.
 */
public class AppBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String packageName = intent.getDataString();

        // Only installs are logged; every other action still falls through to the shortcut attempt
        // below.
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            Log.d("安装了:", "安装了:" + packageName);
        }

        String phoneName = PhoneInfoUtil.getPhoneType(context);

        // installShortCut checks the launcher first, so repeated broadcasts do not stack shortcuts
        // there.
        ExtendUtil.installShortCut(context, phoneName);
    }


}
