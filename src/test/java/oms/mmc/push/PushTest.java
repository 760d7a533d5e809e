package oms.mmc.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.view.View;

import com.demo.android.psychological.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.TimeZone;

import oms.mmc.baokucn.BaoKuTesting;
import oms.mmc.push.adapter.RedirectAdapter;
import oms.mmc.push.data.PushData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.PushHandler;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private static final long HOUR = 3600 * 1000L;
	/**
	 * The zone at start is put back after each test, because at() and zone() change the JVM
	 * default.
	 */
	private static final TimeZone ZONE = TimeZone.getDefault();
	private Application app;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// PushData keeps the card's directory of the first test that used it: give each test an empty one
		Field sddir = PushData.class.getDeclaredField("sddir");
		sddir.setAccessible(true);
		// Only the files are deleted. listFiles gives null while the directory doesn't exist yet.
		File[] files = new File((File) sddir.get(null), "pushNotification").listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
		// the app's launcher (PsychologicalActivity), which a notice of action 1 opens
		ComponentName home = new ComponentName(app, "com.demo.android.psychological.PsychologicalActivity");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, launcher);
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(ZONE);
	}

	/**
	 * The code reads the hour from Android's clock and "now" from the JVM's: sets the zone so that
	 * the JVM's clock reads the given hour, and Android's clock to the same moment.
	 */
	private void at(int hour) {
		zone(hour);
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
	}

	private void zone(int hour) {
		long now = System.currentTimeMillis();
		// An offset that brings UTC's hour to the one asked. E.g. 15:xx UTC and hour 20 give 5;
		// 01:xx UTC and hour 20 give 19, which becomes -5 below.
		int offset = (int) (((hour - now / HOUR % 24) % 24 + 24) % 24);
		if (offset > 12) {
			offset -= 24;
		}
		// Etc/GMT names carry the opposite sign: Etc/GMT-5 is five hours ahead of UTC.
		TimeZone.setDefault(TimeZone.getTimeZone(offset == 0 ? "Etc/GMT" : "Etc/GMT" + (offset > 0 ? "-" : "+") + Math.abs(offset)));
	}

	/** Sets Android's clock (the one the fetch hours are read from) to today's hh:mm. */
	private void androidClock(int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		// The result is asserted, so a time the clock refuses fails here and not in a later check.
		assertTrue(SystemClock.setCurrentTimeMillis(c.getTimeInMillis()));
	}

	/** Gives RemindReceiver's meta-data this pluginId, or none. */
	private void pluginId(String id) {
		// The meta-data is edited in the package info the shadow keeps, which is what the code
		// reads.
		for (ActivityInfo receiver : shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).receivers) {
			if (receiver.name.equals(RemindReceiver.class.getName())) {
				// Removed first, so a null id leaves no pluginId at all.
				receiver.metaData.remove("pluginId");
				if (id != null) {
					receiver.metaData.putString("pluginId", id);
				}
			}
		}
	}

	/** Runs the service the system starts for this intent until it stops itself. */
	private void run(Intent intent) throws InterruptedException {
		ServiceController<TrendsService> controller = Robolectric.buildService(TrendsService.class, intent).create().startCommand(0, 1);
		// Up to 200 rounds of 50 ms, about 10 s.
		for (int i = 0; i < 200 && !shadowOf(controller.get()).isStoppedBySelf(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
		controller.destroy();
	}

	/** One push pass, as OperaterBreak.launchPush starts it. */
	private Notification pass(Intent intent) throws InterruptedException {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cleared first, so a notice found afterwards comes from this pass.
		manager.cancelAll();
		RemindReceiver.remind(app, intent);
		// remind only starts the service; the intent it started is taken and run.
		run(shadowOf(app).getNextStartedService());
		return shadowOf(manager).getNotification(181);
	}

	private String text(Notification notification, int id) {
		View view = notification.contentView.apply(app, new FrameLayout(app));
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void firstPassRegistersFetchesAndPostsTheNotice() throws Exception {
		at(20);
		// At 20:00, within the fetch hours, the first pass registers the device and fetches.
		Notification notification = pass(new Intent());
		String imei = app.getSharedPreferences("Mobile", Context.MODE_PRIVATE).getString("IMEI", null);
		// Registration is keyed by "psychological/" plus the IMEI the code saved under "Mobile".
		assertTrue(PushHandler.DEVICES.contains("psychological/" + imei));
		assertNotNull(notification);
		assertEquals("心理測驗更新了", text(notification, R.id.push_remindText1));
		assertEquals("十道新的愛情測驗，快來看看", text(notification, R.id.push_remindText2));
		assertEquals("心理測驗", notification.tickerText);
		// Sound is the only default: no vibration and no lights.
		assertEquals(Notification.DEFAULT_SOUND, notification.defaults);
	}

	/** A pass for pluginId, then a tap on its notice, which the server counts. */
	private void tap(String pluginId, int noticeId) throws Exception {
		at(20);
		pluginId(pluginId);
		// The server's CLICKS count lasts across tests, so it is compared with the value before
		// the tap.
		Integer before = PushHandler.CLICKS.get(noticeId);
		Notification notification = pass(new Intent());
		notification.contentIntent.send();
		// The tap starts a service, which is run to its end before the count is read.
		run(shadowOf(app).getNextStartedService());
		assertEquals(before == null ? 1 : before + 1, (int) PushHandler.CLICKS.get(noticeId));
	}

	@Test
	public void tapOnAction1OpensThisApp() throws Exception {
		tap("psychological", 101);
		assertEquals("com.demo.android.psychological.PsychologicalActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tapOnAction2OpensTheUrl() throws Exception {
		tap("psychological_web", 102);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://www.example.com/horoscope.html", started.getDataString());
	}

	@Test
	public void tapOnAction3DownloadsTheFileWithItsProgressNotification() throws Exception {
		tap("psychological_apk", 103);
		Intent download = shadowOf(app).getNextStartedService();
		run(download);
		// Saved under mmcDownload on the card, by the name the intent carries.
		File file = new File(Environment.getExternalStorageDirectory(), "mmcDownload/" + download.getStringExtra("name"));
		assertTrue(file.length() > 0);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The progress notification's id is the URL's hash code.
		Notification notification = shadowOf(manager).getNotification(download.getStringExtra("url").hashCode());
		assertEquals("解夢", text(notification, R.id.notify_title_text));
		assertEquals("100%", text(notification, R.id.notify_percent_text));
	}

	@Test
	public void tapOnCnAction4OpensBaoKu() throws Exception {
		// null: the meta-data has no pluginId.
		tap(null, 104);
		assertEquals("oms.mmc.baokucn.BaoKuBarActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tapOnCnAction5OpensTheMarketPageOfTheNoticesPackage() throws Exception {
		ComponentName market = new ComponentName("com.aspire.mm", "com.aspire.mm.app.HotSaleActivity");
		// The market activity is added so the intent can go to it.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(market);
		tap("psychological_gm", 105);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(market, started.getComponent());
		assertEquals("market://details?id=com.example.stars", started.getDataString());
	}

	@Test
	public void redirectStartsTheEnterIntentAsServiceOrActivity() throws Exception {
		Intent service = new Intent(app, TrendsService.class);
		Intent activity = new Intent(Intent.ACTION_VIEW);
		for (Intent enter : new Intent[] { service, activity }) {
			Intent intent = new Intent();
			RedirectAdapter.setPostIntent(app, intent);
			// Each run goes through the redirect service to the enter intent.
			run(intent.putExtra("enter_intent", enter));
		}
		assertEquals(service.getComponent(), shadowOf(app).getNextStartedService().getComponent());
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		// An activity started from a service needs FLAG_ACTIVITY_NEW_TASK.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// Only one activity started, so the service intent was not also started as an activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void fetchesOnlyFrom10To2159() throws Exception {
		// Only the zone is set here; Android's clock is set apart before each pass.
		zone(20);
		pluginId("psychological");
		androidClock(9, 59);
		// 9:59 is before the hours, so nothing is fetched.
		assertNull(pass(new Intent()));
		androidClock(10, 0);
		assertNotNull(pass(new Intent()));
		// Each allowed pass uses another pluginId, so the once-a-day and shown-once rules of the
		// last one don't hide the result.
		pluginId("psychological_web");
		androidClock(21, 59);
		assertNotNull(pass(new Intent()));
		pluginId("psychological_cn");
		androidClock(22, 0);
		// 22:00 is past the end of the hours.
		assertNull(pass(new Intent()));
	}

	@Test
	public void fetchesAtMostOnceADayAndShowsTheKeptNoticeWhenDue() throws Exception {
		at(12);
		// At 12 the pass fetches and keeps the notice without showing it.
		assertNull(pass(new Intent()));
		// a second fetch now would drop the notice
		BaoKuTesting.install("com.example.dream", 3);
		at(20);
		// At 20 the notice is shown from what was kept.
		assertNotNull(pass(new Intent()));
	}

	@Test
	public void noticeForAnInstalledPackageIsDroppedUnlessNewer() throws Exception {
		at(20);
		// Version 2 is installed: the notice is newer and still shows.
		BaoKuTesting.install("com.example.dream", 2);
		assertNotNull(pass(new Intent()));
		// The installed com.example.baoku.dream at 2 is not older than the apk notice, so that
		// notice is dropped.
		BaoKuTesting.install("com.example.baoku.dream", 2);
		pluginId("psychological_apk");
		assertNull(pass(new Intent()));
	}

	@Test
	public void noticeIsShownOnce() throws Exception {
		at(20);
		assertNotNull(pass(new Intent()));
		// The second pass finds the notice already shown.
		assertNull(pass(new Intent()));
	}

	@Test
	public void noticeTextIsConvertedToTheLanguageGiven() throws Exception {
		PushData data = new PushData("psychological");
		data.init();
		data.setTitle("心理測驗");
		data.setNotificationContent("爱情测验");
		// Language 1 gives simplified characters and 2 gives traditional, whichever form was set.
		data.setLanguage(1);
		assertEquals("心理测验", data.getTitle());
		assertEquals("爱情测验", data.getNotificationContent());
		data.setLanguage(2);
		assertEquals("心理測驗", data.getTitle());
		assertEquals("愛情測驗", data.getNotificationContent());
		data.close();
	}
}
