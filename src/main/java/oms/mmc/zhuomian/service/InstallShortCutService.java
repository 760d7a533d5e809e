package oms.mmc.zhuomian.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import oms.mmc.zhuomian.receiver.AppBroadcastReceiver;

/**
 * Keeps AppBroadcastReceiver registered for as long as this started service lives.
 */
public class InstallShortCutService extends Service {

    private AppBroadcastReceiver mAppBroadcastReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAppBroadcastReceiver = new AppBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        // Registered at runtime, so delivery stops once onDestroy unregisters it.
        registerReceiver(mAppBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // The null check stops a second unregister from throwing IllegalArgumentException.
        if (mAppBroadcastReceiver != null) {
            unregisterReceiver(mAppBroadcastReceiver);
        }
        mAppBroadcastReceiver = null;
        super.onDestroy();
    }
}
