/*
 * Relays a wrapped intent from inside TrendsService. onStart passes the start to the host, then
 * onInit launches the enter_intent extra and finishes the host. Subclasses override onInit to add
 * work around redirect. getIntent reads the start intent stored in the adapter's data.
 */
package oms.mmc.push.adapter;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import oms.mmc.push.TrendsAdapter;
import oms.mmc.push.TrendsService;

public class RedirectAdapter extends TrendsAdapter<TrendsService> {

	@Override
	public void onStart() {
		Intent intent = getIntent();

		getTrendsComponent().superOnStart(intent, (Integer) getData("startId"));
		onInit();
	}

	protected void onInit() {
		redirect();
		getTrendsComponent().finish();
	}

	protected void redirect() {
		startToComponent(getEnterIntent());
	}

	protected Intent getEnterIntent() {
		return getIntent().getParcelableExtra("enter_intent");
	}

	protected Intent getIntent() {
		return (Intent) getData("intent");
	}

	/**
	 * 按目标类型启动Service或Activity
	 */
	private void startToComponent(Intent enterIntent) {
		// The target is started as a service only when its component class loads and extends
		// Service. An intent with no component, a class that fails to load, or a class that is not
		// a service falls through to startActivity with NEW_TASK, which a start from a service
		// context needs.
		if (enterIntent.getComponent() != null) {
			String className = enterIntent.getComponent().getClassName();
			if (className != null) {
				try {
					Class<?> enterClass = Class.forName(className);
					if (Service.class.isAssignableFrom(enterClass)) {
						getTrendsComponent().startService(enterIntent);
						return;
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		enterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getTrendsComponent().startActivity(enterIntent);
	}

	/**
	 * 设置启动本适配器所需的Intent
	 */
	public static void setPostIntent(Context context, Intent intent) {
		intent.putExtra("class_name", RedirectAdapter.class.getName());
		TrendsAdapter.setPostIntent(context, intent);
	}

}
