package oms.mmc.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import oms.mmc.baokucn.BaoKuTesting;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	/**
	 * Each test appends its own data value, and the server answers by it.
	 */
	static final String URL = "http://wap.server.example/wallpaper/newwap/data.php?softid=zhPluginDownload&data=";

	/**
	 * Only prepare, finish and error are recorded, so the expected lists are written in those
	 * terms.
	 */
	final List<String> events = new ArrayList<String>();

	DownloadManager manager(Application app) {
		DownloadManager manager = new DownloadManager(app);
		manager.addOnProgressListener(new DownloadManager.OnProgressListener() {
			public void onProgressPrepare(String url, String name) {
				events.add("prepare");
			}
			public void onProgressStart(String url, String name, long current, long increase, int speed) {
			}
			public void onProgressUpdate(String url, String name, long current, long increase, int speed) {
			}
			public void onProgressFinish(String url, String name, File file) {
				events.add("finish " + file.getName());
			}
			public void onProgressStopping(String url, String name) {
			}
			public void onProgressStopped(String url, String name, long current, long increase) {
			}
			public void onProgressError(String url, String name) {
				events.add("error");
			}
		});
		return manager;
	}

	String notifiedMessage(Application app, String url) {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ViewGroup parent = new FrameLayout(app);
		// The notification's id is the URL's hash code.
		View view = shadowOf(nm).getNotification(url.hashCode()).contentView.apply(app, parent);
		return ((TextView) view.findViewById(R.id.notify_message_text())).getText().toString();
	}

	@Test
	public void refusesATaskAlreadyQueuedAndSavesUnderItsName() throws Exception {
		// Binds BaoKuService for the manager.
		BaoKuTesting.setUp();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		DownloadManager manager = manager(app);
		manager.addDownloadTask(URL + "MTA1", "dream", "解夢", "1.1");
		// The same URL again is refused with a toast, and only one task counts.
		manager.addDownloadTask(URL + "MTA1", "dream", "解夢", "1.1");
		assertEquals("該任務已在下載列表中", ShadowToast.getTextOfLatestToast());
		assertEquals(1, manager.getDownloadTaskSize());
		BaoKuTesting.waitUntilEmpty(manager);
		// finish gets a file named as given, "dream", with no extension added.
		assertEquals("[prepare, finish dream]", events.toString());
	}

	@Test
	public void failuresEndTheTaskWithTheirMessage() throws Exception {
		BaoKuTesting.setUp();
		Application app = RuntimeEnvironment.getApplication();
		DownloadManager manager = manager(app);
		// No card: nowhere to save.
		manager.addDownloadTask(URL + "MTA1", "dream", "解夢", "1.1");
		BaoKuTesting.waitUntilEmpty(manager);
		assertEquals("存儲空間不足，無法下載", notifiedMessage(app, URL + "MTA1"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The server has no such app.
		manager.addDownloadTask(URL + "OTk5", "none", "無", "1");
		BaoKuTesting.waitUntilEmpty(manager);
		assertEquals("網絡中斷，下載失敗", notifiedMessage(app, URL + "OTk5"));
		// What came is no package.
		String page = "http://wap.server.example/wallpaper/newwap/intro/101.html";
		manager.addDownloadTask(page, "page", "頁", "1");
		BaoKuTesting.waitUntilEmpty(manager);
		assertEquals("安裝包有誤，下載失敗", notifiedMessage(app, page));
		// Each failure gives prepare then error, never finish.
		assertEquals("[prepare, error, prepare, error, prepare, error]", events.toString());
		// Runs what the last error posted, so none of it reaches the next test.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
