package oms.mmc.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.baokucn.BaoKuService;
import oms.mmc.util.L;

/**
 * 下载管理：任务在自己的工作线程上逐个下载，文件以任务名存到SD卡，
 * 通知栏显示进度；下载完成后点通知交给BaoKuService打开或安装。
 * 监听器和通知都在主线程上回调。
 */
public class DownloadManager implements Handler.Callback {

	private static final String TAG = "DownloadManager";
	private static final String DOWNLOAD_DIR = "mmcDownload";
	/**
	 * Applied both to connecting and to each read, in milliseconds: 20 s.
	 */
	private static final int TIMEOUT = 20 * 1000;

	/**
	 * Codes from MESSAGE_FINISH up, except MESSAGE_STOPPING, are final: handleMessage takes the
	 * task off the queue for them. Keep this order when adding codes.
	 */
	private static final int MESSAGE_PREPARE = 1;
	private static final int MESSAGE_START = 2;
	private static final int MESSAGE_UPDATE = 3;
	private static final int MESSAGE_FINISH = 4;
	private static final int MESSAGE_STOPPING = 5;
	private static final int MESSAGE_STOPPED = 6;
	private static final int MESSAGE_ERROR = 7;

	public interface OnProgressListener {
		void onProgressPrepare(String taskurl, String taskname);

		void onProgressStart(String taskurl, String taskname, long currentSize, long increaseSize, int speed);

		void onProgressUpdate(String taskurl, String taskname, long currentSize, long increaseSize, int speed);

		void onProgressFinish(String taskurl, String taskname, File file);

		void onProgressStopping(String taskurl, String taskname);

		void onProgressStopped(String taskurl, String taskname, long currentSize, long increaseSize);

		void onProgressError(String taskurl, String taskname);
	}

	private static class DownloadTask {
		String url;
		String name;
		String title;
		volatile boolean stop;
		volatile boolean started;
		long totalSize;
		long currentSize;
		long increaseSize;
		int speed;
		File file;
		String packageName;

		int getProgress() {
			// Uses long arithmetic, so currentSize * 100 cannot overflow int. It returns 0 while
			// the length is unknown; 500 of 2000 bytes gives 25.
			return totalSize > 0 ? (int) (currentSize * 100 / totalSize) : 0;
		}
	}

	private final Context mContext;
	private final NotificationManager mNotificationManager;
	private final List<DownloadTask> mTasks = new ArrayList<DownloadTask>();
	private final List<OnProgressListener> mListeners = new ArrayList<OnProgressListener>();
	private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper(), this);
	private final HandlerThread mWorkThread;
	private final Handler mWorkHandler;

	public DownloadManager(Context context) {
		mContext = context;
		R.init(context);
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// One worker thread, so tasks download one at a time in the order added.
		mWorkThread = new HandlerThread(TAG);
		mWorkThread.start();
		mWorkHandler = new Handler(mWorkThread.getLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				download((DownloadTask) msg.obj);
				return true;
			}
		});
	}

	public void addOnProgressListener(OnProgressListener listener) {
		mListeners.add(listener);
	}

	public void removeOnProgressListener(OnProgressListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * 添加下载任务，同一地址的任务已在队列中时不再添加。
	 */
	public void addDownloadTask(String url, String name, String title, String version) {
		if (findTask(url) != null) {
			// Toasts here mean callers must be on a Looper thread, normally the main one.
			Toast.makeText(mContext, R.string.oms_mmc_push_download_tip_task_exist(), Toast.LENGTH_SHORT).show();
			return;
		}
		DownloadTask task = new DownloadTask();
		task.url = url;
		task.name = name;
		task.title = title;
		synchronized (mTasks) {
			mTasks.add(task);
		}
		Toast.makeText(mContext, R.string.oms_mmc_push_download_tip_task_added(), Toast.LENGTH_SHORT).show();
		L.d(TAG, "添加任务:" + title + " " + version);
		// PREPARE is handled at once on the calling thread, so listeners learn of the task before
		// the worker can send START.
		handleMessage(mMainThreadHandler.obtainMessage(MESSAGE_PREPARE, task));
		mWorkHandler.obtainMessage(0, task).sendToTarget();
	}

	/**
	 * 停止任务；等待中的任务轮到时直接结束。
	 */
	public void stopDownloadTask(String url) {
		DownloadTask task = findTask(url);
		// A second stop does nothing. The flag only halts the worker; the task stays queued until
		// its final message is handled.
		if (task != null && !task.stop) {
			task.stop = true;
			handleMessage(mMainThreadHandler.obtainMessage(MESSAGE_STOPPING, task));
		}
	}

	/**
	 * @return 任务的进度(0-100)，没有该任务时为-1
	 */
	public int getDownloadTaskProgress(String url) {
		DownloadTask task = findTask(url);
		return task == null ? -1 : task.getProgress();
	}

	/**
	 * @return 任务是否已开始下载(否则在等待)
	 */
	public boolean isDownloadTaskStarted(String url) {
		DownloadTask task = findTask(url);
		return task != null && task.started;
	}

	public int getDownloadTaskSize() {
		synchronized (mTasks) {
			return mTasks.size();
		}
	}

	/**
	 * Messages still queued on the worker are dropped, so their tasks get no final callback.
	 */
	public void quit() {
		mWorkThread.quit();
	}

	private DownloadTask findTask(String url) {
		// Locked because lookups may run off the main thread while the main thread removes tasks.
		synchronized (mTasks) {
			for (DownloadTask task : mTasks) {
				if (task.url.equals(url)) {
					return task;
				}
			}
		}
		return null;
	}

	// 工作线程上下载一个任务
	private void download(DownloadTask task) {
		// error holds a string resource ID, 0 for none. The finally block always posts one final
		// message, even after the early returns: STOPPED wins over ERROR, and ERROR over FINISH.
		int error = 0;
		try {
			// A task stopped while waiting ends here without any connection.
			if (task.stop) {
				return;
			}
			ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo network = cm.getActiveNetworkInfo();
			if (network == null || !network.isConnected()) {
				error = R.string.oms_mmc_push_message_error_nonetwork();
				return;
			}
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				error = R.string.oms_mmc_push_message_error_nospace();
				return;
			}
			error = receive(task);
			if (error == 0 && !task.stop) {
				// An archive that cannot be parsed turns a complete download into an error.
				// packageName is later handed to BaoKuService.
				PackageInfo info = mContext.getPackageManager().getPackageArchiveInfo(task.file.getPath(), 0);
				if (info == null) {
					error = R.string.oms_mmc_push_message_error_package();
				} else {
					task.packageName = info.packageName;
				}
			}
		} finally {
			if (task.stop) {
				mMainThreadHandler.obtainMessage(MESSAGE_STOPPED, task).sendToTarget();
			} else if (error != 0) {
				mMainThreadHandler.obtainMessage(MESSAGE_ERROR, error, 0, task).sendToTarget();
			} else {
				mMainThreadHandler.obtainMessage(MESSAGE_FINISH, task).sendToTarget();
			}
		}
	}

	// 把地址的内容写到SD卡的文件，返回错误信息的字符串ID，成功为0
	private int receive(DownloadTask task) {
		File dir = new File(Environment.getExternalStorageDirectory(), DOWNLOAD_DIR);
		// The mkdirs result is ignored. An unusable directory surfaces as an IOException when the
		// file is opened, reported as networkabort.
		dir.mkdirs();
		task.file = new File(dir, task.name);
		InputStream in = null;
		OutputStream out = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(task.url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			in = conn.getInputStream();
			// getContentLength is -1 when unknown. That passes the space check and keeps progress
			// at 0.
			task.totalSize = conn.getContentLength();
			if (task.totalSize > dir.getUsableSpace()) {
				return R.string.oms_mmc_push_message_error_nospace();
			}
			out = new FileOutputStream(task.file);
			// Set only after the space check and file open, so until then the task reports as
			// waiting.
			task.started = true;
			mMainThreadHandler.obtainMessage(MESSAGE_START, task).sendToTarget();
			long startTime = System.currentTimeMillis();
			byte[] buffer = new byte[4096];
			int len;
			int progress = 0;
			// stop is checked before each read, so a stop takes effect within one buffer. The loop
			// then returns 0 and download reports STOPPED.
			while (!task.stop && (len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				task.currentSize += len;
				task.increaseSize += len;
				// Updates are sent only when the whole percent changes: at most about 100 per
				// task, and none when the length is unknown.
				if (task.getProgress() != progress) {
					progress = task.getProgress();
					long time = System.currentTimeMillis() - startTime;
					// Average bytes per second since the start; 300000 bytes after 1500 ms gives
					// 200000. Math.max avoids dividing by zero within the first millisecond.
					task.speed = (int) (task.currentSize * 1000 / Math.max(1, time));
					mMainThreadHandler.obtainMessage(MESSAGE_UPDATE, task).sendToTarget();
				}
			}
			return 0;
		} catch (SocketTimeoutException e) {
			L.w(TAG, "下载超时", e);
			return R.string.oms_mmc_push_message_error_timeout();
		} catch (IOException e) {
			L.w(TAG, "下载中断", e);
			return R.string.oms_mmc_push_message_error_networkabort();
		} finally {
			// Close errors are ignored because the result is already decided.
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 主线程上：更新通知，回调监听器
	 */
	@Override
	public boolean handleMessage(Message msg) {
		DownloadTask task = (DownloadTask) msg.obj;
		// Bytes added since this task's previous message; cleared at each one.
		long increase = task.increaseSize;
		task.increaseSize = 0;
		int what = msg.what;
		if (what >= MESSAGE_FINISH && what != MESSAGE_STOPPING) {
			// 任务在这里(主线程)才离开队列；下载完但在此之前被停止的也算停止
			synchronized (mTasks) {
				mTasks.remove(task);
			}
			if (task.stop) {
				what = MESSAGE_STOPPED;
				// A stopped task's file is deleted, even one that finished downloading.
				if (task.file != null) {
					task.file.delete();
				}
			}
		}
		// Iterates a copy, so a listener can remove itself during its callback.
		for (OnProgressListener listener : new ArrayList<OnProgressListener>(mListeners)) {
			switch (what) {
			case MESSAGE_PREPARE:
				listener.onProgressPrepare(task.url, task.name);
				break;
			case MESSAGE_START:
				listener.onProgressStart(task.url, task.name, task.currentSize, increase, task.speed);
				break;
			case MESSAGE_UPDATE:
				listener.onProgressUpdate(task.url, task.name, task.currentSize, increase, task.speed);
				break;
			case MESSAGE_FINISH:
				listener.onProgressFinish(task.url, task.name, task.file);
				break;
			case MESSAGE_STOPPING:
				listener.onProgressStopping(task.url, task.name);
				break;
			case MESSAGE_STOPPED:
				listener.onProgressStopped(task.url, task.name, task.currentSize, increase);
				break;
			case MESSAGE_ERROR:
				listener.onProgressError(task.url, task.name);
				break;
			}
		}
		switch (what) {
		case MESSAGE_FINISH:
			Intent intent = new Intent(mContext, BaoKuService.class);
			intent.putExtra("package", task.packageName);
			intent.putExtra("path", task.file.getPath());
			// The url hash is the request code, so each task keeps its own PendingIntent.
			// FLAG_UPDATE_CURRENT refreshes the extras for the same url.
			notify(task, null, PendingIntent.getService(mContext, task.url.hashCode(), intent,
					PendingIntent.FLAG_UPDATE_CURRENT));
			break;
		case MESSAGE_STOPPING:
			notify(task, mContext.getString(R.string.oms_mmc_push_message_info_stopping()), null);
			break;
		case MESSAGE_STOPPED:
			notify(task, mContext.getString(R.string.oms_mmc_push_message_info_stoped()), null);
			break;
		case MESSAGE_ERROR:
			notify(task, mContext.getString(msg.arg1), null);
			break;
		default:
			notify(task, null, null);
			break;
		}
		return true;
	}

	/**
	 * 通知：没有信息时显示进度；任务已离开队列(完成、出错、已停止)时可点掉
	 */
	private void notify(DownloadTask task, String message, PendingIntent action) {
		// A task is done once final messages have removed it above; its notification can then be
		// cleared with a tap.
		boolean done = findTask(task.url) == null;
		int icon = done ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_sys_download;
		Notification notification = new Notification(icon, task.title, System.currentTimeMillis());
		RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.oms_mmc_push_download_notify_layout());
		views.setImageViewResource(R.id.notify_icon_img(), icon);
		views.setTextViewText(R.id.notify_title_text(), task.title);
		views.setViewVisibility(R.id.notify_message_text(), message == null ? View.GONE : View.VISIBLE);
		views.setTextViewText(R.id.notify_message_text(), message);
		views.setViewVisibility(R.id.notify_progressbar(), message == null ? View.VISIBLE : View.GONE);
		views.setViewVisibility(R.id.notify_percent_text(), message == null ? View.VISIBLE : View.GONE);
		views.setProgressBar(R.id.notify_progressbar(), 100, task.getProgress(), false);
		views.setTextViewText(R.id.notify_percent_text(), task.getProgress() + "%");
		notification.contentView = views;
		notification.flags = done ? Notification.FLAG_AUTO_CANCEL : Notification.FLAG_ONGOING_EVENT;
		notification.contentIntent = action != null ? action : PendingIntent.getActivity(mContext, 0, new Intent(), 0);
		// The same id per url, so each message replaces that task's previous notification.
		mNotificationManager.notify(task.url.hashCode(), notification);
	}
}
