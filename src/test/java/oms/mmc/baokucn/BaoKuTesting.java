package oms.mmc.baokucn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import oms.mmc.tools.DownloadManager;

import stubserver.StubServer;

/** Test helpers for the BaoKu screens: the system's part (service binding, waiting on downloads) and the user's drag. */
public class BaoKuTesting {

	/** Starts the stand-in server; makes binds to BaoKuService reach one real, created service. */
	public static BaoKuService setUp() throws Exception {
		StubServer.start();
		return bind();
	}

	/** Makes binds to BaoKuService reach one real, created service. */
	public static BaoKuService bind() {
		Application app = RuntimeEnvironment.getApplication();
		// The service is built through Robolectric so its onCreate has run before onBind hands out
		// its binder.
		BaoKuService service = Robolectric.buildService(BaoKuService.class).create().get();
		// Every bind to this component then gets this one service's binder, not a new instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BaoKuService.class),
				service.onBind(null));
		return service;
	}

	/** Runs the main looper (and lets worker threads and the server work) until done says so. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		// At most 250 rounds of 20 ms, about 5 s. The sleep gives other threads time; the idle
		// runs what they posted to the main thread.
		for (int i = 0; i < 250 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		// If the condition is still false after the last round, the test fails here.
		assertTrue(done.call());
	}

	/** Waits until the manager's downloads have all ended and their messages have run. */
	public static void waitUntilEmpty(final DownloadManager manager) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return manager.getDownloadTaskSize() == 0;
			}
		});
	}

	/** A user's drag on the list: back up a little, then down to the end; the finger lifted. */
	public static void drag(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
		// From the down at y 200, y rises to 290 and then falls to 0. Moves are 10 ms apart, so
		// the list sees a speed.
		int[] ys = { 230, 260, 290, 260, 230, 200, 150, 100, 50, 0 };
		for (int i = 0; i < ys.length; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
		}
		// The up comes at 200 ms, well after the last move at 90 ms.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 0, 0));
	}

	/** Puts the package on the phone with a launcher activity ".Main", and tells the apps so. */
	public static void install(String pkg, int versionCode) {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(info);
		// A launcher ResolveInfo is added so that a launch for pkg resolves to pkg + ".Main".
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = pkg;
		launcher.activityInfo.name = pkg + ".Main";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
		// ACTION_PACKAGE_ADDED carries the package as a "package:" URI; receivers read it from
		// there.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
	}
}
