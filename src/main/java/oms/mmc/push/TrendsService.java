package oms.mmc.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 动态服务：按启动Intent的"class_name"创建对应的TrendsAdapter并交由其处理
 */
public class TrendsService extends Service {

	/**
	 * Shared by all adapters of this service, unlike the per-start map each adapter gets.
	 */
	private HashMap<String, Object> mData = new HashMap<String, Object>();
	private List<TrendsAdapter<?>> mAdapters = new ArrayList<TrendsAdapter<?>>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void onStart(Intent intent, int startId) {
		// Each start creates a new adapter, kept until the service is destroyed.
		String className = intent.getStringExtra("class_name");
		try {
			// A missing or null class_name, an unloadable class or one that is not a TrendsAdapter
			// is only printed; no adapter is added.
			TrendsAdapter adapter = (TrendsAdapter) getClassLoader().loadClass(className).newInstance();
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("intent", intent);
			data.put("startId", startId);
			adapter.init(this, data);
			mAdapters.add(adapter);
			adapter.onStart();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lets adapters reach Service.onStart, which this class overrides.
	 */
	public void superOnStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	/**
	 * 本服务各适配器共用的数据
	 */
	public Object getData(String key) {
		return mData.get(key);
	}

	public void putData(String key, Object value) {
		mData.put(key, value);
	}

	/**
	 * 结束服务，可在工作线程中调用
	 */
	public void finish() {
		stopSelf();
	}

	@Override
	public void onDestroy() {
		// Adapters end before the service itself.
		for (TrendsAdapter<?> adapter : mAdapters) {
			adapter.onDestroy();
		}
		super.onDestroy();
	}
}
