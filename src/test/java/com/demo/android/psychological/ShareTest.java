package com.demo.android.psychological;

import static com.demo.android.psychological.Screens.idle;
import static com.demo.android.psychological.Screens.open;
import static com.demo.android.psychological.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.TabHost;
import android.widget.TextView;

import com.facebook.android.Facebook;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Job 5: the PostToFB tab of AnswerPage and of RandomTestContext. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		Screens.prepare();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// POSTED is static and outlives a test, so each test counts posts from zero.
		Facebook.POSTED.clear();
	}

	private static void network(boolean up) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Down means no active network at all, not a disconnected one.
		shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Picks the PostToFB tab, then the dialog's button, and gives the text the screen shows. */
	private static String share(Activity screen, int button) {
		TabHost tabs = (TabHost) screen.findViewById(R.id.tabhost);
		// TabHost ignores a switch to the tab already current. Going through Parse first makes
		// PostToFB fire its listener on every call.
		tabs.setCurrentTabByTag("Parse");
		tabs.setCurrentTabByTag("PostToFB");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("facebook塗鴉牆po文!!", shadowOf(confirm).getMessage().toString());
		confirm.getButton(button).performClick();
		idle();
		return ((TextView) screen.findViewById(R.id.FBT)).getText().toString();
	}

	private static String posted(int count) throws InterruptedException {
		// The post lands off the main thread. This polls for up to 100 × 20 ms = 2 s before the
		// count is asserted.
		for (int i = 0; i < 100 && Facebook.POSTED.size() < count; i++) {
			Thread.sleep(20);
		}
		assertEquals(count, Facebook.POSTED.size());
		// count is 1-based: posted(2) returns the second post's message.
		return Facebook.POSTED.get(count - 1).getString("message");
	}

	@Test
	public void answerPageShares() throws Exception {
		Intent intent = new Intent().putExtra("KEY_DATABASE", "newp1015").putExtra("KEY_CLASSIFY", "分手")
				.putExtra("KEY_SN", 0);
		check(AnswerPage.class, intent, 13);
	}

	@Test
	public void randomAnswerShares() throws Exception {
		Intent intent = new Intent().putExtra("KEY_DATABASE", "newp1015").putExtra("KEY_SELECTED_CLASSIFY", "ALL")
				.putExtra("KEY_SN", 22);
		check(RandomTestContext.class, intent, 22);
	}

	private void check(Class<? extends Activity> type, Intent intent, int sn) throws Exception {
		network(true);
		Activity screen = open(type, intent);
		String title = row(sn, "Title");
		assertEquals("您已取消po文!!", share(screen, AlertDialog.BUTTON_NEGATIVE));
		assertEquals("已將「" + title + "」這篇心理測驗發佈在您的FB塗鴉牆上。", share(screen, AlertDialog.BUTTON_POSITIVE));
		// After the first confirmed share, the sign-in and an expiry time still in the future are
		// stored in the default prefs.
		assertEquals("stand-in-token", prefs.getString("access_token", null));
		assertTrue(prefs.getLong("access_expires", 0) > System.currentTimeMillis());
		String message = posted(1);
		assertTrue(message, message.startsWith(title + "\n" + row(sn, "Question")));
		assertTrue(message, message.contains(row(sn, "Answer")));

		// a screen opened later posts with the saved sign-in
		prefs.edit().putString("access_token", "saved").commit();
		screen = open(type, intent);
		share(screen, AlertDialog.BUTTON_POSITIVE);
		posted(2);
		// The saved token is used and kept, not replaced by a new sign-in.
		assertEquals("saved", prefs.getString("access_token", null));

		// Offline, the confirm still shows, but nothing is posted: the count stays at 2.
		network(false);
		assertEquals("尚未連上網路，請確認有上網功能後再試!!", share(screen, AlertDialog.BUTTON_POSITIVE));
		assertEquals(2, Facebook.POSTED.size());
	}
}
