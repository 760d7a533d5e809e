/*
 * Pages through the plugin list from a server and marks list items whose package is already
 * installed. An instance keeps a page counter, a has-next flag and a loading flag for one list
 * type, TYPE_NEWEST or TYPE_HOT. nextData steps the counter and fetches, reloadData refetches the
 * current page, and reload resets state so the next nextData starts again at page 1. Each fetch
 * encodes the type and page into the request address and passes it to ParserXmlUtil; the static
 * helpers build download addresses and compare server version codes with installed ones.
 */
package oms.mmc.baokucn.modul;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oms.mmc.encryption.Base64;
import oms.mmc.util.L;
import oms.mmc.util.Util;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 插件宝库的服务器数据获取和提供
 * 
 */

public class BaoKuData {

	private static final String TAG = "BaoKuData";
	
	public static final String TYPE_NEWEST = "1";
	public static final String TYPE_HOT = "2";

	// 类型
	private final String mType;
	/**
	 * -1 means no page is loaded yet; nextData lifts it to 0 before incrementing, so the first
	 * request is for page 1.
	 */
	private int mCurrentPage = -1;
	private boolean hasNext = true;

	// 锁定在重载的时候
	private boolean isLoading = false;
	
	public BaoKuData(String type) {
		mType = type;
	}

	/**
	 * 设置当前列表已加载的页数
	 * @param page 
	 */
	public void setListPage(int page) {
		mCurrentPage = page;
	}

	// 初始化起始页
	public void reload() {
		isLoading = false;
		hasNext = true;
		mCurrentPage = -1;
	}

	// 加载下一页
	public List<AppInfo> nextData() {
		if (mCurrentPage < 0) {
			mCurrentPage = 0;
		}
		List<AppInfo> list = null;
		// Once hasNext is false, nextData returns null without any request until reload sets it
		// back.
		if (hasNext) {
			mCurrentPage++;
			list = doGetData(mType, mCurrentPage);
		}
		
		return list;
	}
	
	// 重载当前页
	public List<AppInfo> reloadData() {
		int page = mCurrentPage;
		List<AppInfo> list = doGetData(mType, page);
		// A failed reload leaves the page count as it was; only a failed nextData undoes its step.
		mCurrentPage = page;
		return list;
	}

	// 加载数据
	private List<AppInfo> doGetData(String type, int page) {

		isLoading = true;
		L.d(TAG, "正在加载:" + page);
		List<AppInfo> list = null;
		// For type "1" and page 2 the payload is "1#2", which is Base64-encoded and appended as
		// the data parameter.
		String data = type + "#" + page;
		String http_url = "http://wap.server.example/wallpaper/newwap/data.php?softid=zhPluginList&channel=lingjimiaosuan_gm&data=";
		String data_encode = Base64.encode(data.getBytes());
		try {
			list = getXml(http_url + data_encode);
		} catch (IOException e) {
			L.w(TAG, "IOException--->",e);
			// Stepping back on a network failure lets the next nextData ask for the same page
			// again instead of skipping it.
			mCurrentPage--;
		} catch (XmlPullParserException e) {
			L.w(TAG, "XmlPullParserException-->",e);
			// A parse failure is taken as the end of the list; in either failure case the method
			// returns null.
			hasNext = false;
		}
		isLoading = false;
		return list;
	}

	// 检查是否还有下一页
	public boolean hasNext() {
		return hasNext;
	}

	public boolean isLoading() {
		return isLoading;
	}
	
	// 获取网络数据
	private List<AppInfo> getXml(String url) throws IOException,
			XmlPullParserException {
		return ParserXmlUtil.parseXmlFromNet(url);
	}
	
	/**
	 * 获取下载地址URL
	 * @param appid AppInfo对象中的id字段
	 */
	public static String getRequestAppDownloadUrl(String appid) {
		String http_url = "http://wap.server.example/wallpaper/newwap/data.php?softid=zhPluginDownload&channel=lingjimiaosuan_gm&data=";
		String url = null;
		// An empty id yields the base address with an empty data parameter.
		if(Util.isEmpty(appid)) {
			url = http_url;
		} else {
			url = http_url + Base64.encode(appid);
		}
		return url;
	}
	
	/**
	 * 读取所有已经安装的包名进行判断设置相应的状态信息
	 * @param context
	 */
	public static void setupBaokuListPackageData(Context context, Map<String, BaoKuItemInfo> needChecks) {
		List<PackageInfo> allapp = PackageUtil.getAllPackageInfo(context);
		for(Iterator<PackageInfo> alliterator = allapp.iterator();alliterator.hasNext();) {
			PackageInfo info = alliterator.next();
			String pak = info.packageName;
			// State 3 is set for any installed match; canUpdate is set only when the server
			// versionCode is higher, such as 5 against an installed 4, and is never cleared here.
			if(needChecks.containsKey(pak)) {
				L.d(TAG,"找到已安装的应用:" + info.packageName);
				BaoKuItemInfo baokuinfo = needChecks.get(pak);
				baokuinfo.setState(3);
				if(baokuinfo.getAppInfo().getVersionCode() > info.versionCode) baokuinfo.setCanUpdate(true);
			}
		}
	}
	
	/**
	 * 读取所有已经安装的包名进行判断设置相应的状态信息
	 * @param context 
	 */
	public static void setupBaokuListPackageData(Context context, List<BaoKuItemInfo> packages) {
		if (packages != null && packages.size() > 0) {
			Iterator<BaoKuItemInfo> iterator = packages.iterator();
			Map<String, BaoKuItemInfo> map = new HashMap<String, BaoKuItemInfo>();
			
			for (; iterator.hasNext();) {
				BaoKuItemInfo next = iterator.next();
				AppInfo app = next.getAppInfo();
				if(app == null) continue;
				// Items are keyed by package name, so a later item with the same package replaces
				// an earlier one and only that last item gets its state set.
				map.put(app.getPackageName(), next);
			}
			setupBaokuListPackageData(context, map);
		}
	}

	/**
	 * 读取所有已经安装的包名进行判断设置相应的状态信息
	 * @param context 
	 * @param baoku 需要检查的BaoKuItemInfo
	 */
	public static void setupBaokuPackageData(Context context, BaoKuItemInfo baoku) {
		List<PackageInfo> allapp = PackageUtil.getAllPackageInfo(context);
		// Stops at the first installed package with the same name, and does nothing when no
		// package is installed or the item has no AppInfo.
		if (allapp != null && allapp.size() > 0 && baoku.getAppInfo() != null) {
			PackageInfo packageInfo = null;
			for(Iterator<PackageInfo> alliterator = allapp.iterator();alliterator.hasNext();) {
				packageInfo = alliterator.next();
				if(packageInfo.packageName.equals(baoku.getAppInfo().getPackageName())) {
					baoku.setState(3);
					if(baoku.getAppInfo().getVersionCode() > packageInfo.versionCode) baoku.setCanUpdate(true);
					break;
				}
			}
		}
	}
	
}
