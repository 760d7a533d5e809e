package oms.mmc.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {

	@Test
	public void accessorGivesTheIdOfTheResourceItNames() {
		// Init with the application before any accessor. The accessor must give the same id as the
		// app's generated R.
		R.init(RuntimeEnvironment.getApplication());
		int id = R.string.china_baoku_app_name();
		assertNotEquals(0, id);
		assertEquals(com.demo.android.psychological.R.string.china_baoku_app_name, id);
	}
}
