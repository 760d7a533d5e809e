/*
 * Runs one push-reminder cycle inside a TrendsService. onStart forwards the start intent to the
 * service, then a background thread waits a random delay. While holding the service's monitor, it
 * loads the PushAdapter subclass named in the intent, runs remindPush, and finishes the service.
 * remindPush locks and loads a PushData store, registers the device until the server accepts it,
 * fetches a notice during daytime hours about once a day, and posts a notification once the stored
 * send time has passed that day. The showNotification overloads build the notification; the Intent
 * overload routes the click through PushRedirectAdapter.
 */
package oms.mmc.push.adapter;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.List;

import oms.mmc.push.TrendsAdapter;
import oms.mmc.push.TrendsService;
import oms.mmc.push.data.HttpPostData;
import oms.mmc.push.data.PushData;
import oms.mmc.tools.R;
import oms.mmc.util.DeviceUtil;
import oms.mmc.util.L;
import oms.mmc.util.RandomUtil;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RemindAdapter extends TrendsAdapter<TrendsService> {

	/**
	 * Set in onStart and read later by the background thread, both for the adapter class name and
	 * for the optional "push_icon_res" icon array.
	 */
	private Intent startIntent;
	/**
	 * Supplies the plugin id and builds the PendingIntent for action codes 1 to 5; it is assigned
	 * inside the synchronized block before remindPush reads it.
	 */
	private PushAdapter pushAdapter;

	@Override
	public void onStart() {
		startIntent = (Intent) getData("intent");

		// The service's own start handling runs first, synchronously, before the network and
		// notification work moves to another thread.
		getTrendsComponent().superOnStart(startIntent, (Integer) getData("startId"));

		new Thread(new Runnable() {
			@Override
			public void run() {
				// The random extra delay spreads server requests from many devices instead of
				// sending them all at the same moment.
				SystemClock.sleep(100 + RandomUtil.nextInt(10000));
				// Locking on the service object makes overlapping start requests run their push
				// cycles one after another.
				synchronized (getTrendsComponent()) {
					try {
						String pushAdapterName = startIntent.getStringExtra("pushAdapter");
						L.d("pushAdapter为" + pushAdapterName);
						// A missing name, an unknown class or a class that is not a PushAdapter
						// throws, and the catch below falls back to the base PushAdapter.
						Class<? extends PushAdapter> pushAdapterClass = getTrendsComponent().getClassLoader().loadClass(pushAdapterName).asSubclass(PushAdapter.class);
						pushAdapter = pushAdapterClass.newInstance();
					} catch (Exception e) {
						pushAdapter = new PushAdapter();
						e.printStackTrace();
					}
					remindPush(getTrendsComponent());
					// The service is finished only after the whole push cycle has completed.
					getTrendsComponent().finish();
				}
			}
		}).start();
	}

	private void remindPush(Context context) {
		R.init(context);
		Time time = new Time();
		long nowTime = System.currentTimeMillis();
		time.setToNow();
		PushData pushData = new PushData(pushAdapter.getPluginId(context));
		// When the file lock is not obtained, unlock is still called and nothing is read or
		// written.
		if (!pushData.lock()) {
			L.d("获取文件锁失败！");
			pushData.unlock();
			return;
		}
		try {
			// If init fails, the store is closed and unlocked before returning, so no lock is left
			// held.
			pushData.init();
		} catch (Exception e) {
			e.printStackTrace();
			pushData.close();
			pushData.unlock();
			return;
		}
		if (pushData.isFirstUse()) {
			// On first use the last notification time is set to one day ago and any title or
			// content is cleared, so no stale notice gets posted.
			pushData.setLastNotificationTime(nowTime - DateUtils.DAY_IN_MILLIS);
			pushData.setTitle(null);
			pushData.setNotificationContent(null);
		}
		pushData.setLanguage(context.getResources().getInteger(R.integer.oms_mmc_push_language()));
		if (pushData != null) {
			HttpPostData httpPostData = new HttpPostData();
			String imei = DeviceUtil.getIMEI(getTrendsComponent(), true);
			// The first-use flag is cleared only when the server answers status 1, so registration
			// is retried on every run until it succeeds.
			if (pushData.isFirstUse()) {
				try {
					JSONObject data = new JSONObject();
					data.put("pluginId", pushAdapter.getPluginId(context));
					data.put("mobileid", imei);
					String result = httpPostData.getData(new BasicNameValuePair[] { //
							new BasicNameValuePair("secretKey", "AndroidNotice_addPush"), //
									new BasicNameValuePair("data", data.toString()), //
									new BasicNameValuePair("action", "AndroidNotice_addPush"), //
							});
					JSONObject resultJson = new JSONObject(result);
					if (resultJson.getInt("status") == 1) {
						pushData.setFirstUse(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			int hour = time.hour;
			long getDataTime = pushData.getLastGetDataTime();
			long intervalTime = nowTime - getDataTime;
			// A fetch happens only from 10:00 to 21:59, and only when the stored fetch time is
			// more than 24 hours old or more than 12 hours in the future. For example, with a
			// stored time of yesterday 15:00 and now 16:00, the interval is 25 hours and a fetch
			// runs.
			if (hour >= 10 && hour < 22 && (intervalTime > 24 * 3600 * 1000 || intervalTime < -12 * 3600 * 1000)) {
				try {
					String pluginId = pushAdapter.getPluginId(context);
					L.d("push_get data is loading,imei=" + imei);
					L.d("pluginId=" + pluginId);

					JSONObject data = new JSONObject();
					data.put("pluginId", pluginId);
					data.put("mobileid", imei);
					String result = httpPostData.getData(new BasicNameValuePair[] { //
							new BasicNameValuePair("secretKey", "AndroidNotice_getNotice"), //
									new BasicNameValuePair("data", data.toString()), //
									new BasicNameValuePair("action", "AndroidNotice_getNotice"), //
							});
					JSONObject resultJson = new JSONObject(result);
					L.d("push_get status=" + resultJson.getInt("status"));
					// The pending title is cleared before the status is checked, so a response
					// without status 1 leaves nothing to post; an exception thrown earlier keeps
					// the old title.
					pushData.setTitle(null);
					if (resultJson.getInt("status") == 1) {
						String content = resultJson.getString("content");
						JSONObject notice = new JSONObject(content);
						// 判断是否有新版本
						String packageName = notice.optString("packageName");
						int versionCode = notice.optInt("versionCode");
						PackageInfo pi = null;
						try {
							pi = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
						} catch (PackageManager.NameNotFoundException nameNotFoundException) {
							L.d("找不到push相关应用");
						}
						// The notice is stored when the named package is not installed, or when
						// its installed versionCode is lower than the notice's versionCode.
						if (pi == null || pi.versionCode < versionCode) {
							String title = notice.optString("title", null);
							String action = notice.optString("action", null);
							String actionContent = notice.optString("actioncontent", null);
							String alert = notice.optString("alert", null);
							String sound = notice.optString("sound", null);
							int pushId = notice.optInt("id", -1);// 推送的id
							// The server sends seconds, and they are converted to milliseconds
							// here; a missing value gives 0, which later selects the default
							// 18:00.
							long sendtime = notice.optLong("sendtime") * 1000;
							pushData.getSendTime();
							pushData.setTitle(title);
							pushData.setNotificationContent(alert);
							pushData.setAction(action);
							pushData.setActionContent(actionContent);
							pushData.setSendTime(sendtime);
							// A sound of "0" gives notification defaults 0, which plays no sound.
							pushData.setSoundSort("0".equals(sound) ? 0 : Notification.DEFAULT_SOUND);
							pushData.setPushId(pushId);
						}
					}// 保存此次获取取数据的时间
					Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.HOUR_OF_DAY, 10);
					// The stored time is today at hour 10, keeping the current minutes, plus a
					// random offset of up to 12 hours. The next fetch is due 24 hours after that
					// point.
					pushData.setLastGetDataTime(calendar.getTimeInMillis() + RandomUtil.nextLong(0, 12 * 3600 * 1000));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 通知栏通知

			Calendar stCalendar = Calendar.getInstance();
			// With no send time, the notification time becomes today at 18 with the current
			// minutes and seconds; otherwise the stored send time is used.
			if (pushData.getSendTime() == 0) {
				stCalendar.set(Calendar.HOUR_OF_DAY, 18);
			} else {
				stCalendar.setTimeInMillis(pushData.getSendTime());
			}// 此处根据获取的通知开始时间进行

			pushData.deletePushedTitle(nowTime - DateUtils.DAY_IN_MILLIS, nowTime + 12 * 3600 * 1000);

			String pendingTitle = pushData.getTitle();
			L.d("before push,notifyTime=" + stCalendar.getTime());
			// A notice is posted only when its time has passed and it is still before 23:59 of
			// that same day. A send time of today 18:00 with now at 20:00 qualifies; a send time
			// of yesterday 18:00 does not, and its title stays stored.
			if (nowTime > stCalendar.getTimeInMillis() && pendingTitle != null) {
				stCalendar.set(Calendar.HOUR_OF_DAY, 23);
				stCalendar.set(Calendar.MINUTE, 59);
				if (nowTime < stCalendar.getTimeInMillis()) {
					L.d("push time coincides with now time");
					// The literal text "null" and titles already recorded as pushed are skipped,
					// but the title is still cleared below.
					if (pendingTitle.equals("null") || pushData.isPushedTitle()) {
					} else {
						L.d("prepare to push");
						pushData.setLastNotificationTime(nowTime);
						String title = pushData.getTitle();
						String content = pushData.getNotificationContent();
						String[] text = new String[] { title, content };
						// The layout is: app name string resource, icon resource, notification id
						// 181, and notification defaults (sound or none).
						int[] params = new int[] { R.string.oms_mmc_push_app_name(), R.drawable.oms_mmc_push_icon(), 181, pushData.getSoundSort() };
						// 实现随机图标
						try {
							// An optional array resource of icons can be passed in the start
							// intent; one entry is picked at random, and the default icon stays
							// when the entry has no resource id.
							int resid = startIntent.getIntExtra("push_icon_res", 0);
							if (resid != 0) {
								TypedArray arr = context.getResources().obtainTypedArray(resid);
								if (arr != null && arr.length() > 0) {
									params[1] = arr.getResourceId(RandomUtil.nextInt(arr.length()), params[1]);
								}
								arr.recycle();
							}
						} catch (Resources.NotFoundException nfe) {
							L.d("push使用默认图标");
						} catch (Exception e) {
							e.printStackTrace();
						}
						// 根据Intent的信息
						Intent intent = new Intent();
						intent.putExtra("push_title", pushData.getTitle());
						intent.putExtra("action_content", pushData.getActionContent());
						intent.putExtra("push_id", pushData.getPushId());
						intent.putExtra("pluginId", pushData.getPluginId());
						// For code 1 the app's own launcher activity opens. Code 2 views the
						// action content as a URI, restricted to the first activity that resolves
						// it. Codes 3 to 5 set the notification id as the data and let the adapter
						// build the PendingIntent.
						if ("1".equals(pushData.getAction())) {
							Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
							launchIntent.putExtras(intent);
							launchIntent.setAction(Intent.ACTION_MAIN);
							launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
							launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
							PendingIntent appIntent = pushAdapter.action1(launchIntent, context);
							showNotification(context, params, appIntent, text);
						} else if ("2".equals(pushData.getAction())) {
							Uri uri = Uri.parse(pushData.getActionContent());
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(uri);
							List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
							for (ResolveInfo resolveinfo : resolveInfos) {
								intent.setPackage(resolveinfo.activityInfo.packageName);
								break;
							}
							PendingIntent appIntent = pushAdapter.action2(intent, context);
							showNotification(context, params, appIntent, text);
						} else if ("3".equals(pushData.getAction())) {
							intent.setData(Uri.parse(params[2] + ""));
							PendingIntent appIntent = pushAdapter.action3(intent, context);
							showNotification(context, params, appIntent, text);
						} else if ("4".equals(pushData.getAction())) {
							intent.setData(Uri.parse(params[2] + ""));
							PendingIntent appIntent = pushAdapter.action4(intent, context);
							showNotification(context, params, appIntent, text);
						} else if ("5".equals(pushData.getAction())) {
							intent.setData(Uri.parse(params[2] + ""));
							PendingIntent appIntent = pushAdapter.action5(intent, context);
							showNotification(context, params, appIntent, text);
						}
						// Recording the title makes isPushedTitle true on later runs, so the same
						// notice is not posted again.
						pushData.addOrUpdatePushTitle();
					}
					// The title is cleared once the time window was reached, whether or not
					// anything was posted.
					pushData.setTitle(null);
				}
			}
			/* 保存推送数据 */
			pushData.savePushData();
			pushData.close();
			pushData.unlock();
		}
	}

	/**
	 * Builds a notification that shows the app name as ticker text and a custom view with the
	 * title, content and icon, and that disappears when tapped. Posting with the fixed id in
	 * params[2] replaces any earlier notification from this code.
	 */
	private static void showNotification(final Context context, int params[], PendingIntent contentIntent, String[] text) {
		R.init(context);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		StringBuffer appName = new StringBuffer(context.getResources().getString(params[0]));
		long when = System.currentTimeMillis();
		Notification notification = new Notification(params[1], appName.toString(), when);
		notification.flags = Notification.FLAG_AUTO_CANCEL;// 改变Flag的模式，在通知点击时，通知栏消失
		notification.defaults = params[3];
		notification.contentIntent = contentIntent;
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.oms_mmc_push_remind_info());
		contentView.setTextViewText(R.id.push_remindText1(), text[0]);
		contentView.setTextViewText(R.id.push_remindText2(), text[1]);
		contentView.setImageViewResource(R.id.push_remindImage(), params[1]);
		notification.contentView = contentView;
		// 发送该通知
		notificationManager.notify(params[2], notification);

	}

	/**
	 * Builds a launcher intent for cls, which is used by both the Intent overload and a direct
	 * activity PendingIntent. Both post with the same id, so the later post replaces the earlier
	 * one.
	 */
	private static void showNotification(Context context, int[] params, Class<?> cls, String[] text) {
		Intent intent = new Intent(context, cls);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		showNotification(context, params, intent, text);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		showNotification(context, params, contentIntent, text);
	}

	/**
	 * Wraps the target intent as the "enter_intent" extra of an intent set up by
	 * PushRedirectAdapter, so a tap starts that service rather than the target directly. With
	 * request code 0 and FLAG_UPDATE_CURRENT, each call replaces the extras of the previous
	 * PendingIntent. The data defaults to the notification id.
	 */
	private static void showNotification(Context context, int[] params, Intent intent, String[] text) {
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (intent.getData() == null) {
			intent.setData(Uri.parse(params[2] + ""));
		}
		// 采用中转Service的方式进行跳转
		Intent pushRedirect = new Intent();
		PushRedirectAdapter.setPostIntent(context, pushRedirect);
		pushRedirect.putExtra("enter_intent", intent);

		PendingIntent contentIntent = PendingIntent.getService(context, 0, pushRedirect, PendingIntent.FLAG_UPDATE_CURRENT);
		showNotification(context, params, contentIntent, text);
	}

	/**
	 * Stores this class's name under "class_name" before the base class adds its own setup to the
	 * intent.
	 */
	public static void setPostIntent(Context context, Intent intent) {
		intent.putExtra("class_name", RemindAdapter.class.getName());
		TrendsAdapter.setPostIntent(context, intent);
	}
}
