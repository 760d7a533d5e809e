package oms.mmc.baokugm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import oms.mmc.baokucn.BaoKuBarActivity;
import oms.mmc.baokucn.BaoKuTesting;
import oms.mmc.tools.R;

/** The global-market list, both BaoKuController classes and the GM BaoKuService. */
@RunWith(RobolectricTestRunner.class)
public class BaoKuGmTest {

	Application app;

	@Before
	public void setUp() throws Exception {
		BaoKuTesting.setUp();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void aRowSendsToThePlayStoreOrOpensTheInstalledApp() throws Exception {
		BaoKuTesting.install("com.example.baoku.weather", 5);
		// goBaoKu only starts the activity. Its intent is taken and the activity is built from it,
		// so whatever goBaoKu puts in reaches the list.
		BaoKuActivity.goBaoKu(Robolectric.buildActivity(Activity.class).setup().get(), true);
		Intent intent = shadowOf(app).getNextStartedActivity();
		final BaoKuActivity activity = Robolectric.buildActivity(BaoKuActivity.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.baoku_listview());
		BaoKuTesting.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The footer alone gives a count of 1, so a count above 1 means rows have arrived.
				return list.getAdapter().getCount() > 1;
			}
		});
		// The footer row is not a row a tap can open.
		assertFalse(list.getAdapter().isEnabled(list.getAdapter().getCount() - 1));
		// Row 0 is not installed, so a tap opens its details page in the Play Store app.
		list.performItemClick(null, 0, 0);
		Intent play = shadowOf(app).getNextStartedActivity();
		assertEquals("market://details?id=com.example.baoku.notes", play.getDataString());
		assertEquals("com.android.vending", play.getPackage());
		// The install button on row 2 also goes to the store. The idle runs what its click posts.
		list.getAdapter().getView(2, null, list).findViewById(R.id.baoku_item_install_btn()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.example.baoku.compass", shadowOf(app).getNextStartedActivity().getDataString());
		// Row 1 is the package installed above, so a tap launches its .Main.
		list.performItemClick(null, 1, 1);
		assertEquals("com.example.baoku.weather.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Earlier starts are cleared first, so null means this onCreate started nothing within the
	 * second.
	 */
	Intent launchAfterASecond(Runnable onCreate) {
		shadowOf(app).clearNextStartedActivities();
		onCreate.run();
		// The list opens from a delayed post; a second of looper time lets it run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void controllersOpenTheListByTheirRules() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(screen);
		// The token download's own flag, turned off, leaves the list's flag on.
		sp.edit().putBoolean(oms.mmc.baokucn.BaoKuController.BAOKU_ENABLE_DOWNLOADLINGJI_KEY, false).commit();
		final oms.mmc.baokucn.BaoKuController cn = new oms.mmc.baokucn.BaoKuController(screen);
		Runnable cnCreate = new Runnable() {
			public void run() {
				cn.onCreate(null);
			}
		};
		// CN: the first launch only notes the time; the list opens once a day has passed since.
		assertNull(launchAfterASecond(cnCreate));
		assertNull(launchAfterASecond(cnCreate));
		// 25 hours ago is more than a day, so the next launch opens the list.
		sp.edit().putLong("baoku_last_show", System.currentTimeMillis() - 25 * 60 * 60 * 1000L).commit();
		assertEquals(BaoKuBarActivity.class.getName(), launchAfterASecond(cnCreate).getComponent().getClassName());
		// Opening notes the time again, so a launch within the same day opens nothing.
		assertNull(launchAfterASecond(cnCreate));
		// Every onCreate is counted, shown or not: four calls give 4.
		assertEquals(4, sp.getInt("baoku_show_time", 0));

		// GM: off unless enabled; then from the tenth launch on, at most once a day.
		sp.edit().clear().commit();
		final BaoKuController gm = new BaoKuController(screen);
		Runnable gmCreate = new Runnable() {
			public void run() {
				gm.onCreate(null);
			}
		};
		assertNull(launchAfterASecond(gmCreate));
		gm.setEnableShowBaoKu(true);
		// Launch 1 was disabled and launches 2 to 9 open nothing; the tenth opens the list.
		for (int i = 2; i < 10; i++) {
			assertNull(launchAfterASecond(gmCreate));
		}
		assertEquals(BaoKuActivity.class.getName(), launchAfterASecond(gmCreate).getComponent().getClassName());
		// The eleventh launch falls within the day of the tenth.
		assertNull(launchAfterASecond(gmCreate));
	}

	@Test
	public void gmServiceDownloadsAndOpensOrInstalls() throws Exception {
		// The download saves to external storage, so it must read as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BaoKuService service = Robolectric.buildService(BaoKuService.class).create().get();
		Intent download = new Intent(BaoKuService.ACTION_DOWNLOAD);
		download.putExtra("url", "http://wap.server.example/wallpaper/newwap/data.php?softid=zhPluginDownload&data=MTAz");
		download.putExtra("name", "compass.apk");
		download.putExtra("title", "羅盤");
		download.putExtra("version", "1.0");
		// The third argument is the start id; each call below uses a new one.
		service.onStartCommand(download, 0, 1);
		assertEquals("已加入下載列表", ShadowToast.getTextOfLatestToast());

		BaoKuTesting.install("com.example.baoku.torch", 1);
		// An intent with only a package opens the installed app.
		Intent open = new Intent().putExtra("package", "com.example.baoku.torch");
		service.onStartCommand(open, 0, 2);
		assertEquals("com.example.baoku.torch.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		File apk = new File(app.getCacheDir(), "alarm.apk");
		// An empty file is enough here: the installer intent points to its path.
		new FileOutputStream(apk).close();
		service.onStartCommand(new Intent().putExtra("package", "com.example.baoku.alarm").putExtra("path", apk.getPath()), 0, 3);
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(apk.getPath(), installer.getData().getPath());
		// A missing file and no such app: nothing starts.
		service.onStartCommand(new Intent().putExtra("package", "com.example.baoku.alarm").putExtra("path", "/nowhere.apk"), 0, 4);
		assertNull(shadowOf(app).getNextStartedActivity());
		// The download ends before the test does, so none of its messages reaches the next test.
		BaoKuTesting.waitUntilEmpty(service.getDownloadManager());
		// Destroyed only after its download has ended.
		service.onDestroy();
	}
}
