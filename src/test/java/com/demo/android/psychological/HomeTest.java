package com.demo.android.psychological;

import static com.demo.android.psychological.Screens.back;
import static com.demo.android.psychological.Screens.follow;
import static com.demo.android.psychological.Screens.idle;
import static com.demo.android.psychological.Screens.next;
import static com.demo.android.psychological.Screens.open;
import static com.demo.android.psychological.Screens.prepare;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.ads.AdView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Jobs 1 (home), 9 (leaving) and 11 (app intro); the first run's preferences. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// The activity uses the card folder, so storage has to report as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static PsychologicalActivity home() {
		return open(PsychologicalActivity.class, new Intent());
	}

	@Test
	public void homeShowsTheGridStoresTheFirstRunSizesAndDeletesOldDatabases() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "psychological");
		dir.mkdirs();
		// The first eight are older databases; only newp1015 is current.
		String[] old = { "newp.db", "newps.db", "newp0502.db", "newps0502.db", "newp0720.db", "newps0720.db",
				"newp0906.db", "newps0906.db", "newp1015.db" };
		for (String name : old) {
			new File(dir, name).createNewFile();
		}
		PsychologicalActivity home = home();

		assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		GridView grid = (GridView) home.findViewById(R.id.myGridView);
		// 27 cells, indexes 0 to 26; the last one, 26, is the APP cell.
		assertEquals(27, grid.getAdapter().getCount());
		assertEquals("最新", ((TextView) grid.getChildAt(0).findViewById(R.id.GVContextT)).getText().toString());
		assertEquals("APP", ((TextView) grid.getAdapter().getView(26, null, grid).findViewById(R.id.GVContextT)).getText().toString());
		LinearLayout banner = (LinearLayout) home.findViewById(R.id.linearLayout);
		// The ad is added as the banner's last child.
		assertTrue(banner.getChildAt(banner.getChildCount() - 1) instanceof AdView);
		// A first run sets firstTime and writes the default sizes, 16 for text and 12 for lists.
		assertTrue(prefs.getBoolean("firstTime", false));
		assertEquals(16, prefs.getInt("SHARED_CONTEXTWORDSIZE", 0));
		assertEquals(12, prefs.getInt("SHARED_LISTWORDSIZE", 0));
		// i < 8 checks every name but the last, newp1015.
		for (int i = 0; i < 8; i++) {
			assertFalse(old[i], new File(dir, old[i]).exists());
		}
		assertTrue("the current database stays", new File(dir, "newp1015.db").exists());
		// OperaterBreak's push pass
		assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void laterRunsKeepTheStoredSizes() {
		// firstTime already set: the stored size 20 is kept and no list size is written.
		prefs.edit().putBoolean("firstTime", true).putInt("SHARED_CONTEXTWORDSIZE", 20).commit();
		PsychologicalActivity home = home();
		assertEquals(20, prefs.getInt("SHARED_CONTEXTWORDSIZE", 0));
		assertFalse(prefs.contains("SHARED_LISTWORDSIZE"));
		shadowOf(home).clickMenuItem(0);
		SeekBar bar = (SeekBar) ShadowAlertDialog.getLatestDialog().findViewById(R.id.mySeekBar);
		// The dialog shows the stored size 20 as progress 8.
		assertEquals(8, bar.getProgress());
	}

	@Test
	public void backAsksBeforeLeavingAndTheMenuLeavesAnyScreen() {
		PsychologicalActivity home = home();
		back(home);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("離開!!", shadowOf(ask).getMessage().toString());
		// The negative button keeps the app open; the positive one finishes it.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(home.isFinishing());
		back(home);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(home.isFinishing());

		// The screens below read newp1015, so the database is set up before they open.
		prepare();
		Activity[] screens = { home(),
				open(ActionsPsy.class, list("愛情1")), open(QuestionPage.class, list("愛情1")),
				open(AnswerPage.class, list("愛情1")),
				open(RandomTest.class, list("ALL").putExtra("KEY_SELECTED_CLASSIFY", "ALL").putExtra("KEY_RETURN", "no")),
				open(RandomTestContext.class, list("ALL").putExtra("KEY_SN", 1)),
				open(LongListPage.class, list("long1")), open(LongQuestionPage.class, list("long1")),
				open(LongAnswerPage.class, list("long1").putExtra("KEY_ANSWER", "A")) };
		for (Activity screen : screens) {
			// Menu item 1 finishes every one of these screens.
			shadowOf(screen).clickMenuItem(1);
			assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
		}
	}

	private static Intent list(String classify) {
		return new Intent().putExtra("KEY_DATABASE", "newp1015").putExtra("KEY_CLASSIFY", classify);
	}

	@Test
	public void appCellOpensTheIntroWhichLeadsHome() {
		PsychologicalActivity home = home();
		GridView grid = (GridView) home.findViewById(R.id.myGridView);
		// Cell 26 opens the intro and finishes the home screen.
		grid.performItemClick(null, 26, 26);
		assertTrue(home.isFinishing());
		MyAppIntro intro = follow(home, MyAppIntro.class);
		// Walks the intro's views by index, so a change to its layout breaks these lookups.
		ViewGroup text = (ViewGroup) ((ViewGroup) intro.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup scrolled = (ViewGroup) ((ViewGroup) text.getChildAt(1)).getChildAt(0);
		assertEquals(intro.getString(R.string.str_app_intro), ((TextView) scrolled.getChildAt(1)).getText().toString());
		intro.findViewById(R.id.ReturnBN).performClick();
		assertEquals(PsychologicalActivity.class.getName(), next(intro).getComponent().getClassName());
		assertTrue(intro.isFinishing());
		// The back key leads home the same way as the return button.
		intro = open(MyAppIntro.class, new Intent());
		back(intro);
		assertEquals(PsychologicalActivity.class.getName(), next(intro).getComponent().getClassName());
	}
}
