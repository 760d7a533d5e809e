package oms.mmc.baokucn.modul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import oms.mmc.baokucn.BaoKuTesting;

@RunWith(RobolectricTestRunner.class)
public class BaoKuDataTest {

	/**
	 * The item carries only a package name and a version code.
	 */
	static BaoKuItemInfo item(String pkg, long versionCode) {
		AppInfo app = new AppInfo();
		app.setPackageName(pkg);
		app.setVersionCode(versionCode);
		return new BaoKuItemInfo(app);
	}

	@Test
	public void installedPackagesAreOpenAndANewerListedVersionCanUpdate() {
		BaoKuTesting.install("com.a", 2);
		BaoKuTesting.install("com.b", 5);
		// com.a lists 3 over the installed 2, com.b lists its installed 5, and com.c is not
		// installed.
		List<BaoKuItemInfo> items = Arrays.asList(item("com.a", 3), item("com.b", 5), item("com.c", 1));
		BaoKuData.setupBaokuListPackageData(RuntimeEnvironment.getApplication(), items);
		// An installed package gets state 3 and one not installed gets 0. Only a listed version
		// above the installed one can update.
		assertEquals(3, items.get(0).getState());
		assertTrue(items.get(0).isCanUpdate());
		assertEquals(3, items.get(1).getState());
		assertFalse(items.get(1).isCanUpdate());
		assertEquals(0, items.get(2).getState());
		assertFalse(items.get(2).isCanUpdate());
	}
}
