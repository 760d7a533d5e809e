package oms.mmc.baokucn.modul;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.baokucn.BaoKuService;
import oms.mmc.tools.DownloadManager;

/**
 * 宝库列表项的状态控制：已安装的应用、下载任务的进度，经BaoKuService的DownloadManager下载。
 * 状态有变化时在主线程回调OnControllerListener.update()，构造、添加和设置状态时不回调
 * (调用者那时可能还没有视图)。
 */
public class BaoKuInfoController implements DownloadManager.OnProgressListener, ServiceConnection {

	public interface OnControllerListener {
		void update();
	}

	private final Activity mActivity;
	private final OnControllerListener mListener;
	private final List<BaoKuItemInfo> mList = new ArrayList<BaoKuItemInfo>();
	private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());
	/**
	 * volatile because setupDownloadBaokuItem may read it on a background thread while the
	 * connection callbacks set it on the main thread.
	 */
	private volatile DownloadManager mDownloadManager;
	private boolean isResumed = false;

	private final Runnable mUpdate = new Runnable() {
		@Override
		public void run() {
			mListener.update();
		}
	};

	private final BroadcastReceiver mPackageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// getSchemeSpecificPart is the part after the scheme; it is compared with each item's
			// package name.
			String pak = intent.getData().getSchemeSpecificPart();
			for (BaoKuItemInfo item : mList) {
				if (pak.equals(item.getAppInfo().getPackageName())) {
					resetItem(item);
				}
			}
			// Called even when no item matched the package.
			mListener.update();
		}
	};

	public BaoKuInfoController(Activity activity, OnControllerListener listener) {
		mActivity = activity;
		mListener = listener;
		IntentFilter filter = new IntentFilter(PackageUtil.PACKAGE_ADDED);
		filter.addAction(PackageUtil.PACKAGE_REMOVED);
		filter.addDataScheme(PackageUtil.DATA_SCHEME);
		// Registered here and unregistered in onDestroy, so onDestroy must be called exactly once
		// per controller.
		activity.registerReceiver(mPackageReceiver, filter);
		// Binding is asynchronous. Until onServiceConnected runs, mDownloadManager is null and
		// onResume only records isResumed.
		activity.bindService(new Intent(activity, BaoKuService.class), this, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 列表本身(同一个对象)，适配器直接使用
	 */
	public List<BaoKuItemInfo> getBaoKuItemInfoList() {
		return mList;
	}

	public void addBaoKuItemInfoList(List<BaoKuItemInfo> list) {
		mList.addAll(list);
	}

	/**
	 * 按已安装的应用和正在进行的下载任务设置各项的状态，可在后台线程调用
	 */
	public void setupDownloadBaokuItem(List<BaoKuItemInfo> list) {
		for (BaoKuItemInfo item : list) {
			item.setState(0);
			item.setCanUpdate(false);
		}
		BaoKuData.setupBaokuListPackageData(mActivity, list);
		// Read once so a disconnect on the main thread cannot null it between the check and the
		// loop.
		DownloadManager manager = mDownloadManager;
		if (manager != null) {
			for (BaoKuItemInfo item : list) {
				String url = getDownloadUrl(item);
				int progress = manager.getDownloadTaskProgress(url);
				// A progress of -1 means the manager has no task for this url.
				if (progress >= 0) {
					item.setProgress(progress);
					item.setState(manager.isDownloadTaskStarted(url) ? 1 : 2);
				}
			}
		}
	}

	/**
	 * 交给BaoKuService下载该项，先进入等待状态
	 */
	public void addDownloadTask(BaoKuItemInfo item) {
		AppInfo app = item.getAppInfo();
		Intent intent = new Intent(mActivity, BaoKuService.class);
		intent.setAction(BaoKuService.ACTION_DOWNLOAD);
		intent.putExtra("url", getDownloadUrl(item));
		intent.putExtra("name", app.getPackageName() + ".apk");
		intent.putExtra("title", app.getPluginName());
		intent.putExtra("version", app.getVersionName());
		mActivity.startService(intent);
		item.setState(2);
		item.setProgress(0);
		// Posted so update() runs on the main thread and after the state change, whichever thread
		// calls this.
		mMainThreadHandler.post(mUpdate);
	}

	public void removeDownloadTask(BaoKuItemInfo item) {
		if (mDownloadManager != null) {
			mDownloadManager.stopDownloadTask(getDownloadUrl(item));
		}
	}

	public void onResume() {
		isResumed = true;
		if (mDownloadManager != null) {
			mDownloadManager.addOnProgressListener(this);
			// States are rebuilt because progress callbacks were not received while paused.
			setupDownloadBaokuItem(mList);
			mListener.update();
		}
	}

	public void onPause() {
		isResumed = false;
		if (mDownloadManager != null) {
			mDownloadManager.removeOnProgressListener(this);
		}
	}

	public void onDestroy() {
		// The progress listener goes first, so no callback reaches this controller after it is
		// destroyed.
		onPause();
		mMainThreadHandler.removeCallbacks(mUpdate);
		mActivity.unregisterReceiver(mPackageReceiver);
		mActivity.unbindService(this);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		mDownloadManager = ((BaoKuService.BaoKuDownloadBinder) service).getDownloadManager();
		// Covers onResume having run before the service was connected.
		if (isResumed) {
			onResume();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		mDownloadManager = null;
	}

	@Override
	public void onProgressPrepare(String taskurl, String taskname) {
		setItemState(taskurl, 2);
	}

	@Override
	public void onProgressStart(String taskurl, String taskname, long currentSize, long increaseSize, int speed) {
		setItemState(taskurl, 1);
	}

	@Override
	public void onProgressUpdate(String taskurl, String taskname, long currentSize, long increaseSize, int speed) {
		setItemState(taskurl, 1);
	}

	@Override
	public void onProgressFinish(String taskurl, String taskname, File file) {
		setItemState(taskurl, 0);
	}

	@Override
	public void onProgressStopping(String taskurl, String taskname) {
		setItemState(taskurl, 4);
	}

	@Override
	public void onProgressStopped(String taskurl, String taskname, long currentSize, long increaseSize) {
		setItemState(taskurl, 0);
	}

	@Override
	public void onProgressError(String taskurl, String taskname) {
		setItemState(taskurl, 0);
	}

	// 设置该地址的项的状态；0 即任务已结束，按是否已安装重新设置
	private void setItemState(String taskurl, int state) {
		for (BaoKuItemInfo item : mList) {
			if (taskurl.equals(getDownloadUrl(item))) {
				// 0 arrives for finish, stop and error alike; the item is rebuilt from its install
				// state.
				if (state == 0) {
					resetItem(item);
				} else {
					item.setState(state);
					// The task may already have left the manager's queue, giving -1, shown as 0.
					item.setProgress(Math.max(0, mDownloadManager.getDownloadTaskProgress(taskurl)));
				}
			}
		}
		mListener.update();
	}

	private void resetItem(BaoKuItemInfo item) {
		item.setState(0);
		item.setCanUpdate(false);
		item.setProgress(0);
		BaoKuData.setupBaokuPackageData(mActivity, item);
	}

	private static String getDownloadUrl(BaoKuItemInfo item) {
		return BaoKuData.getRequestAppDownloadUrl(item.getAppInfo().getId());
	}
}
