package oms.mmc.zhuomian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import oms.mmc.baokucn.BaoKuBarActivity;
import oms.mmc.baokucn.BaoKuService;
import oms.mmc.baokucn.BaoKuTesting;
import oms.mmc.tools.R;

@RunWith(RobolectricTestRunner.class)
public class WDJDemoTest {

	private static boolean umengLogged(String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
			if (item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void folderOpensOnAPhoneWithNoCard() throws Exception {
		BaoKuTesting.setUp();
		// With no mounted card, the folder must still load its list and stay open.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		final WDJDemo folder = Robolectric.buildActivity(WDJDemo.class).setup().get();
		BaoKuTesting.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The pager gets its adapter once the list has loaded.
				return ((ViewPager) folder.findViewById(R.id.pager())).getAdapter() != null;
			}
		});
		assertFalse(folder.isFinishing());
	}

	@Test
	public void folderShowsTheListInPagesWithDotsAndATapDownloads() throws Exception {
		BaoKuTesting.setUp();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Built like the shortcut's Intent, so opening the folder logs the icon event checked
		// below.
		Intent shortcut = new Intent("oms.mmc.extend").addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.demo.android.psychological", WDJDemo.class.getName());
		final WDJDemo folder = Robolectric.buildActivity(WDJDemo.class, shortcut).setup().get();
		final ViewPager pager = (ViewPager) folder.findViewById(R.id.pager());
		BaoKuTesting.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pager.getAdapter() != null;
			}
		});

		assertTrue(umengLogged("onEvent open_zhuomian_icon"));

		// The server's first page holds 8 apps: one page of a 4-column grid, one lit dot.
		assertEquals(View.VISIBLE, pager.getVisibility());
		assertEquals(View.GONE, folder.findViewById(R.id.progress()).getVisibility());
		// One page, so one dot, and it is the lit one.
		assertEquals(1, pager.getAdapter().getCount());
		LinearLayout dots = (LinearLayout) folder.findViewById(R.id.point_group());
		assertEquals(1, dots.getChildCount());
		assertTrue(dots.getChildAt(0).isEnabled());
		GridView grid = (GridView) pager.getChildAt(0);
		assertEquals(4, grid.getNumColumns());
		assertEquals(8, grid.getAdapter().getCount());
		// A fresh cell is made from the adapter so that its views can be clicked directly.
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("記事本", ((TextView) cell.findViewById(R.id.tv_item())).getText().toString());

		// A tap on an app that is not installed starts its download.
		shadowOf(folder.getApplication()).clearStartedServices();
		cell.findViewById(R.id.ll_event()).performClick();
		BaoKuTesting.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(folder.getApplication()).peekNextStartedService() != null;
			}
		});
		// The download also logs an event with the app's title.
		assertTrue(umengLogged("onEvent load_app_name 記事本"));
		Intent download = shadowOf(folder.getApplication()).getNextStartedService();
		assertEquals(BaoKuService.class.getName(), download.getComponent().getClassName());
		assertEquals("記事本", download.getStringExtra("title"));

		// The right link opens the BaoKu list, the left one the browser on the portal.
		folder.findViewById(R.id.tv_right()).performClick();
		assertEquals(BaoKuBarActivity.class.getName(),
				shadowOf(folder).getNextStartedActivity().getComponent().getClassName());
		folder.findViewById(R.id.tv_left()).performClick();
		// The browser Intent is only recorded, and nothing is loaded.
		Intent browser = shadowOf(folder).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://m.portal.example", browser.getDataString());
		// Neither link closes the folder.
		assertFalse(folder.isFinishing());
	}
}
