/*
 * Activity that pages a list of downloadable app entries into four-column grids of eight and lets
 * each tile start, cancel or open an app. Loading runs on a lazily started HandlerThread: the main
 * handler receives MESSAGE_REQUEST_LOADING or MESSAGE_RELOADED, xmlLoading asks the loader thread
 * for the next batch from mBaoKuData, and the loader wraps each AppInfo, registers the batch with
 * mBaoKuInfoController and posts MESSAGE_LOADED back. xmlLoaded appends the batch to the
 * controller's list and rebuilds every page. Tile clicks travel through the same main handler as
 * MESSAGE_REQUEST_ACTION so requestAction can act on the item's state, and update(), the
 * controller listener callback, refreshes the grid.
 */
package oms.mmc.zhuomian;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oms.mmc.baokucn.BaoKuBarActivity;
import oms.mmc.baokucn.modul.AppInfo;
import oms.mmc.baokucn.modul.BaoKuData;
import oms.mmc.baokucn.modul.BaoKuInfoController;
import oms.mmc.baokucn.modul.BaoKuItemInfo;
import oms.mmc.baokucn.modul.PackageUtil;
import oms.mmc.baokucn.modul.BaoKuIconLoader;
import oms.mmc.tools.R;
import oms.mmc.tools.Umeng;
import oms.mmc.util.L;
import oms.mmc.util.MMCUtil;
import oms.mmc.zhuomian.adapter.MyViewPagerAdapter;

public class WDJDemo extends Activity implements Handler.Callback, BaoKuInfoController.OnControllerListener {
    /**
     * Kept as a float so the division in fillView is not truncated before Math.ceil; 17 items give
     * 17 / 8f = 2.125, rounded up to 3 pages.
     */
    private static final float			APP_PAGE_SIZE			= 8;							// 每页显示APP个数
    private static final String TAG = "WDJDemo";
    private static final int MESSAGE_LOADED = 1;                            // message识别：加载线程给主线程的通知
    private static final int MESSAGE_REQUEST_LOADING = 2;                   // message识别：主线程对加载线程的调用（第一次）
    private static final int MESSAGE_REQUEST_ACTION = 3; 				    // message识别：按钮交互
    /**
     * Works like MESSAGE_REQUEST_LOADING, but the data source is reset to its start before the
     * fetch.
     */
    private static final int MESSAGE_RELOADED = 4;

    private BaoKuXmlHandlerThread mHandlerThread;
    private BaoKuIconLoader	 mIconLoader;
    /**
     * Built on the main thread, so every message, including MESSAGE_LOADED posted from the loader
     * thread, is handled on the UI thread.
     */
    private Handler mMainThreadHandler = new Handler(this);

    private BaoKuInfoController mBaoKuInfoController;
    private List<BaoKuItemInfo> mInfoList;

    /**
     * True from a startQuery or reQuery request until xmlLoaded handles the result.
     */
    boolean isQuerying = false;

    /**
     * Holds a tile's views in the convertView tag so recycled tiles skip findViewById.
     */
    static class ViewHolder {
        LinearLayout event;
        TextView  name;
        ImageView icon;
    }

    /**
     * Its looper runs handleMessage below, and each message fetches one batch.
     */
    private class BaoKuXmlHandlerThread extends HandlerThread implements Handler.Callback {
        private Handler mLoaderThreadHandler;

        public BaoKuXmlHandlerThread() {
            super("BaoKuXmlHandlerThread");
        }

        /**
         * Must run after start(): getLooper blocks until the thread's looper exists. The handler
         * is built once and reused for later requests.
         */
        public void requestLoader() {
            if (mLoaderThreadHandler == null) {
                mLoaderThreadHandler = new Handler(getLooper(), this);
            }

            // Request the next batch of data.
            mLoaderThreadHandler.sendEmptyMessage(0);
        }

        /**
         * Runs on the loader thread, so setupDownloadBaokuItem is called off the UI thread before
         * the items reach the main list. When nextData returns null, a null list is still posted
         * so the main thread redraws with what it already has.
         */
        @Override
        public boolean handleMessage(Message msg) {

            // Fetch the next batch of app info.
            List<AppInfo> appInfos;
            appInfos = mBaoKuData.nextData();
            List<BaoKuItemInfo> infolist = null;
            if(appInfos != null){
                Iterator<AppInfo> iterator = appInfos.iterator();
                infolist = new ArrayList<BaoKuItemInfo>();
                while(iterator.hasNext()){
                    infolist.add(new BaoKuItemInfo(iterator.next()));
                }
                mBaoKuInfoController.setupDownloadBaokuItem(infolist);
            }

            // Deliver the result to the main thread.
            mMainThreadHandler.obtainMessage(MESSAGE_LOADED, infolist).sendToTarget();
            return true;
        }
    }


    /**
     * Only MESSAGE_LOADED takes its return value from its handler; every other code, including
     * unknown ones, reports the message as handled.
     */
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
     * 开始一个查询执行
     */
    private void startQuery() {
        isQuerying = true;
        mMainThreadHandler.sendEmptyMessage(MESSAGE_REQUEST_LOADING);
    }

    /**
     * Same as startQuery, except the next load starts over from the first batch.
     */
    private void reQuery() {
        isQuerying = true;
        mMainThreadHandler.sendEmptyMessage(MESSAGE_RELOADED);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Icon loading and controller work resume here and pause again in onPause, following the
     * activity's visibility.
     */
    @Override
    public void onResume() {
        super.onResume();
        mIconLoader.resume();
        mBaoKuInfoController.onResume();
        Umeng.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mIconLoader.pause();
        mBaoKuInfoController.onPause();
        Umeng.onPause(this);
    }

    /**
     * Quits the loader thread's looper and drops the reference, so a later load request would
     * start a new thread.
     */
    @Override
    public void onDestroy() {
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
     * mBaoKuAdapter refers to the adapter of the last page fillView built, so only that page is
     * notified; any exception is logged rather than thrown.
     */
    @Override
    public void update() {
        try{
            if (mBaoKuAdapter != null)
                mBaoKuAdapter.notifyDataSetChanged();
        }
        catch(Exception e){
            L.e(TAG, "", e);
        }
    }

    /**
     * 正在加载数据
     */
    private void xmlLoading(Message msg) {
        // The loader thread is created and started on first use.
        if (mHandlerThread == null) {
            mHandlerThread = new BaoKuXmlHandlerThread();
            mHandlerThread.start();
        }
        // reload from the beginning when requested
        if(msg.what == MESSAGE_RELOADED){
            // Resets the data source before requesting, so the next batch comes from the
            // beginning.
            mBaoKuData.reload();
        }
        mHandlerThread.requestLoader();
    }

    /**
     * 数据加载完成
     */
    private boolean xmlLoaded(Message msg) {
        // A null obj, posted when nextData returned null, skips the append but still redraws the
        // pages from the list gathered so far.
        if(msg.obj != null){
            @SuppressWarnings("unchecked")
            List<BaoKuItemInfo> infolist = (List<BaoKuItemInfo>)msg.obj;
            if(infolist != null){
                mBaoKuInfoController.addBaoKuItemInfoList(infolist);
            }
        }
        // Pages are rebuilt from the whole accumulated list each time, not only from the new
        // batch.
        fillView(mBaoKuInfoController.getBaoKuItemInfoList());
        if(!mBaoKuData.hasNext()){
        }

        // An empty list keeps the progress bar showing and hides the pager and page dots.
        if(mBaoKuInfoController.getBaoKuItemInfoList().size() <= 0){
            mProgressBar.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            pointGroup.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
            pointGroup.setVisibility(View.VISIBLE);
        }

        isQuerying = false;

        if (mBaoKuAdapter != null) {
            mBaoKuAdapter.notifyDataSetChanged();
        }

        return true;
    }

    private BaoKuData mBaoKuData;  // 数据获取器
    private BaoKuAdapter mBaoKuAdapter;

    /**
     * Adapter for one page: it copies the slice of the full list that belongs to page pagenum.
     */
    public class BaoKuAdapter extends BaseAdapter {
        private List<BaoKuItemInfo> 		mList;		// 当前页的APP列表
        private BaoKuIconLoader			mIconLoader;
        private Context					context;
        public static final int 					APP_PAGE_SIZE = 8;							// 每页显示APP个数
        public BaoKuAdapter(Context context, List<BaoKuItemInfo> itemlist, BaoKuIconLoader iconloader, int pagenum) {
            mList = new ArrayList<BaoKuItemInfo>();
            this.context = context;
            this.mIconLoader = iconloader;
            int i = 0, end;
            // The slice starts at pagenum * 8 and stops at eight items or the list end; with 17
            // items, page 2 takes only index 16.
            i = pagenum*APP_PAGE_SIZE;
            end = i + APP_PAGE_SIZE;
            while(i < itemlist.size() && i < end){
                mList.add(itemlist.get(i));
                i++;
            }
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        /**
         * Reuses convertView and its tagged ViewHolder when given one; otherwise it inflates a
         * tile and tags it with a new holder.
         */
        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            BaoKuItemInfo bk = getItem(pos);
            AppInfo info = bk.getAppInfo();
            ViewHolder holder = null;

            if(convertView != null){
                holder = (ViewHolder)convertView.getTag();

            } else {
                convertView = View.inflate(context, R.layout.oms_mmc_zhuo_grid_item(), null);
                holder = new ViewHolder();

                holder.event = (LinearLayout) convertView.findViewById(R.id.ll_event());
                holder.name = (TextView) convertView.findViewById(R.id.tv_item());
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_item());

                convertView.setTag(holder);
            }

            // 设定名字属性
            holder.name.setText( info.getPluginName());
            // 加载图标
            mIconLoader.loadAppIcon(holder.icon, info.getIconUrl());

            // The listener captures pos and looks the item up at click time, then queues the click
            // to the main handler instead of acting directly.
            holder.event.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    BaoKuItemInfo item = getItem(pos);
                    Umeng.onEvent(WDJDemo.this,"load_app_name", item.getAppInfo().getPluginName());
                    onClickButton(item);
                    Log.d("onClick", item.getAppInfo().getPluginName());

                }
            });

            return convertView;
        }

        @Override
        public BaoKuItemInfo getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }


    /**
     * Returns null when external storage is not mounted.
     */
    private String getSDCardPath() {
        File sdcardDir = null;
        boolean sdcardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdcardExist) {
            sdcardDir = Environment.getExternalStorageDirectory();
        }
        return sdcardDir == null ? null : sdcardDir.toString();
    }

    /**
     * Acts on the item's state code: 0 queues a download, 1 falls through to the same removal as
     * 2, 3 launches the app by package name, and any other value does nothing.
     */
    private void requestAction(Message msg) {
        BaoKuItemInfo itemInfo = (BaoKuItemInfo) msg.obj;
        if (itemInfo != null) {
            switch (itemInfo.getState()) {
                case 0://执行下载
                    mBaoKuInfoController.addDownloadTask(itemInfo); // 下载
                    break;

                case 1:

                case 2://暂停并取消安装
                    mBaoKuInfoController.removeDownloadTask(itemInfo);
                    break;

                case 3://打开
                {
                    PackageUtil.openApplication(this, itemInfo.getAppInfo().getPackageName());

                }
                break;

                default:
                    break;

            }
        }
    }

    private void onClickButton(BaoKuItemInfo iteminfo) {
        mMainThreadHandler.obtainMessage(MESSAGE_REQUEST_ACTION, iteminfo)
                .sendToTarget();
    }

    private LinearLayout pointGroup;
    private ProgressBar mProgressBar;
    private ViewPager mViewPager;
    private SharedPreferences sp;
    /**
     * Set while the activity object is constructed; if storage is not mounted, the null path is
     * concatenated as the text "null".
     */
    private String savePath = getSDCardPath() + "/wdjextend";
    private ArrayList<GridView> pages;
    private TextView tvRight,tvLeft;
    private Bitmap bitmap;
    private MyViewPagerAdapter mPagerAdapter;
    /**
     * Index of the currently enabled dot; it starts at 0, matching the dot setPoint enables first.
     */
    protected int lastPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        R.init(this);
        setContentView(R.layout.oms_mmc_zhuo_extend());
        Umeng.onEvent(this, "open_zhuomian_icon");
        // This only queues a message, so it is handled after onCreate returns, by which point
        // init() has created mBaoKuData, the controller and the views that loading uses.
        startQuery(); // 开始加载
        init();
        // 为ViewPager添加Page改变事件监听器
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 显示对应的小红点
                pointGroup.getChildAt(position).setEnabled(true);
                // 把前一个小红点设置为false达到只显示一个小红点的效果。
                pointGroup.getChildAt(lastPosition).setEnabled(false);
                lastPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 动态添加页面指示点
     *
     * @param pointAmount 页数
     */
    private void setPoint(int pointAmount) {
        // Adds one dot per page with a 20-pixel right margin, and only the first dot starts
        // enabled.
        for (int i = 0; i < pointAmount; i++) {
            ImageView image = new ImageView(this);
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.rightMargin = 20;
            image.setLayoutParams(layout);
            image.setBackgroundResource(R.drawable.oms_mmc_zhuo_point_bg());
            if (i == 0) {
                image.setEnabled(true);
            } else {
                image.setEnabled(false);
            }
            pointGroup.addView(image);
        }
    }

    /**
     * Creates the icon loader, a data source of type TYPE_NEWEST and the controller, and binds the
     * views; the right label calls BaoKuBarActivity.goBaoKu and the left one opens a fixed address
     * in the system browser.
     */
    private void init() {
        mIconLoader = new BaoKuIconLoader(R.drawable.china_baoku_default_icon());
        mBaoKuData = new BaoKuData(BaoKuData.TYPE_NEWEST);

        pointGroup = (LinearLayout) findViewById(R.id.point_group());
        mProgressBar = (ProgressBar) findViewById(R.id.progress());

        tvRight = (TextView) findViewById(R.id.tv_right());
        tvRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BaoKuBarActivity.goBaoKu(WDJDemo.this, true);
            }
        });
        tvLeft = (TextView) findViewById(R.id.tv_left());
        tvLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String informationUrl = "http://m.portal.example";
                Log.d("INFORMATION_URL",informationUrl);
                MMCUtil.goSystemBrowser(WDJDemo.this, informationUrl);
            }
        });
        mViewPager = (ViewPager) findViewById(R.id.pager());
        mBaoKuInfoController = new BaoKuInfoController(WDJDemo.this, this);

    }

    /**
     * Builds one four-column GridView per page, each with its own adapter, then adds the dots and
     * installs a new pager adapter. An empty list gives zero pages, and mBaoKuAdapter ends up
     * pointing at the last page's adapter.
     */
    private void fillView(List<BaoKuItemInfo> list) {
        int pageCount = (int) Math.ceil(list.size() / APP_PAGE_SIZE);
        pages = new ArrayList<GridView>();
        for (int i = 0; i < pageCount; i++) {
            GridView grid = new GridView(this);
            mBaoKuAdapter = new BaoKuAdapter(this, list, mIconLoader, i);
            grid.setAdapter(mBaoKuAdapter);
            grid.setNumColumns(4);
            pages.add(grid);
        }
        setPoint(pageCount);
        mPagerAdapter = new MyViewPagerAdapter(this, pages);
        mViewPager.setAdapter(mPagerAdapter);

    }

}
