/*
 * Shows a paged list of apps whose rows let the user download, cancel or open an app, and opens an
 * app's introduction page when a row is tapped. Pages are fetched on a background HandlerThread: a
 * loading request goes through mMainThreadHandler to xmlLoading, which starts the thread if
 * needed; the thread pulls the next page from mBaoKuData, wraps each AppInfo in a BaoKuItemInfo
 * and posts the list back as MESSAGE_LOADED for xmlLoaded to apply. isQuerying blocks another
 * scroll-triggered request until that result has been applied. The icon loader and the controller
 * follow the activity's resume, pause and destroy calls.
 */
package oms.mmc.baokucn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.baokucn.modul.AppInfo;
import oms.mmc.baokucn.modul.BaoKuData;
import oms.mmc.baokucn.modul.BaoKuInfoController;
import oms.mmc.baokucn.modul.BaoKuItemInfo;
import android.os.HandlerThread;
import oms.mmc.baokucn.modul.PackageUtil;
import oms.mmc.baokucn.modul.BaoKuIconLoader;
import oms.mmc.tools.R;
import oms.mmc.tools.Umeng;
import oms.mmc.util.L;
import oms.mmc.util.Util;

public class BaoKuBarActivity extends Activity implements Handler.Callback, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, BaoKuInfoController.OnControllerListener {
	private static final String TAG = "BaoKuActivity"; 
	private static final String ANIM_IN_KEY = "animal_in";
	private static final String ANIM_OUT_KEY = "animal_out";

	/**
	 * What-codes for mMainThreadHandler: LOADED carries the page list, ACTION carries the tapped
	 * row's BaoKuItemInfo, and LOADING and RELOADED both reach xmlLoading, where RELOADED first
	 * resets the data source.
	 */
	private static final int MESSAGE_LOADED = 1;
	private static final int MESSAGE_REQUEST_LOADING = 2;
	private static final int MESSAGE_REQUEST_ACTION = 3; 
	private static final int MESSAGE_RELOADED = 4;
	
	private ListView mListView;
	
	/**
	 * Built during construction on the main thread, so every message it receives is handled there
	 * by handleMessage.
	 */
	private Handler mMainThreadHandler = new Handler(this);
	/**
	 * Created lazily by the first xmlLoading call and quit in onDestroy.
	 */
	private BaoKuXmlHandlerThread mHandlerThread;
	private BaoKuIconLoader mIconLoader;
	private View mProgressView;
	private View mFooterView;
	private BaoKuInfoController mBaoKuInfoController;
	
	/**
	 * True while the list is not idle, so onScroll only asks for more pages while the user is
	 * scrolling, not when the first layout merely reaches the end.
	 */
	boolean isOnTouch = false;
	/**
	 * Set when a request is posted and cleared only in xmlLoaded, which allows one page request at
	 * a time.
	 */
	boolean isQuerying = false; 
	private BaoKuAdapter mAdapter;
	private BaoKuData mBaoKuData;
	private View mEmptyView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be requested before setContentView, or the window rejects the feature.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		// Runs before any R.layout, R.id or R.string lookup below.
		R.init(this);
		setContentView(R.layout.china_baoku_activity_main());
		
		// 设置自定义标题栏
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.china_baoku_title_bar());
		// The overridden setTitle also writes the custom title TextView, which only exists after
		// setFeatureInt above installed the title bar layout.
		setTitle(getString(R.string.china_baoku_app_name()));
		
		// Order matters: initWork creates the adapter and data source that initView binds and that
		// startQuery's loading uses.
		initWork();
		initView();
		startQuery();
	}
	
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		TextView tv = (TextView) findViewById(R.id.china_baoku_title_text());
		tv.setText(title);
	}
	
	public void onClickBack(View v){
		finish();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = false;
		int itemId = item.getItemId();
		// android.R.id.home is the action bar's home/up item, treated here like the back button.
		if (itemId == android.R.id.home) {
			finish();
			flag = true;
		} else {
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mIconLoader.resume();
		mBaoKuInfoController.onResume();
		
		Umeng.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mIconLoader.pause();
		mBaoKuInfoController.onPause();
		
		Umeng.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		L.d(TAG, "on destroy...");
		super.onDestroy();
		mIconLoader.stop();
		if (mHandlerThread != null) {
			// Quitting the loader thread's looper drops any page requests still queued; nulling
			// the field makes a later xmlLoading start a fresh thread.
			mHandlerThread.quit();
		}
		mHandlerThread = null;
		mBaoKuInfoController.onDestroy();
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// No header views are added, so the position indexes mAdapter directly; the footer was
		// added non-selectable and is not delivered here.
		BaoKuItemInfo info = mAdapter.getItem(position);
		AppInfo appInfo = info.getAppInfo();
		// A row without an introduction link only logs a warning and opens nothing.
		if (Util.isEmpty(appInfo.getIntroduceLink())) {
			L.w(TAG, "没有找到该简介:" + appInfo.getPluginName());
		} else {
			Intent browserBarIntent = new Intent(this, BaoKuBrowserBarActivity.class);
			browserBarIntent.setData(Uri.parse(appInfo.getIntroduceLink()));
			browserBarIntent.putExtra("appinfo", appInfo);
			startActivity(browserBarIntent);
		}
	}
	

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Touch scrolling and flinging both count as active; only SCROLL_STATE_IDLE clears the
		// flag.
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			isOnTouch = true;
		} else {
			isOnTouch = false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Both counts include the footer while it is attached: with 20 rows plus the footer,
		// totalItemCount is 21 and this fires once position 20, the footer, is visible.
		if (view.getLastVisiblePosition() >= totalItemCount - 1) {
			// Loads only while the user is scrolling, the source reports another page and it is
			// not already loading.
			if (isOnTouch && mBaoKuData.hasNext() && !mBaoKuData.isLoading()) {
				if (isQuerying == false) {
					// The footer acts as the paging spinner; xmlLoaded hides it again.
					mFooterView.setVisibility(View.VISIBLE);
					startQuery();
				}
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MESSAGE_LOADED:
			return xmlLoaded(msg);
		case MESSAGE_REQUEST_LOADING:
		case MESSAGE_RELOADED:
			xmlLoading(msg);
			break;
		case MESSAGE_REQUEST_ACTION:
			requestAction(msg);
			break;
		}
		return true;
	}

	// ==========================================================================================
	// Private
	// ==========================================================================================
	/**
	 * 初始化
	 */
	private void initWork() {
		// The controller is given this activity as its listener; its update() callback redraws the
		// list.
		mBaoKuInfoController = new BaoKuInfoController(this, this);
		
		// The adapter keeps the list object returned here and never replaces it, so rows it shows
		// come from this list.
		mAdapter = new BaoKuAdapter(this, mBaoKuInfoController.getBaoKuItemInfoList());
		// The icon loader is given the default icon resource id.
		mIconLoader = new BaoKuIconLoader(R.drawable.china_baoku_default_icon());
		// The data source starts with the newest apps.
		mBaoKuData = new BaoKuData(BaoKuData.TYPE_NEWEST);
	}
	
	/**
	 * 初始化View
	 */
	private void initView() {
		mListView = (ListView) findViewById(R.id.baoku_listview());
		mProgressView = findViewById(R.id.progress_layout());
		// Inflated without a parent so the ListView can attach it as a footer.
		mFooterView = LayoutInflater.from(this).inflate(R.layout.china_baoku_list_footer_layout(), null);
		mEmptyView = findViewById(R.id.baoku_empty_layout());
		// Reload shows the full-screen spinner, hides the empty view and restarts paging via
		// reQuery.
		findViewById(R.id.baoku_reload_btn()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mProgressView.setVisibility(View.VISIBLE);
				mEmptyView.setVisibility(View.GONE);
				reQuery();
			}
		});
		// Added before setAdapter, which older Android versions require; isSelectable false keeps
		// the footer from being clicked.
		mListView.addFooterView(mFooterView, null, false);
		mProgressView.setVisibility(View.VISIBLE);
		mFooterView.setVisibility(View.GONE);
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);
		mListView.setAdapter(mAdapter);
	}
	
	/**
	 * 请求Loading任务
	 */
	private void startQuery() {
		// Set before posting so onScroll cannot queue a second request while this one waits in the
		// handler.
		isQuerying = true;
		mMainThreadHandler.sendEmptyMessage(MESSAGE_REQUEST_LOADING);
	}
	
	/**
	 * 重新请求Loading任务
	 */
	private void reQuery() {
		isQuerying = true;
		mMainThreadHandler.sendEmptyMessage(MESSAGE_RELOADED);
	}

	/**
	 * 开启后台线程， 下载Xml和队列
	 * @param msg
	 */
	private void xmlLoading(Message msg) {
		// One loader thread serves every page request for the activity's lifetime.
		if (mHandlerThread == null) {
			mHandlerThread = new BaoKuXmlHandlerThread();
			mHandlerThread.start();
		}
		// A reload resets the data source so the next request fetches its first page again.
		if (msg.what == MESSAGE_RELOADED)
			mBaoKuData.reload();
		mHandlerThread.requestLoader();
	}

	/**
	 * XML下载完成后的处理, 回到主线程
	 * @param msg
	 */
	@SuppressWarnings("unchecked")
	private boolean xmlLoaded(Message msg) {
		// obj is null when the background thread got no data from nextData; the spinners are still
		// hidden below.
		if (msg.obj != null) {
			List<BaoKuItemInfo> list = (List<BaoKuItemInfo>) msg.obj;
			if (list != null) {
				mBaoKuInfoController.addBaoKuItemInfoList(list);
			}
		}
		
		mProgressView.setVisibility(View.GONE);
		mFooterView.setVisibility(View.GONE);
		
		// Once the source reports no next page the footer is detached, so reaching the list end no
		// longer shows it.
		if (!mBaoKuData.hasNext()) {
			mListView.removeFooterView(mFooterView);
		}
		
		// The empty view with its reload button appears only when no rows exist at all.
		if (mBaoKuInfoController.getBaoKuItemInfoList().size() <=0 ) {
			mEmptyView.setVisibility(View.VISIBLE);
		} else {
			mEmptyView.setVisibility(View.GONE);
		}
		
		// Cleared before the adapter refresh so the next scroll to the end can request another
		// page.
		isQuerying = false;
		mAdapter.notifyDataSetChanged();
		return true;
	}
	
	/**
	 * 在主线程做相应操作
	 * @param msg
	 */
	private void requestAction(Message msg) {
		BaoKuItemInfo baoKuItemInfo = (BaoKuItemInfo)msg.obj;
		if (baoKuItemInfo != null) {
			// State 0 queues a download, 1 and 2 cancel it, 3 opens the installed app; any other
			// state, such as 4, does nothing.
			switch (baoKuItemInfo.getState()) {
			case 0:
				mBaoKuInfoController.addDownloadTask(baoKuItemInfo);
				break;
			case 1:
			case 2:
				mBaoKuInfoController.removeDownloadTask(baoKuItemInfo);
				break;
			case 3:
				PackageUtil.openApplication(this, baoKuItemInfo.getAppInfo().getPackageName());
				break;
			}
		}
	}
	
	/**
	 * 点击主按钮
	 * @param baoKuItemInfo
	 */
	private void onClickButton(BaoKuItemInfo baoKuItemInfo) {
		// Queues the row's info as MESSAGE_REQUEST_ACTION; requestAction handles it on a later
		// main-thread turn.
		mMainThreadHandler.obtainMessage(MESSAGE_REQUEST_ACTION, baoKuItemInfo).sendToTarget();
	}
	
	@Override
	public void update() {
		// Exceptions from the refresh are logged, not thrown, so a failing redraw does not stop
		// the caller.
		try {
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			L.e(TAG, "", e);
		}
	}
	
	// ==========================================================================================
	// Private Class
	// ==========================================================================================
	
	private class BaoKuAdapter extends BaseAdapter implements View.OnClickListener {
		
		LayoutInflater inflater;
		List<BaoKuItemInfo> mList;

		public BaoKuAdapter(Context context, List<BaoKuItemInfo> list) {
			inflater = LayoutInflater.from(context);
			mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public BaoKuItemInfo getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions.
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			BaoKuItemInfo baoKuItemInfo = getItem(position);
			AppInfo info = baoKuItemInfo.getAppInfo();
			// A row view is inflated once, and its looked-up children are cached in a ViewHolder
			// stored as the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.china_baoku_item_layout(), null);
				holder.icon = (ImageView) convertView.findViewById(R.id.baoku_item_icon_img());
				holder.title = (TextView) convertView.findViewById(R.id.baoku_item_title_text());
				holder.message = (TextView) convertView.findViewById(R.id.baoku_item_message_text());
				holder.install = (Button) convertView.findViewById(R.id.baoku_item_install_btn());
				holder.progressWait = (TextView) convertView.findViewById(R.id.baoku_item_download_wait_text());
				holder.progressLayout = convertView.findViewById(R.id.baoku_item_progress_layout());
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.baoku_item_download_progressbar());
				holder.progressText = (TextView) convertView.findViewById(R.id.baoku_item_download_progress_text());
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Every field is reset on each bind because a recycled row still shows the previous
			// item's state.
			holder.title.setText(info.getPluginName());
			holder.message.setText(info.getIntroduction1());
			holder.message.setVisibility(View.INVISIBLE);
			holder.progressWait.setVisibility(View.INVISIBLE);
			holder.progressLayout.setVisibility(View.GONE);
			holder.install.setEnabled(true);
			// The position tag lets the single shared onClick find which row's button was pressed.
			holder.install.setTag(position);
			holder.install.setOnClickListener(this);
			
			if (baoKuItemInfo.isCanUpdate()) {
				holder.install.setText(R.string.china_baoku_state_update());
			}
			
			Resources res = getResources();
			// Each state sets the button's top drawable and label; only states 1 and 2 show
			// download progress or waiting text.
			switch (baoKuItemInfo.getState()) {
			case 0:
				holder.install.setCompoundDrawablesWithIntrinsicBounds(null, res.getDrawable(R.drawable.china_baoku_button_install()), null, null);
				holder.install.setText(R.string.china_baoku_state_uninstall());
				holder.message.setVisibility(View.VISIBLE);
				break;
			case 1:
				holder.install.setCompoundDrawablesWithIntrinsicBounds(null, res.getDrawable(R.drawable.china_baoku_button_cancel()), null, null);
				holder.install.setText(R.string.china_baoku_state_installing());
				holder.progressLayout.setVisibility(View.VISIBLE);
				holder.progressBar.setProgress(baoKuItemInfo.getProgress());
				// Right-aligned in three digits: a progress of 7 shows as "  7%", 100 as "100%".
				holder.progressText.setText(String.format("%3d%%", baoKuItemInfo.getProgress()));
				break;
			case 2:
				holder.install.setCompoundDrawablesWithIntrinsicBounds(null, res.getDrawable(R.drawable.china_baoku_button_cancel()), null, null);
				holder.install.setText(R.string.china_baoku_state_installing());
				holder.progressWait.setVisibility(View.VISIBLE);
				break;
			case 3:
				holder.install.setCompoundDrawablesWithIntrinsicBounds(null, res.getDrawable(R.drawable.china_baoku_button_open()), null, null);
				holder.install.setText(R.string.china_baoku_state_installed());
				holder.message.setVisibility(View.VISIBLE);
				break;
			case 4:
				holder.install.setCompoundDrawablesWithIntrinsicBounds(null, res.getDrawable(R.drawable.china_baoku_button_install()), null, null);
				holder.install.setText(R.string.china_baoku_state_uninstall());
				// State 4 disables the button and replaces the introduction with a stopping
				// message.
				holder.install.setEnabled(false);
				holder.message.setVisibility(View.VISIBLE);
				holder.message.setText(R.string.china_baoku_message_info_stopping());
				break;
			}
			
			// Requested on every bind so a recycled ImageView gets this row's icon.
			mIconLoader.loadAppIcon(holder.icon, info.getIconUrl());
			return convertView;
		}
		
		class ViewHolder {
			ImageView icon;
			TextView title;
			TextView message;
			Button install;
			TextView progressWait;

			View progressLayout;
			ProgressBar progressBar;
			TextView progressText;
		}

		@Override
		public void onClick(View v) {
			// Only install buttons carry an Integer tag; other views are ignored.
			Object obj = v.getTag();
			if (obj != null) {
				int position = (Integer)obj;
				BaoKuItemInfo baoKuItemInfo = getItem(position);
				onClickButton(baoKuItemInfo);
			}
		}
	}
	
	/**
	 * A HandlerThread with its own looper, so page requests run one after another off the main
	 * thread.
	 */
	private class BaoKuXmlHandlerThread extends HandlerThread implements Handler.Callback {
		private Handler mLoaderThreadHandler;

		public BaoKuXmlHandlerThread() {
			super("BaoKuXmlHandlerThread");
		}

		public void requestLoader() {
			// getLooper waits for the thread's looper, so this only works after start(), which
			// xmlLoading calls first.
			if (mLoaderThreadHandler == null) {
				mLoaderThreadHandler = new Handler(getLooper(), this);
			}
			// Each empty message loads exactly one page.
			mLoaderThreadHandler.sendEmptyMessage(0);
		}

		@Override
		public boolean handleMessage(Message msg) {
			List<BaoKuItemInfo> list = null;
			// nextData runs here on the background thread; a null result means no list is sent.
			List<AppInfo> data = mBaoKuData.nextData();
			if (data != null) {
				list = new ArrayList<BaoKuItemInfo>();
				for (AppInfo info : data) {
					list.add(new BaoKuItemInfo(info));
				}
				// The controller prepares download state for the new items before the main thread
				// adds them to the list.
				mBaoKuInfoController.setupDownloadBaokuItem(list);
			}
			// Posted even when list is null, so xmlLoaded always clears isQuerying and hides the
			// spinners.
			mMainThreadHandler.obtainMessage(MESSAGE_LOADED, list).sendToTarget();
			return true;
		}

	} 
	/**
	 * Transition overrides exist only from API level 5 (ECLAIR); older devices skip them.
	 */
	@SuppressLint("NewApi")
	public static void overridePendingTransition(Activity activity, int animin, int animout) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			activity.overridePendingTransition(animin, animout);
		}
	}
	
	/**
	 * Starts the list screen from any context, printing instead of throwing if the start fails.
	 */
	public static void goBaoKu(Context context) {
		try {
			Intent intent = new Intent(context, BaoKuBarActivity.class);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 带有动画的跳转
	public static void goBaoKu(Activity activity, boolean withAnim) {
		try {
			Intent intent = new Intent(activity, BaoKuBarActivity.class);
			if (withAnim) {
				// Stores 0 as the enter animation and popup_out as the exit animation under the
				// two extra keys.
				intent.putExtra(ANIM_IN_KEY, 0);
				intent.putExtra(ANIM_OUT_KEY,R.anim.oms_mmc_popup_out());
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			// The transition override must follow startActivity directly to apply to this launch.
			if (withAnim)
				overridePendingTransition(activity, R.anim.oms_mmc_popup_in(),0);
		} catch (Exception e) {
			L.w("AndroidManifest没有声明BaoKuActivity!");
		}
	}
}
