package com.demo.android.psychological;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Drives the app's screens as a user does, on a phone with a card, past the home's first run and
 * BaoKu's auto-open; follows the screen a screen starts.
 */
final class Screens {

	private Screens() {
	}

	/** A phone with a card, past the home's first run (size 16 stored) and past BaoKu's auto-open. */
	static void prepare() {
		// row() and the screens open their database under external storage, so the card must
		// report mounted before any screen is built.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// commit, not apply, so the write is finished before prepare returns. Size 16 is the
		// stored text size that TextSizeTest expects by default.
		prefs().edit().putBoolean("isfirst", true).putBoolean("firstTime", true)
				.putInt("SHARED_CONTEXTWORDSIZE", 16).commit();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** An intent for screen c with extras given as key, value pairs (Integer values as ints). */
	static Intent intent(Class<?> c, Object... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
		for (int i = 0; i < extras.length; i += 2) {
			// An Integer is unboxed into putExtra(String, int), so the screen reads it with
			// getIntExtra, not as a string.
			if (extras[i + 1] instanceof Integer)
				intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
			else
				intent.putExtra((String) extras[i], (String) extras[i + 1]);
		}
		return intent;
	}

	static <T extends Activity> T start(Class<T> c, Object... extras) {
		return open(c, intent(c, extras));
	}

	static <T extends Activity> T open(Class<T> c, Intent intent) {
		// setup() takes the screen through create, start, resume and visible. idle() then runs
		// whatever those steps posted.
		T activity = Robolectric.buildActivity(c, intent).setup().get();
		idle();
		return activity;
	}

	/** The next screen started, past any BaoKu page the library opens on its own. */
	static Intent next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Skips every BaoKu page in a row. The result is null once nothing else was started.
		while (intent != null && intent.getComponent().getClassName().endsWith("BaoKuBarActivity")) {
			intent = shadowOf(from).getNextStartedActivity();
		}
		return intent;
	}

	/** Opens the screen that from started, which must be c, after from finished. */
	static <T extends Activity> T follow(Activity from, Class<T> c) {
		Intent next = next(from);
		// If nothing was started, next is null and this line throws rather than failing the
		// assertion.
		assertEquals(c.getName(), next.getComponent().getClassName());
		assertTrue(from.isFinishing());
		return open(c, next);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** On a long test's question page: each choice in turn, then 確定. */
	static void choose(Activity question, int... choices) {
		for (int choice : choices) {
			click(question, choice);
			// One choice per question. Each click on 確定 moves to the next question, or on the last
			// one to the answer.
			click(question, R.id.GoToNextBN);
		}
	}

	static void clickItem(Activity activity, int id, int position) {
		AdapterView<?> view = (AdapterView<?>) activity.findViewById(id);
		// Passes the position as the id too. The row view is built fresh from the adapter, not
		// taken from the screen.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
		idle();
	}

	/** The text a row of a list or grid shows in its TextView textId. */
	static String itemText(Activity activity, int id, int position, int textId) {
		AdapterView<?> view = (AdapterView<?>) activity.findViewById(id);
		return ((TextView) view.getAdapter().getView(position, null, view).findViewById(textId)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void back(Activity activity) {
		// Only the key-down event is sent. Screens that act on key-up would not react.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** Menu item 設定: the bar of the MySeekBarDialog it shows. */
	static SeekBar textSizeBar(Activity activity) {
		// Item 0 of the options menu is 設定.
		shadowOf(activity).clickMenuItem(0);
		idle();
		return (SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.mySeekBar);
	}

	/** A column of the row with this SN in the database the screens copied out. */
	static String row(int sn, String column) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Environment.getExternalStorageDirectory()
				+ "/psychological/newp1015.db", null, SQLiteDatabase.OPEN_READONLY);
		// The column is pasted in as SQL text; only sn is a bound argument.
		Cursor cursor = db.rawQuery("select " + column + " from pdata where SN = ?", new String[] { "" + sn });
		// With no row for sn, getString throws.
		cursor.moveToFirst();
		String value = cursor.getString(0);
		cursor.close();
		db.close();
		return value;
	}
}
