/*
 * Handles a notification click. It first starts the wrapped enter intent through the inherited
 * redirect. Then, on a background thread, it posts a click report holding the push ID, plugin ID
 * and device IMEI, and afterwards finishes the host component. setPostIntent tags an intent so the
 * host picks this adapter; PushAdapter uses it to wrap each notification action.
 */
package oms.mmc.push.adapter;

import android.content.Context;
import android.content.Intent;

import oms.mmc.push.TrendsAdapter;
import oms.mmc.push.data.HttpPostData;
import oms.mmc.util.DeviceUtil;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PushRedirectAdapter extends RedirectAdapter {
	@Override
	protected void onInit() {
		redirect();
		Runnable task = new Runnable() {

			private Intent enterIntent;

			@Override
			public void run() {
				enterIntent = getEnterIntent();

				String imei = DeviceUtil.getIMEI(getTrendsComponent(), true);
				// Any failure in the request or in parsing the reply is only printed. finish still
				// runs after the catch, so the host stops either way.
				try {
					HttpPostData httpPostData = new HttpPostData();
					JSONObject info = new JSONObject();
					info.put("id", enterIntent.getIntExtra("push_id", -1));
					info.put("pluginId", enterIntent.getStringExtra("pluginId"));
					info.put("mobileid", imei);
					BasicNameValuePair[] data = new BasicNameValuePair[] {//
					new BasicNameValuePair("secretKey", "YOUR_SECRET_KEY") //
							, new BasicNameValuePair("data", info.toString())//
							, new BasicNameValuePair("action", "AndroidNotice_tjClick")//
					};
					String httpData = httpPostData.getData(data);
					JSONObject json = new JSONObject(httpData);
					int status = json.getInt("status");
				} catch (Exception e) {
					e.printStackTrace();
				}
				getTrendsComponent().finish();
			}
		};
		new Thread(task).start();
	}

	/**
	 * 设置启动本适配器所需的Intent
	 */
	public static void setPostIntent(Context context, Intent intent) {
		intent.putExtra("class_name", PushRedirectAdapter.class.getName());
		TrendsAdapter.setPostIntent(context, intent);
	}
}
