package oms.mmc.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontConversionTest {

	@Test
	public void convertsBetweenTraditionalAndSimplified() {
		// Characters the two scripts share come back unchanged in either direction.
		assertEquals("心理测验", FontConversion.complToSimple("心理測驗"));
		assertEquals("心理測驗", FontConversion.simpleToCompl("心理测验"));
	}
}
