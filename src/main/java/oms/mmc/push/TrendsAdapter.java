package oms.mmc.push;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * TrendsService的适配器：由服务按"class_name"创建，处理一次启动
 */
public class TrendsAdapter<T extends TrendsService> {

	private T mTrendsComponent;
	private Map<String, Object> mData;

	/**
	 * Called by TrendsService before onStart. Until then mData is null and getData throws.
	 */
	void init(T trendsComponent, Map<String, Object> data) {
		mTrendsComponent = trendsComponent;
		mData = data;
	}

	public T getTrendsComponent() {
		return mTrendsComponent;
	}

	/**
	 * 服务交给本适配器的数据："intent"、"startId"
	 */
	public Object getData(String key) {
		return mData.get(key);
	}

	/**
	 * Empty hooks for subclasses; TrendsService calls onDestroy on each adapter when the service
	 * ends.
	 */
	public void onStart() {
	}

	public void onDestroy() {
	}

	/**
	 * 使Intent指向TrendsService
	 */
	public static void setPostIntent(Context context, Intent intent) {
		intent.setClass(context, TrendsService.class);
	}
}
