/*
 * A service that either queues a download or opens or installs a package, depending on the intent
 * given to onStart. Bound clients get a BaoKuDownloadBinder that reaches the same lazily created
 * DownloadManager, so started and bound use share one instance. On destroy the manager is quit
 * only when it has no tasks left.
 */
package oms.mmc.baokucn;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.io.File;

import oms.mmc.tools.DownloadManager;
import oms.mmc.baokucn.modul.PackageUtil;
import oms.mmc.util.L;
import oms.mmc.util.Util;

public class BaoKuService extends Service {
    private static final String TAG = "BaoKuService";
    private DownloadManager mDownloadManager;
    public static final String ACTION_DOWNLOAD = "treasury.action.download";

    /**
     * Lets bound clients reach the service's DownloadManager, which is created on first request if
     * it does not exist yet.
     */
    public static class BaoKuDownloadBinder extends Binder {
        final BaoKuService mService;

        public BaoKuDownloadBinder(BaoKuService service) {
            mService = service;
        }

        public DownloadManager getDownloadManager() {
            return mService.getDownloadManager();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        L.d(TAG, "bao ku service on create...");
    }

    @Deprecated
    @Override
    public void onStart(Intent intent, int startId) {
        // The system can deliver a null intent when restarting the service, and that case is
        // ignored.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // A download intent carries url, name, title and version extras, which are passed straight
        // to the manager.
        if (action != null && action.equals(ACTION_DOWNLOAD)) {
            String url = intent.getStringExtra("url");
            String name = intent.getStringExtra("name");
            String title = intent.getStringExtra("title");
            String version = intent.getStringExtra("version");

            getDownloadManager().addDownloadTask(url, name, title, version);
        } else {
            // Any other intent opens the named package if it can be launched. Failing that, it
            // installs from the path extra when that file exists, and otherwise it does nothing.
            String packagename = intent.getStringExtra("package");
            if (!Util.isEmpty(packagename)) {
                Intent i = PackageUtil.getApplicationIntent(this, packagename);
                if (i == null) {
                    String path = intent.getStringExtra("path");
                    if (!Util.isEmpty(path)) {
                        File file = new File(path);
                        if (file.exists()) {
                            i = PackageUtil.getInstallApplicationIntent(this,
                                    file);
                        }
                    }
                }
                if (i != null) {
                    startActivity(i);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.d(TAG, "service is on destroy");
        // 检查是否有任务存在，如果没有任务，则直接退出。
        if (mDownloadManager != null) {
            int count = mDownloadManager.getDownloadTaskSize();
            if (count <= 0) {
                L.d(TAG, "当前任务为空");
                mDownloadManager.quit();
            }
        }
    }

    /**
     * 无论调用任何方法，都是调用当前Service来执行。
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but all binders use this service's single manager.
        return new BaoKuDownloadBinder(this);
    }

    protected DownloadManager getDownloadManager() {
        // Created on first use, so the manager exists only after a download request or a binder
        // call.
        if (mDownloadManager == null) {
            L.d(TAG, "正在创建一个DownloadManager");
            mDownloadManager = new DownloadManager(this);
        }
        return mDownloadManager;
    }
}
