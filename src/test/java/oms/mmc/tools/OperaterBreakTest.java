package oms.mmc.tools;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import oms.mmc.widget.MMCAdView;

/**
 * Posts to the main looper wait until a test idles it, so steps that post are followed by idle().
 */
@RunWith(RobolectricTestRunner.class)
public class OperaterBreakTest {

	/**
	 * Matched against the class name of each started Intent's component.
	 */
	private static final String BAOKU = "oms.mmc.baokucn.BaoKuBarActivity";

	/** A plain screen: one button over the whole content, and its OperaterBreak made as the app's screens make it. */
	public static class Screen extends Activity {
		/**
		 * Counts clicks on the button. A gesture that an event consumes must leave it unchanged.
		 */
		int clicks;
		OperaterBreak ob;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Button button = new Button(this);
			button.setText("OK");
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clicks++;
				}
			});
			setContentView(button);
			// Made after setContentView. The tests expect its EventLayout over the button, with
			// touches still reaching the button.
			ob = new OperaterBreak(this);
			ob.onInit();
		}
	}

	/** Records what EventLayout hands it; takes touches while consume is set. */
	static class Recorder implements ViewEvent {
		List<String> calls = new ArrayList<String>();
		boolean consume;
		ViewGroup root;

		/**
		 * Returning false lets the gesture go on to the button. Returning true keeps both DOWN and
		 * UP, and no click happens.
		 */
		public boolean onTouchOutside(View view, MotionEvent event) {
			calls.add("touch " + event.getActionMasked());
			return consume;
		}
		/**
		 * Kept so a test can check that the root handed over is the EventLayout itself.
		 */
		public void onRestart(ViewGroup rootView) { calls.add("restart"); root = rootView; }
		public void onPause(ViewGroup rootView) { calls.add("pause"); }
		public void onResume(ViewGroup rootView) { calls.add("resume"); }
		public void onDestroy(ViewGroup rootView) { calls.add("destroy"); }
	}

	private ActivityController<Screen> controller;
	private Screen screen;

	@Before
	public void setUp() throws Exception {
		// Start-up already finished in this process: posts run as the main looper idles.
		setWaitHandler(new WaitHandler());
		// setup() runs create, start and resume, so the screen is already resumed before any test
		// step.
		controller = Robolectric.buildActivity(Screen.class).setup();
		screen = controller.get();
	}

	/**
	 * Sets the private static field by name, so renaming it breaks these tests. Null means
	 * start-up is not yet done, as the hold test uses it.
	 */
	private static void setWaitHandler(WaitHandler handler) throws Exception {
		Field field = OperaterBreak.class.getDeclaredField("waitHandler");
		field.setAccessible(true);
		field.set(null, handler);
	}

	private static void idle() {
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * DOWN, then UP 50 ms later, at (60, 60). Both go to the decor view, so the whole window sees
	 * them, overlay included.
	 */
	private void tap() {
		View decor = screen.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 60, 0));
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 60, 60, 0));
		idle();
	}

	private Intent nextStarted() {
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void touchesReachTheButtonUnderTheOverlayUnlessAnEventTakesThem() {
		Recorder recorder = new Recorder();
		screen.ob.getEventLayout().addViewEvent(recorder);
		// Adding to a resumed screen calls onResume at once. Clearing leaves only the touches.
		recorder.calls.clear();

		tap();
		assertEquals(1, screen.clicks);
		assertEquals("touch " + MotionEvent.ACTION_DOWN, recorder.calls.get(0));

		recorder.consume = true;
		recorder.calls.clear();
		tap();
		// Still 1, because the consumed gesture gives no click.
		assertEquals(1, screen.clicks);
		assertEquals(Arrays.asList("touch " + MotionEvent.ACTION_DOWN, "touch " + MotionEvent.ACTION_UP), recorder.calls);
	}

	@Test
	public void eventsFollowTheScreensLifecycleInOrder() {
		Recorder recorder = new Recorder();
		// Added after the screen resumed: gets onResume at once.
		screen.ob.getEventLayout().addViewEvent(recorder);
		// Only restart, resume, pause and destroy are passed on. Start and stop give nothing.
		controller.pause().stop().restart().start().resume().pause().stop().destroy();

		assertEquals(Arrays.asList("resume", "pause", "restart", "resume", "pause", "destroy"), recorder.calls);
		assertSame(screen.ob.getEventLayout(), recorder.root);
		assertSame(screen, recorder.root.getContext());
	}

	@Test
	public void startUpHoldsPostsUntilClassHelperIsReadyThenRunsThemInOrder() throws Exception {
		setWaitHandler(null);
		EventLayout layout;
		// Holding ClassHelper's lock keeps getInstance on the init thread from finishing.
		synchronized (ClassHelper.class) {
			OperaterBreak ob = Robolectric.buildActivity(Screen.class).setup().get().ob;
			layout = ob.getEventLayout();
			ob.handOpenBaoKu();
			ob.showMMCAdView();
			// Both calls have posted their work. With the lock held, idling runs none of it.
			idle();
			assertEquals(0, layout.getChildCount());
		}
		// Up to 500 rounds of 10 ms, about 5 s, for the init thread. Each idle runs what it has
		// released. The control comes first and the ad view second, in call order.
		for (int i = 0; i < 500 && layout.getChildCount() < 2; i++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals(2, layout.getChildCount());
		assertTrue(layout.getChildAt(1) instanceof MMCAdView);
	}

	@Test
	public void autoOpenOpensBaoKuOnTheThirdCallOnly() {
		OperaterBreak ob = screen.ob;
		for (int call = 1; call <= 4; call++) {
			ob.autoOpenBaoKu();
			idle();
			Intent started = nextStarted();
			// getNextStartedActivity takes the Intent off the queue, so each call sees only what
			// it started itself. The fourth call must open nothing.
			assertEquals("call " + call, call == 3, started != null && BAOKU.equals(started.getComponent().getClassName()));
		}
	}

	@Test
	public void floatingControlOnEachScreenOpensBaoKu() {
		screen.ob.handOpenBaoKu();
		Screen second = Robolectric.buildActivity(Screen.class).setup().get();
		// The second screen gets its own control even after the first screen made one.
		second.ob.handOpenBaoKu();
		idle();

		EventLayout layout = second.ob.getEventLayout();
		assertEquals(1, layout.getChildCount());
		layout.getChildAt(0).performClick();
		assertEquals(BAOKU, shadowOf(second).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void umengSessionsReachMobclickAgent() {
		OperaterBreak ob = screen.ob;
		// The screen was already resumed, so the logged onResume comes from addUmeng itself.
		ob.addUmeng();
		idle();
		controller.pause();
		// The manifest's UMENG_APPKEY/UMENG_CHANNEL let the static analytics path through too.
		Umeng.onEvent(screen, "open");

		List<String> logged = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
			logged.add(item.msg);
		}
		String name = Screen.class.getName();
		assertEquals(Arrays.asList("onResume " + name, "onPause " + name, "onEvent open"), logged);
	}

	@Test
	public void adsRunOnTheirStandInsAndMobileManagerCreatesAdFrameHelperByName() throws Exception {
		OperaterBreak ob = screen.ob;
		ob.launchAdsHandler();
		ob.showMMCAdView();
		ob.showMMCInterstitialAd();
		ob.showMogoInterstitialAds();
		ob.showMobileManager();
		ob.showAdsJufu();
		idle();

		// The ad view is the layout's first child.
		assertTrue(ob.getEventLayout().getChildAt(0) instanceof MMCAdView);
		// AdFrameHelper is made by class name, and its onCreate gets the screen.
		assertEquals("onCreate " + Screen.class.getName(), ShadowLog.getLogsForTag("AdFrameHelper").get(0).msg);
		try {
			// An unknown class name throws ClassNotFoundException rather than giving null.
			ClassHelper.getInstance(screen).newInstance("oms.mmc.ad.utils.NoSuchHelper");
			fail();
		} catch (ClassNotFoundException expected) {
		}
	}

	@Test
	public void launchPushStartsAPushPassAtOnce() {
		// Cleared first so that only a service started by launchPush is read. There is no idle,
		// because the start is expected at once.
		shadowOf(screen.getApplication()).clearStartedServices();
		screen.ob.launchPush();
		Intent pass = shadowOf(screen.getApplication()).getNextStartedService();
		assertEquals("oms.mmc.push.TrendsService", pass.getComponent().getClassName());
		assertEquals("oms.mmc.push.adapter.RemindAdapter", pass.getStringExtra("class_name"));
	}

	@Test
	public void obtainGivesOnePerScreenAndItsEntryFollowsDestroyAndRestart() {
		// Screens make theirs with new; it enters the map when the screen restarts.
		OperaterBreak own = screen.ob;
		// A screen's own instance is not yet in the map, so obtain makes another.
		assertNotSame(own, OperaterBreak.obtainOperaterBreak(screen));
		controller.pause().stop().restart().start().resume();
		assertSame(own, OperaterBreak.obtainOperaterBreak(screen));
		// Asked twice after the restart, and both times the map entry comes back, not a new one.
		assertSame(own, OperaterBreak.obtainOperaterBreak(screen));

		controller.pause().stop().destroy();
		// Destroy removes the entry, so obtain makes a fresh one.
		assertNotSame(own, OperaterBreak.obtainOperaterBreak(screen));
	}
}
