/*
 * Runs a download inside the TrendsService host. onStart reads the url, name, title and version
 * extras from the stored start intent and queues them on a DownloadManager. That manager is shared
 * through the component's data map under the key "downloadManager". The adapter that creates the
 * manager registers itself as the progress listener, so a finished download finishes the host
 * component. On destroy the manager is quit only if no tasks remain. setPostIntent tags an intent
 * so the host picks this adapter.
 */
package oms.mmc.push.adapter;

import android.content.Context;
import android.content.Intent;

import java.io.File;

import oms.mmc.push.TrendsAdapter;
import oms.mmc.push.TrendsService;
import oms.mmc.tools.DownloadManager;

public class DownloadAdapter extends TrendsAdapter<TrendsService> implements DownloadManager.OnProgressListener {

	DownloadManager mDownloadManager;

	@Override
	public void onStart() {
		Intent intent = (Intent) getData("intent");
		// Forwards the start to the host before any work, using the startId stored alongside the
		// intent.
		getTrendsComponent().superOnStart(intent, (Integer) getData("startId"));

		String url = intent.getStringExtra("url");
		String name = intent.getStringExtra("name");
		String title = intent.getStringExtra("title");
		String version = intent.getStringExtra("version");
		DownloadManager manager = getDownloadManager();
		manager.addDownloadTask(url, name, title, version);
	}

	private DownloadManager getDownloadManager() {

		// Only the first call creates the manager and registers a listener. Later calls, even from
		// a new adapter instance, reuse the stored manager, and mDownloadManager is reassigned
		// from the data map each time.
		if (getTrendsComponent().getData("downloadManager") == null) {
			mDownloadManager = new DownloadManager(getTrendsComponent());
			mDownloadManager.addOnProgressListener(this);
			getTrendsComponent().putData("downloadManager", mDownloadManager);
		}
		mDownloadManager = (DownloadManager) getTrendsComponent().getData("downloadManager");
		return mDownloadManager;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Other queued tasks keep the manager alive.
		if (mDownloadManager != null && mDownloadManager.getDownloadTaskSize() <= 0) {
			mDownloadManager.quit();
		}
	}

	@Override
	public void onProgressPrepare(String taskurl, String taskname) {
	}

	@Override
	public void onProgressStart(String taskurl, String taskname, long currentSize, long increaseSize,
			int speed) {
	}

	@Override
	public void onProgressUpdate(String taskurl, String taskname, long currentSize, long increaseSize,
			int speed) {
	}

	@Override
	public void onProgressFinish(String taskurl, String taskname, File file) {
		getTrendsComponent().finish();
	}

	@Override
	public void onProgressStopping(String taskurl, String taskname) {

	}

	@Override
	public void onProgressStopped(String taskurl, String taskname, long currentSize, long increaseSize) {

	}

	@Override
	public void onProgressError(String taskurl, String taskname) {
	}

	public static void setPostIntent(Context context, Intent intent) {
		intent.putExtra("class_name", DownloadAdapter.class.getName());
		TrendsAdapter.setPostIntent(context, intent);
	}

}
