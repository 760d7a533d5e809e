package oms.mmc.zhuomian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import oms.mmc.zhuomian.service.InstallShortCutService;
import oms.mmc.zhuomian.utlis.ExtendUtil;

@RunWith(RobolectricTestRunner.class)
public class ShortCutTest {

	private Application app;

	/** The launcher's favourites, holding one shortcut titled after this app. */
	public static class LauncherWithShortcut extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(projection);
			if (getContext().getString(com.demo.android.psychological.R.string.app_name).equals(args[0])) {
				c.addRow(new Object[] { args[0], "icon" });
			}
			return c;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The folder title depends on the manufacturer. This one gives the title the package test
		// expects, and the last test sets an unknown one.
		ShadowBuild.setManufacturer("Xiaomi");
	}

	private List<Intent> shortcutRequests() {
		List<Intent> found = new ArrayList<Intent>();
		// Every broadcast sent in the test is recorded, the test's own PACKAGE_ADDED too, so only
		// shortcut requests are kept.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) {
				found.add(i);
			}
		}
		return found;
	}

	private void packageAdded() {
		ExtendUtil.openService(app);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(InstallShortCutService.class.getName(), started.getComponent().getClassName());
		// Robolectric only records a started service. The test therefore creates and starts it
		// with the recorded Intent before the package broadcast.
		Robolectric.buildService(InstallShortCutService.class, started).create().startCommand(0, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
		// Delivers the broadcast and runs what it posts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void packageBroadcastAsksTheLauncherForTheFolderShortcut() {
		packageAdded();

		List<Intent> requests = shortcutRequests();
		assertEquals(1, requests.size());
		Intent request = requests.get(0);
		assertEquals("小米精品应用", request.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertTrue(request.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON) != null);
		Intent folder = request.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals("oms.mmc.extend", folder.getAction());
		assertEquals("oms.mmc.zhuomian.WDJDemo", folder.getComponent().getClassName());
	}

	@Test
	public void noRequestWhenTheLauncherAlreadyHasTheShortcut() {
		// With the launcher row present, no request is sent at all.
		Robolectric.buildContentProvider(LauncherWithShortcut.class).create("com.android.launcher.settings");
		packageAdded();

		assertEquals(0, shortcutRequests().size());
	}

	@Test
	public void installShortCutOneAsksOncePerInstallForTheFolder() {
		ShadowBuild.setManufacturer("unknown");
		ExtendUtil.installShortCutOne(app, "精品应用");
		// The second call must send nothing, so the request is sent only once.
		ExtendUtil.installShortCutOne(app, "精品应用");

		List<Intent> requests = shortcutRequests();
		assertEquals(1, requests.size());
		Intent folder = requests.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals("oms.mmc.zhuomian.WDJDemo", folder.getComponent().getClassName());
	}
}
