/*
 * Downloads an XML feed over a URLConnection and turns each item element into an AppInfo with an
 * XmlPullParser. parseXmlFromNet opens the stream, wraps it in a buffer and hands it to
 * parseXmlByFileName, closing the streams whether parsing returns or throws. I/O, XML and number
 * errors are not caught here and reach the caller.
 */
package oms.mmc.baokucn.modul;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.util.L;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParserXmlUtil {

	/*******************************************************************
	 * method name: parseXmlFromNet
	 * Explain: downloads the xml at the given url and parses it
	 * Parameters: address
	 ******************************************************************/
	public static List<AppInfo> parseXmlFromNet(String address) throws IOException, XmlPullParserException {
		URL url = new URL(address);
		URLConnection connection = url.openConnection();
		// The request happens here; if it throws, the try block is never entered and there is no
		// stream to close.
		InputStream in = connection.getInputStream();
		BufferedInputStream buffer = null;
		try {
			buffer = new BufferedInputStream(in);
			return parseXmlByFileName(buffer);
		} finally {
			// The buffer is closed first, then the connection stream it wraps.
			if (buffer != null) {
				buffer.close();
			}
			if (in != null) {
				in.close();
			}
		}
	}
	
	/*******************************************************************
	 * method name: parseXmlByFileName
	 * Explain: parses the "item" entries of the stream into AppInfo objects
	 * Parameters: inputStream
	 ******************************************************************/
	public static List<AppInfo> parseXmlByFileName(InputStream inputStream) throws XmlPullParserException, IOException  {
		List<AppInfo> appList = new ArrayList<AppInfo>();
		AppInfo appInfo = null;
		// xml pull parser
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		// UTF-8 is given explicitly rather than letting the parser detect the encoding.
		parser.setInput(inputStream, "UTF-8");
		// parse
		L.v("PullParseXML", "PullParseXML....start....");
		//get event type
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			// Read before nextText, which advances to the child's END_TAG; getName is null for
			// events such as TEXT, so they match no branch.
			String nodeName = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				// Each item start makes a fresh AppInfo for the following child tags; children
				// before the first item are skipped while appInfo is still null.
				if ("item".equals(nodeName)) {
					appInfo = new AppInfo();
				} 
				if ("id".equals(nodeName) && appInfo!=null){
                    appInfo.setId(parser.nextText());
                }
				if ("pluginName".equals(nodeName) && appInfo!=null){
					appInfo.setPluginName(parser.nextText());
				}
				if("introduceLink".equals(nodeName) && appInfo!=null){
	                appInfo.setIntroduceLink(parser.nextText());
	            }
				if("iconUrl".equals(nodeName) && appInfo!=null){
					appInfo.setIconUrl(parser.nextText());
	            }
				if("versionCode".equals(nodeName) && appInfo!=null){
				    // <versionCode>12</versionCode> gives 12; empty or non-numeric text throws
				    // NumberFormatException and aborts the whole parse.
				    appInfo.setVersionCode(Integer.parseInt(parser.nextText()));
	            }
				if("versionName".equals(nodeName) && appInfo!=null){
	                appInfo.setVersionName(parser.nextText());
	            }
				if("packageName".equals(nodeName) && appInfo!=null){
				    appInfo.setPackageName(parser.nextText());
	            }
				if("packageUrl".equals(nodeName) && appInfo!=null){
	                appInfo.setPackageUrl(parser.nextText());
	            }
				if("introduction1".equals(nodeName) && appInfo!=null){
	                appInfo.setIntroduction1(parser.nextText());
	            }
				break;
			case XmlPullParser.END_TAG:
				if ("item".equals(nodeName)) {
				    // An entry joins the list only at its closing item tag.
				    appList.add(appInfo);
				}
				break;
			}
			// After nextText the current event is the child's END_TAG, so next moves past it; that
			// tag is not item and adds nothing.
			eventType = parser.next();
		}
		return appList;
	}
	

}
