package oms.mmc.baokucn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import oms.mmc.baokucn.modul.AppInfo;
import oms.mmc.tools.R;

/**
 * BaoKuBarActivity and its detail page, each test prepared through BaoKuTesting before the screen
 * opens.
 */
@RunWith(RobolectricTestRunner.class)
public class BaoKuBarActivityTest {

	BaoKuBarActivity activity;
	ListView list;

	void open() throws Exception {
		activity = Robolectric.buildActivity(BaoKuBarActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.baoku_listview());
	}

	int rows() {
		// The footer shown while more pages may come is not an app row.
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	void waitForRows(final int n) throws Exception {
		BaoKuTesting.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows() == n;
			}
		});
	}

	// The row as the list's adapter binds it.
	View row(int position) {
		// A freshly bound view each call. Reading it again after a state change shows the
		// adapter's current binding, not a stale one.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void loadsPageOneThenTheNextPageOnScrollUntilTheEnd() throws Exception {
		BaoKuTesting.setUp();
		open();
		assertEquals("應用寶庫", ((TextView) activity.findViewById(R.id.china_baoku_title_text())).getText().toString());
		// Page one brings 8 rows.
		waitForRows(8);
		assertEquals(View.GONE, activity.findViewById(R.id.progress_layout()).getVisibility());
		View first = row(0);
		assertEquals("記事本", text(first, R.id.baoku_item_title_text()));
		assertEquals("隨手記下每天的心情", text(first, R.id.baoku_item_message_text()));
		assertEquals("安裝", text(first, R.id.baoku_item_install_btn()));
		BaoKuTesting.drag(list);
		// The next page adds 2, for 10. The footer stays while the end is not yet known.
		waitForRows(10);
		assertEquals(1, list.getFooterViewsCount());
		// The footer row is not a row a tap can open.
		assertFalse(list.getAdapter().isEnabled(rows()));
		BaoKuTesting.drag(list);
		// The third drag finds no more rows; the footer goes and the count stays at 10.
		BaoKuTesting.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getFooterViewsCount() == 0;
			}
		});
		assertEquals(10, rows());
		assertEquals(View.GONE, activity.findViewById(R.id.baoku_empty_layout()).getVisibility());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // measures text as drawn; a sandbox of its own, so no second server
	public void theTitleBarsBackButtonAndItsWordFitTheBar() throws Exception {
		BaoKuTesting.bind();
		open();
		View title = activity.findViewById(R.id.china_baoku_title_text());
		// The back button is the first child of the title's parent.
		Button back = (Button) ((ViewGroup) title.getParent()).getChildAt(0);
		assertEquals("返回", back.getText().toString());
		View bar = (View) title.getParent().getParent();
		assertTrue(back.getBottom() <= bar.getHeight());
		// The text's laid-out height plus padding must fit inside the button, so the word is not
		// cut.
		assertTrue(back.getPaddingTop() + back.getLayout().getHeight() + back.getPaddingBottom() <= back.getHeight());
	}

	@Test
	public void showsTheEmptyViewWhenNothingCameAndReloadFetchesPageOne() throws Exception {
		BaoKuTesting.setUp();
		// The network is down: requests go to a proxy that refuses them.
		System.setProperty("http.proxyHost", "127.0.0.3");
		System.setProperty("http.proxyPort", "1");
		final View empty;
		try {
			open();
			empty = activity.findViewById(R.id.baoku_empty_layout());
			BaoKuTesting.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return empty.getVisibility() == View.VISIBLE;
				}
			});
		} finally {
			// These properties are JVM-wide. They are cleared before the reload, so the reload
			// reaches the server, and later tests do too.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		assertEquals(0, rows());
		activity.findViewById(R.id.baoku_reload_btn()).performClick();
		// The empty view hides as soon as reload is pressed, before any row arrives.
		assertEquals(View.GONE, empty.getVisibility());
		waitForRows(8);
	}

	@Test
	public void aRowTapOpensTheDetailPageWithItsHeaderAndIntroduction() throws Exception {
		BaoKuTesting.setUp();
		open();
		waitForRows(8);
		list.performItemClick(row(1), 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(BaoKuBrowserBarActivity.class.getName(), intent.getComponent().getClassName());
		final BaoKuBrowserBarActivity detail = Robolectric.buildActivity(BaoKuBrowserBarActivity.class, intent).setup().get();
		assertEquals("天氣", ((TextView) detail.findViewById(R.id.china_baoku_title_text())).getText().toString());
		// The header is looked up across the whole window, not inside the web view.
		View header = detail.getWindow().getDecorView();
		assertEquals("天氣", text(header, R.id.baoku_item_title_text()));
		assertEquals("版本：2.0", text(header, R.id.baoku_item_message_text()));
		assertEquals("安裝", text(header, R.id.baoku_item_install_btn()));
		// The detail page gets the row's AppInfo as the parcelable extra "appinfo", and loads its
		// introduction link.
		String url = ((AppInfo) intent.getParcelableExtra("appinfo")).getIntroduceLink();
		assertEquals("http://wap.server.example/wallpaper/newwap/intro/102.html", url);
		assertEquals(url, shadowOf((WebView) detail.findViewById(R.id.layout_webview())).getLastLoadedUrl());
		// The icon arrives later; it counts as loaded once it is a BitmapDrawable.
		BaoKuTesting.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) detail.findViewById(R.id.baoku_item_icon_img())).getDrawable() instanceof BitmapDrawable;
			}
		});
	}

	@Test
	public void downloadsFromTheButtonStopsOnASecondPressThenInstallsAndOpens() throws Exception {
		BaoKuService service = BaoKuTesting.setUp();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		open();
		waitForRows(8);
		Looper worker = null;
		// If no looper is named DownloadManager, worker stays null and pause() throws.
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper.getThread().getName().equals("DownloadManager")) {
				worker = looper;
			}
		}
		// The download thread is busy elsewhere, so the task waits.
		shadowOf(worker).pause();
		// Drops services started earlier, so the next one read is this click's.
		shadowOf(app).clearStartedServices();
		row(0).findViewById(R.id.baoku_item_install_btn()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(BaoKuService.ACTION_DOWNLOAD, start.getAction());
		// startService does not run the service here. The test hands each start to onStartCommand
		// itself, with start ids 1, 2 and 3.
		service.onStartCommand(start, 0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已加入下載列表", ShadowToast.getTextOfLatestToast());
		// Queued but not running: the wait text shows, and the button reads 下載中.
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.baoku_item_download_wait_text()).getVisibility());
		assertEquals("下載中", text(row(0), R.id.baoku_item_install_btn()));

		row(0).findViewById(R.id.baoku_item_install_btn()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("正在停止下載…", text(row(0), R.id.baoku_item_message_text()));
		// After a second press the button stays disabled until the worker has actually stopped the
		// task.
		assertFalse(row(0).findViewById(R.id.baoku_item_install_btn()).isEnabled());
		shadowOf(worker).unPause();
		BaoKuTesting.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return row(0).findViewById(R.id.baoku_item_install_btn()).isEnabled();
			}
		});
		assertEquals("安裝", text(row(0), R.id.baoku_item_install_btn()));

		row(0).findViewById(R.id.baoku_item_install_btn()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
		// Step the main thread until the row shows the running download.
		for (int i = 0; i < 250 && row(0).findViewById(R.id.baoku_item_progress_layout()).getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(20);
			if (!shadowOf(Looper.getMainLooper()).isIdle()) {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
		assertEquals("100%", text(row(0), R.id.baoku_item_download_progress_text()));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// While downloading, the notification is ongoing and cannot be swiped away.
		assertTrue((shadowOf(nm).getAllNotifications().get(0).flags & Notification.FLAG_ONGOING_EVENT) != 0);
		BaoKuTesting.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(row(0), R.id.baoku_item_install_btn()).equals("安裝");
			}
		});

		// When finished, the notification is replaced by one that cancels on tap. Its content
		// intent, sent back to the service, starts the package installer on the downloaded file.
		Notification done = shadowOf(nm).getAllNotifications().get(0);
		assertTrue((done.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		service.onStartCommand(shadowOf(done.contentIntent).getSavedIntent(), 0, 3);
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertTrue(new File(installer.getData().getPath()).isFile());

		// Once the package is installed, the row's button turns to 開啟. Pressing it starts that
		// package's Main activity.
		BaoKuTesting.install("com.example.baoku.notes", 3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("開啟", text(row(0), R.id.baoku_item_install_btn()));
		row(0).findViewById(R.id.baoku_item_install_btn()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.example.baoku.notes.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertNotNull(activity);
	}
}
