/*
 * Attaches a full-screen EventLayout to an Activity and queues ad, analytics, push and BaoKu
 * features onto it, keeping one instance per Activity in a static map. The first onInit starts a
 * background thread that builds ClassHelper. Until that thread calls running(), the shared
 * WaitHandler holds every Runnable posted by the show, launch and add methods, then replays them
 * in order. Most features add a view to the layout, register a ViewEvent with it, or both. onInit
 * must have run on some instance before the posting methods are called, because waitHandler is
 * only created there.
 */
package oms.mmc.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout.LayoutParams;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import oms.mmc.ad.MMCInterstitialAd;
import oms.mmc.ad.abstr.IAdsInter;
import oms.mmc.ad.other.banner.JBannerBanView;
import oms.mmc.ad.other.banner.JBannerManager;
import oms.mmc.ad.other.banner.JTools;
import oms.mmc.ad.other.capin.JCapinManager;
import oms.mmc.baokucn.BaoKuBarActivity;
import oms.mmc.push.RemindReceiver;
import oms.mmc.widget.MMCAdView;

/**
 * 事件操作<br>
 * <li>使用广告前，ClassHelper.getInstance(Context)在新开的线程中初始化。
 */
public class OperaterBreak implements ViewEvent {
	
	/**
	 * Keyed by the Activity, or by the root view's context in onRestart and onDestroy. An entry
	 * lives until onDestroy removes it.
	 */
	private static Map<Context, OperaterBreak> instances = new HashMap<Context, OperaterBreak>();

	private EventLayout eventLayout;
	/**
	 * Static, so one init gate is shared by every instance in the process; it is created once, in
	 * the first onInit.
	 */
	private static WaitHandler waitHandler; //所有ui事件，包括广告必须在初始化完成后才进行
	/**
	 * Created by the first handOpenBaoKu with that call's Activity and reused afterwards; later
	 * calls only switch its group layout.
	 */
	private static HandBaoKu handBaoKu;
	private Activity mContext;
	
	public OperaterBreak(Activity ctx) {
		// Runs first so that resource lookups through R have an application context.
		R.init(ctx);
		mContext = ctx;
		
		eventLayout = new EventLayout(mContext);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Added over the existing content at full size, so it sits on top of the Activity's own
		// views.
		mContext.addContentView(eventLayout, params);
		// Registers this object as one of the layout's ViewEvents, alongside those added later by
		// the show and add methods.
		eventLayout.addViewEvent(this);
	}
	
	/**
	 * 必须调用初始化
	 */
	public void onInit() {
		
		// Runs on every call, while the init thread below starts only for the first instance that
		// calls onInit.
		eventLayout.init();
		
		if(waitHandler == null) {
			waitHandler = new WaitHandler();
			// Set before the thread starts, so posts made right after onInit are held rather than
			// run before ClassHelper exists.
			waitHandler.waiting();
			
			new Thread() {
				@Override
				public void run() {
					ClassHelper.getInstance(mContext);//初始化
					// Releases the queued posts before the debug toggle, so the reflection below
					// does not delay them.
					waitHandler.running();
					
					try { // 打开adsmogo的Debug
						// If the class or field is absent, or access fails, the stack trace is
						// printed and nothing else about init changes.
						Class<?> lClass = Class.forName("com.adsmogo.util.L");
						Field declaredField = lClass.getDeclaredField("debug");
						declaredField.setBoolean("debug", true);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}
	
	/**
	 * 展示官网广告
	 */
	public void showMMCAdView() {
		// Like the other posting methods, the work runs on the handler's thread once init has
		// finished. Calls made earlier are replayed in call order.
		waitHandler.post(new Runnable() {
			@Override
			public void run() {
				MMCAdView mmcAdView = new MMCAdView(mContext);
				// Width wraps the ad, height comes from the view's own getAdHeight, and gravity
				// pins it to the bottom centre.
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, mmcAdView.getAdHeight());
				params.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
				eventLayout.addView(mmcAdView, params);
				eventLayout.addViewEvent(mmcAdView);
			}
		});
	}
	
	/**
	 * 展示官网插屏广告
	 */
	public void showMMCInterstitialAd() {
		waitHandler.post(new Runnable() {
			@Override
			public void run() {
				Object adUnitId, appId;
				try {
					// Reads the ids from manifest meta-data. Any exception, including a missing
					// metaData bundle, aborts without showing the ad.
					ApplicationInfo appInfo = mContext.getPackageManager()
							.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
					adUnitId = appInfo.metaData.get("MMCInterAd_adUnitId");
					appId = appInfo.metaData.get("MMCInterAd_appId");
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				
				MMCInterstitialAd ad = new MMCInterstitialAd(mContext, adUnitId + "", appId + "");
				ad.loadAd();
			}
		});
	}
	
	/**
	 * 展示Adsmogo的插屏
	 */
	public void showMogoInterstitialAds() {
		waitHandler.post(new Runnable() {
			@Override
			public void run() {
				// Only registers the handler with the layout; no view is added here.
				eventLayout.addViewEvent(new MogoInterHandler(mContext));
			}
		});
	}
	
	/**
	 * 通过AdFrameHelper展示推荐
	 */
	public void showMobileManager() {
		waitHandler.post(new Runnable() {
			@Override
			public void run() {
				ClassHelper classHelper = ClassHelper.getInstance(mContext);
				IAdsInter iAdsFramer = null;
				try {
					// Loaded by class name through ClassHelper, which is why ClassHelper's init
					// must finish first. A load or cast failure prints the trace and aborts.
					iAdsFramer = (IAdsInter) classHelper.newInstance("oms.mmc.ad.utils.AdFrameHelper");
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				
				iAdsFramer.onCreate(mContext);
			}
		});
		
	}
	
	/**
	 * 展示聚夫广告
	 */
	public void showAdsJufu() {
		waitHandler.post(new Runnable() {
			@Override
			public void run() {
				Object jufuKey, jufuChannel;
				int jufuShowType;
				boolean enableBanner;
				boolean enableCaPin;
				try {
					ApplicationInfo appInfo = mContext.getPackageManager()
							.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
					jufuKey = appInfo.metaData.get("AdsJuFu_key");
					jufuChannel = appInfo.metaData.get("AdsJuFu_channel");
					// getInt and getBoolean return 0 and false for absent keys, so the
					// interstitial and the banner stay off unless their flags are set.
					jufuShowType = appInfo.metaData.getInt("AdsJuFu_show_type");
					enableBanner = appInfo.metaData.getBoolean("AdsJuFu_Enable_Banner");
					enableCaPin = appInfo.metaData.getBoolean("AdsJuFu_Enable_CaPin");
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				
				if(enableCaPin) {
					JCapinManager manager = JCapinManager.getInstanceCapin(mContext, jufuKey + "", jufuChannel + "", jufuShowType);
					manager.showAdsCapin(mContext);
				}
				if(enableBanner) {
					// Initialises the banner manager with the key and channel before the banner
					// view is created.
					JBannerManager.getInstanceBanner(mContext, jufuKey + "", jufuChannel + "");
					JBannerBanView bannerView = new JBannerBanView(mContext);
					LayoutParams layoutParams = JTools.getBanLayoutParams(mContext);
					layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
					eventLayout.addView(bannerView, layoutParams);
					// The banner view is wrapped in BannerEvent before it is registered as a
					// ViewEvent.
					eventLayout.addViewEvent(new BannerEvent(bannerView));
				}
			}
		});
		
	}
	
	
	/**
	 * 自动打开宝库，在第三次打开的时候，只打开一次
	 */
	public void autoOpenBaoKu() {
		waitHandler.post(new Runnable() {
			@Override
			public void run() {
				SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(mContext);
				int openCount = preference.getInt("opentimes", 0);
				boolean hasAutoOpened = preference.getBoolean("isfirst", false);
				
				// The counter is bumped and saved on every call. Example: calls one and two store
				// 1 and 2. Call three stores 3, passes the >2 test while isfirst is false, sets
				// isfirst and opens BaoKu. Later calls find isfirst true and only keep counting.
				preference.edit().putInt("opentimes", openCount+=1).commit();
				if(openCount > 2 && !hasAutoOpened) {
					preference.edit().putBoolean("isfirst", true).commit();
					BaoKuBarActivity.goBaoKu(mContext, true);
				}
			}
		});
	}
	
	
	/**
	 * 手动拉起宝库
	 */
	public void handOpenBaoKu() {
		waitHandler.post(new Runnable() {
			@Override
			public void run() {
				if(handBaoKu == null) {
					handBaoKu = new HandBaoKu(mContext);
				}
				// Points the shared HandBaoKu at this instance's layout on each call, so the
				// latest caller's layout is the one used.
				handBaoKu.setGroupLayout(eventLayout);
			}
		});
	}
	
	/**
	 * 创建push。
	 */
	public void launchPush() {
		// Not queued through waitHandler, so it runs at once on the calling thread and does not
		// need onInit.
		RemindReceiver.remind(mContext, new Intent());
	}
	
	/**
	 * 友盟需要在EventLayout中增加到EventList
	 */
	public void addUmeng() {
		waitHandler.post(new Runnable() {
			@Override
			public void run() {
				eventLayout.addViewEvent(new Umeng());
			}
		});
	}
	
	/**
	 * 加入AdsHandler事件
	 */
	public void launchAdsHandler() {
		waitHandler.post(new Runnable() {
			@Override
			public void run() {
				eventLayout.addViewEvent(new AdsHandler(mContext));
			}
		});
	}
	
	
	/**
	 * 获得当前的eventlayout
	 */
	public EventLayout getEventLayout() {
		return eventLayout;
	}

	@Override
	public boolean onTouchOutside(View view, MotionEvent event) {
		// Always returns false, so this object never stops other views from reacting to the touch.
		return false;
	}

	/**
	 * 重新登记到当前activity
	 */
	@Override
	public void onRestart(ViewGroup rootView) {
		// Re-registers under the root view's context, so obtainOperaterBreak finds this instance
		// again for that Activity.
		instances.put(rootView.getContext(), this);
	}

	@Override
	public void onPause(ViewGroup rootView) {
	}

	@Override
	public void onResume(ViewGroup rootView) {
	}

	@Override
	public void onDestroy(ViewGroup rootView) {
		// Drops the entry, so a later obtainOperaterBreak for that context builds a fresh
		// instance.
		instances.remove(rootView.getContext());
	}
	
	/**
	 * 得到某个activity的OperaterBreak，如果没有就创建一个
	 */
	public static OperaterBreak obtainOperaterBreak(Activity context) {
		// Looks the Activity up by key. A new instance is created, attaching another EventLayout,
		// only when none is stored.
		OperaterBreak ob = instances.get(context);
		if(ob == null) {
			ob = new OperaterBreak(context);
			instances.put(context, ob);
		}
		return ob;
	}
	
}
