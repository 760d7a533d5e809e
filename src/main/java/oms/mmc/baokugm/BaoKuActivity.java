/*
 * Shows a paged list of apps with each row's install state, progress and icon, and sends taps
 * either to PackageUtil.openApplication for installed apps or to MMCUtil.goGooglePlay. Loading
 * runs as a loop of messages: startQuery or reQuery posts to mMainThreadHandler, xmlLoading queues
 * a job on the BaoKuXmlHandlerThread worker, the worker pulls the next page from mBaoKuData and
 * posts MESSAGE_LOADED, and xmlLoaded appends the page through mBaoKuInfoController and refreshes
 * the views. mBaoKuData is shared between the two threads, and isQuerying keeps the list's
 * scrolling from starting a second page request while one is pending.
 */
package oms.mmc.baokugm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import oms.mmc.baokucn.modul.BaoKuIconLoader;
import oms.mmc.tools.R;
import oms.mmc.tools.Umeng;
import oms.mmc.util.L;
import oms.mmc.util.MMCUtil;
import oms.mmc.baokucn.modul.PackageUtil;
import oms.mmc.util.Util;

/**
 * 宝库Activity
 */
public class BaoKuActivity extends Activity implements Handler.Callback, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, BaoKuInfoController.OnControllerListener{
    private static final String TAG = "BaoKuActivity";

    /**
     * Intent extra keys holding animation resource ids that onBackPressed applies when finishing;
     * -1 is the read default and means the extra was not set.
     */
    private static final String ANIM_IN_KEY = "animal_in";
    private static final String ANIM_OUT_KEY = "animal_out";
    /**
     * Codes handled by handleMessage on the main thread: LOADING and RELOADED both lead to
     * xmlLoading, RELOADED also resetting mBaoKuData first, while ACTION carries a tapped
     * BaoKuItemInfo in msg.obj.
     */
    private static final int MESSAGE_LOADED = 0x1;
    private static final int MESSAGE_REQUEST_LOADING = 0x2;
    private static final int MESSAGE_REQUEST_ACTION = 0x3;
    private static final int MESSAGE_RELOADED = 0x4;
    /**
     * Page source read from two threads: nextData runs on the worker, while hasNext, isLoading and
     * reload are called on the main thread.
     */
    private BaoKuData mBaoKuData;
    private ListView mListView;
    private View mProgressView;
    private View mFooterView;
    private View mEmptyView;
    // view

    private BaoKuAdapter mAdapter;
    /**
     * Loads row icons; paused and resumed with the activity and stopped in onDestroy.
     */
    private BaoKuIconLoader mIconLoader;
    /**
     * The activity is passed as its listener, so the controller's update callback lands in
     * update() below.
     */
    private BaoKuInfoController mBaoKuInfoController;
    // data

    private BaoKuXmlHandlerThread mHandlerThread;

    /**
     * Created in the constructor, so it binds to the looper of the constructing thread, the main
     * thread for activities created by the framework; the worker posts its results through it.
     */
    private Handler mMainThreadHandler;

    /**
     * True while the list is in any scroll state other than idle, so onScroll only pages during
     * actual scrolling and not from calls made while the list merely lays out.
     */
    boolean isOnTouch = false;
    /**
     * Set by startQuery and reQuery and cleared only in xmlLoaded, so scrolling starts at most one
     * page request until the previous one returns.
     */
    boolean isQuerying = false;

    public BaoKuActivity() {
        mMainThreadHandler = new Handler(this);
    }
    
  
    /**
     * Order matters: R.init comes before any R lookup, requestWindowFeature must precede
     * setContentView, initWork creates the adapter that initView attaches, and the first page is
     * requested last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        R.init(this);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.china_baoku_activity_main());
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.china_baoku_title_bar());
        
        initWork();
        initView();

        startQuery();
    }
    
    @Override
    public void setTitle(CharSequence title) {
    	super.setTitle(title);
        TextView titleTv = (TextView) findViewById(R.id.china_baoku_title_text());
        titleTv.setText(title);
    }
    
    public void onClickBack(View v){
    	finish();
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

    /**
     * Stops the icon loader, quits the worker's looper so it handles no further load jobs, and
     * tears down the controller.
     */
    @Override
    protected void onDestroy() {
    	L.d(TAG, "on destroy...");
        super.onDestroy();
        mIconLoader.stop();
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
        mHandlerThread = null;
        mBaoKuInfoController.onDestroy();
    }
    
    
    /**
     * The exit transition is applied only when both extras are present: goBaoKu(Activity, true)
     * stores 0 and oms_mmc_popup_out, so finishing plays that exit animation with no enter
     * animation, while goBaoKu(Context) sets neither and the default transition stays.
     */
    @Override
    public void onBackPressed() {
    	int enterAnimRes = getIntent().getIntExtra(ANIM_IN_KEY , -1);
    	int exitAnimRes = getIntent().getIntExtra(ANIM_OUT_KEY , -1);
    	finish();
    	if(enterAnimRes != -1 && exitAnimRes != -1){
    	    overridePendingTransition(this, enterAnimRes, exitAnimRes);
    	}
    }
    
    /**
     * Below API level 5 the framework does not route the back key to onBackPressed, so it is
     * called here for the first press only (repeat count 0); other keys and newer versions fall
     * through to the default handling.
     */
    @SuppressLint("NewApi")
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	boolean isKeyDown = false;
    	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
    		onBackPressed();
    		isKeyDown = true;
    	} else {
    		isKeyDown = super.onKeyDown(keyCode, event);
    	}
    	
    	return isKeyDown;
    }
    
    /**
     * State 3 opens the installed app; every other state, including ones not listed, goes to
     * goGooglePlay. A missing package name only logs a warning.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row is added as not selectable, so a tap reaches here only for a row of mList.
        BaoKuItemInfo item = mAdapter.getItem(position);
        AppInfo info = item.getAppInfo();
        if (Util.isEmpty(info.getPackageName())) {
            L.w(TAG, "没有找到该程序的包名:"+info.getPluginName());
        }else{
            switch (item.getState()) {
                case 3:
                    // 如果安装了,那么就直接打开
                    PackageUtil.openApplication(this, info.getPackageName());
                    break;
                default:
                    MMCUtil.goGooglePlay(this, info.getPackageName());
                    break;
            }
        }
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(scrollState!=AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
            isOnTouch = true;
        }else{
            isOnTouch = false;
        }
    }
    
    /**
     * totalItemCount includes the footer while it is attached, so with 20 items the check fires
     * once position 20, the footer, is visible; after the footer is removed it fires at the last
     * item. Paging also needs active scrolling, more pages, and no load pending in mBaoKuData or
     * here.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(view.getLastVisiblePosition() >= totalItemCount - 1){
            if(isOnTouch && mBaoKuData.hasNext()){
                if(!mBaoKuData.isLoading() && !isQuerying){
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

    /**
     * 初始化工作
     */
    private void initWork() {
        mBaoKuInfoController = new BaoKuInfoController(this, this);
        // The adapter keeps the list reference returned here and reads it on every getCount and
        // getItem.
        mAdapter = new BaoKuAdapter(this, mBaoKuInfoController.getBaoKuItemInfoList());
        mIconLoader = new BaoKuIconLoader(R.drawable.china_baoku_default_icon());
        // The list shows the newest apps; reload() resets this object before a retry.
        mBaoKuData = new BaoKuData(BaoKuData.TYPE_NEWEST);
    }

    /**
     * 初始化View
     */
    private void initView() {
        mListView = (ListView) findViewById(R.id.baoku_listview());
        mProgressView = findViewById(R.id.progress_layout());
        // Inflated without a parent because it is attached through addFooterView rather than added
        // to a layout.
        mFooterView = LayoutInflater.from(this).inflate(R.layout.china_baoku_list_footer_layout(), null);
        mEmptyView = findViewById(R.id.baoku_empty_layout());
        
        // Retry from the empty state: shows the progress view and requests a reload, which resets
        // mBaoKuData before the next load.
        findViewById(R.id.baoku_reload_btn()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                reQuery();
            }
        });
        // Added before setAdapter, which older ListView versions require, and as not selectable so
        // taps on it do not reach onItemClick; it stays hidden until a scroll-triggered page load.
        mListView.addFooterView(mFooterView, null, false);
        mProgressView.setVisibility(View.VISIBLE);
        mFooterView.setVisibility(View.GONE);
        
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        mListView.setAdapter(mAdapter);
    }

    /**
     * 开始加载宝库数据
     */
    private void startQuery() {
    	isQuerying = true;
        mMainThreadHandler.sendEmptyMessage(MESSAGE_REQUEST_LOADING);
    }
    
    private void reQuery(){
        isQuerying = true;
        mMainThreadHandler.sendEmptyMessage(MESSAGE_RELOADED);
    }

    /**
     * 启动后台线程，加载XML解析数据
     * 
     * @param msg
     */
    private void xmlLoading(Message msg) {
        if (mHandlerThread == null) {
            mHandlerThread = new BaoKuXmlHandlerThread();
            // 构建子线程
            mHandlerThread.start();
        }
        
        if(msg.what == MESSAGE_RELOADED){
            mBaoKuData.reload();
        }

        // 初始化下载XML
        mHandlerThread.requestLoader();
    }

    /**
     * XML数据加载完毕，开始刷新View
     * 
     * @param msg
     * @return
     */
    @SuppressWarnings("unchecked")
	private boolean xmlLoaded(Message msg) {
    	if (msg.obj != null) {
    		List<BaoKuItemInfo> data = (List<BaoKuItemInfo>) msg.obj;
    		if (data != null) {
                mBaoKuInfoController.addBaoKuItemInfoList(data);
    		}
    	}
        mProgressView.setVisibility(View.GONE);
        mFooterView.setVisibility(View.GONE);
        if(!mBaoKuData.hasNext()){
            mListView.removeFooterView(mFooterView);
        }
        if(mBaoKuInfoController.getBaoKuItemInfoList().size()<=0){
            mEmptyView.setVisibility(View.VISIBLE);
        }else{
            mEmptyView.setVisibility(View.GONE);
        }
        isQuerying = false;
        mAdapter.notifyDataSetChanged();
    	return true;
    }

    /**
     * 请求点击按钮后的相应动作
     */
    private void requestAction(Message msg) {
        BaoKuItemInfo baoku = (BaoKuItemInfo)msg.obj;
        if (baoku != null) {
            switch (baoku.getState()) {
                case 0:
                    // 如果没有安装,那么就进入GP下载
                    MMCUtil.goGooglePlay(this, baoku.getAppInfo().getPackageName());
                    break;
                case 1:
                case 2:
                    MMCUtil.goGooglePlay(this, baoku.getAppInfo().getPackageName());
                    break;
                case 3:
                    // 如果安装了,那么就直接打开
                    PackageUtil.openApplication(this, baoku.getAppInfo().getPackageName());
                    break;
                default:
                    MMCUtil.goGooglePlay(this, baoku.getAppInfo().getPackageName());
                    break;
            }
        }
    }
    
    /**
     * 当点击了按钮之后
     * 
     * @param item
     *            当前对象
     */
    private void onClickButton(BaoKuItemInfo item) {
        Message.obtain(mMainThreadHandler, MESSAGE_REQUEST_ACTION, item).sendToTarget();
    }

    /**
     * 宝库列表适配器
     */
    private class BaoKuAdapter extends BaseAdapter implements View.OnClickListener {
        List<BaoKuItemInfo> mList;
        LayoutInflater inflater;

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
            return position;
        }

        /**
         * Recycled rows keep the previous row's visibility, enabled state and text, so these are
         * reset before the state switch. The switch sets the button text for states 0 to 4,
         * replacing the update label, so the isCanUpdate label stays only for other states.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            BaoKuItemInfo item = getItem(position);
            AppInfo app = item.getAppInfo();

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.china_baoku_item_layout(), null);
                holder = new ViewHolder();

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

            holder.title.setText(app.getPluginName());
            holder.message.setText(app.getIntroduction1());
            holder.message.setVisibility(View.INVISIBLE);

            holder.progressWait.setVisibility(View.INVISIBLE);
            holder.progressLayout.setVisibility(View.GONE);
            holder.install.setEnabled(true);
            holder.install.setTag(position);
            holder.install.setOnClickListener(this);

            if (item.isCanUpdate()){
            	holder.install.setText(R.string.china_baoku_state_update());
            }
            
            Resources res = getResources();

            switch (item.getState()) {
                case 3:
                    holder.install.setCompoundDrawablesWithIntrinsicBounds(null,res.getDrawable(R.drawable.china_baoku_button_open()), null, null);
                    holder.install.setText(R.string.china_baoku_state_installed());
                    holder.message.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    holder.install.setCompoundDrawablesWithIntrinsicBounds(null,res.getDrawable(R.drawable.china_baoku_button_install()), null, null);
                    holder.install.setText(R.string.china_baoku_state_uninstall());
                    holder.message.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.install.setCompoundDrawablesWithIntrinsicBounds(null,res.getDrawable(R.drawable.china_baoku_button_cancel()), null, null);
                    holder.install.setText(R.string.china_baoku_state_installing());
                    holder.progressWait.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    holder.install.setCompoundDrawablesWithIntrinsicBounds(null,res.getDrawable(R.drawable.china_baoku_button_install()), null, null);
                    holder.install.setText(R.string.china_baoku_state_uninstall());
                    holder.install.setEnabled(false);
                    holder.message.setVisibility(View.VISIBLE);
                    holder.message.setText(R.string.china_baoku_message_info_stopping());
                    break;
                case 1:
                    holder.install.setCompoundDrawablesWithIntrinsicBounds(null,res.getDrawable(R.drawable.china_baoku_button_cancel()), null, null);
                    holder.install.setText(R.string.china_baoku_state_installing());
                    holder.progressLayout.setVisibility(View.VISIBLE);

                    holder.progressBar.setProgress(item.getProgress());

                    // Pads the percentage to three characters: 7 gives "  7%", 100 gives "100%".
                    holder.progressText.setText(String.format("%3d%%", item.getProgress()));
                    break;
            }

            // 加载icon
            mIconLoader.loadAppIcon(holder.icon, app.getIconUrl());
            return convertView;
        }

        @Override
        public void onClick(View v) {
            Object pos = v.getTag();
            if (pos != null) {
                int position = (Integer) pos;
                BaoKuItemInfo item = getItem(position);
                onClickButton(item);
            }
        }

        /**
         * ViewHolder，提升效率
         */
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
    }

    /**
     * 在加载XML接触数据过程中，解析XML
     * 需要使用线程
     */
    private class BaoKuXmlHandlerThread extends HandlerThread implements Handler.Callback {
        private Handler mLoaderThreadHandler;

        public BaoKuXmlHandlerThread() {
            super("BaoKuXmlHandlerThread");
        }

        /**
         * Creates the handler on first use; getLooper waits until the started thread has prepared
         * its looper.
         */
        public void requestLoader() {
            if (mLoaderThreadHandler == null) {
                mLoaderThreadHandler = new Handler(getLooper(), this);
            }
            mLoaderThreadHandler.sendEmptyMessage(0);
        }

        /**
         * Runs on the worker: wraps the page in BaoKuItemInfo objects, lets the controller set
         * them up, then always posts MESSAGE_LOADED, with null when nextData returned null so the
         * main thread still ends the loading state.
         */
        @Override
        public boolean handleMessage(Message msg) {
            List<AppInfo> infos = null;
            List<BaoKuItemInfo> data = null;
            infos = mBaoKuData.nextData();
            if (infos != null) {
                data = new ArrayList<BaoKuItemInfo>();
                for (AppInfo info : infos) {
                    data.add(new BaoKuItemInfo(info));
                }
                mBaoKuInfoController.setupDownloadBaokuItem(data);
            }
            Message.obtain(mMainThreadHandler, MESSAGE_LOADED, data).sendToTarget();
            return true;
        }
    }

    /**
     * Controller callback; refreshes the list and logs any exception instead of letting it
     * propagate.
     */
    @Override
    public void update() {
        try{
        	if (mAdapter != null) {
        		mAdapter.notifyDataSetChanged();
        	}
        }catch(Exception e){
            L.e(TAG, "", e);
        }
    }
    
    /**
     * 设置切换动画
     * 此功能仅限2.0及以上版本使用
     * @param activity
     * @param enterAnim
     * @param outAnim
     */
    @SuppressLint("NewApi")
	public static void overridePendingTransition(Activity activity , int enterAnim , int outAnim){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR){
            activity.overridePendingTransition(enterAnim , outAnim);
        }
    }

    /**
     * 进入宝库
     */
	public static void goBaoKu(Context con) {
		try {
			Intent intent = new Intent(con, BaoKuActivity.class);
			con.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 进入宝库
     */
    public static void goBaoKu(Activity activity , boolean withAnim){
        try {
            Intent i = new Intent(activity , BaoKuActivity.class);
            if(withAnim){
            	i.putExtra(ANIM_IN_KEY, 0);
            	i.putExtra(ANIM_OUT_KEY, R.anim.oms_mmc_popup_out());
            }
            activity.startActivity(i);
            if(withAnim){
                overridePendingTransition(activity, R.anim.oms_mmc_popup_in(), 0);
            }
        } catch (Exception e) {
            L.w("AndroidManifest没有声明BaoKuActivity!");
        }
	}
}
