package oms.mmc.baokucn.modul;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParserException;

@RunWith(RobolectricTestRunner.class)
public class ParserXmlUtilTest {

	@Test
	public void readsEachItemIntoAnAppInfo() throws Exception {
		// The title and the other tag are not item fields and must be skipped. The second item
		// lacks most tags and is still read.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><list><title>ignored</title>"
				+ "<item><id>7</id><pluginName>甲</pluginName><introduceLink>http://h/i7</introduceLink>"
				+ "<iconUrl>http://h/c7</iconUrl><versionCode>3</versionCode><versionName>1.2</versionName>"
				+ "<packageName>com.a</packageName><packageUrl>http://h/p7</packageUrl>"
				+ "<introduction1>好用</introduction1><other>x</other></item>"
				+ "<item><id>8</id><pluginName>乙</pluginName><versionCode>1</versionCode></item></list>";
		List<AppInfo> apps = ParserXmlUtil.parseXmlByFileName(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		assertEquals(2, apps.size());
		AppInfo a = apps.get(0);
		// The id is read as text; the version code is read as a long.
		assertEquals("7", a.getId());
		assertEquals("甲", a.getPluginName());
		assertEquals("http://h/i7", a.getIntroduceLink());
		assertEquals("http://h/c7", a.getIconUrl());
		assertEquals(3L, a.getVersionCode());
		assertEquals("1.2", a.getVersionName());
		assertEquals("com.a", a.getPackageName());
		assertEquals("http://h/p7", a.getPackageUrl());
		assertEquals("好用", a.getIntroduction1());
		assertEquals("乙", apps.get(1).getPluginName());
	}

	@Test(expected = XmlPullParserException.class)
	public void rejectsABodyThatIsNotXml() throws Exception {
		// A body that is not XML throws; it does not give an empty list.
		ParserXmlUtil.parseXmlByFileName(new ByteArrayInputStream("no more".getBytes("UTF-8")));
	}
}
