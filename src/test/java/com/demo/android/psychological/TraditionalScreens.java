package com.demo.android.psychological;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Opens the Traditional screens as the app does: storage mounted, the text size of the home's
 * first run stored, BaoKu's auto-open already spent ("isfirst"), and follows the screen a screen
 * starts.
 */
final class TraditionalScreens {

	static void prepare() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("SHARED_CONTEXTWORDSIZE", 16).putBoolean("isfirst", true).commit();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** The next screen started, past any BaoKu page the library opens on its own. */
	static Intent next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		while (intent != null && intent.getComponent().getClassName().endsWith("BaoKuBarActivity")) {
			intent = shadowOf(from).getNextStartedActivity();
		}
		return intent;
	}

	/** Checks that the screen started next is of the given type and opens it from its intent. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent intent = next(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** A column of the row with this SN in the database the screens copied out. */
	static String row(int sn, String column) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Environment.getExternalStorageDirectory()
				+ "/psychological/newp1015.db", null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery("select " + column + " from pdata where SN = ?", new String[] { "" + sn });
		cursor.moveToFirst();
		String value = cursor.getString(0);
		cursor.close();
		db.close();
		return value;
	}
}
