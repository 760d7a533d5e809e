/*
 * Keeps a count of onCreate calls in default SharedPreferences and, when showing is enabled, opens
 * BaoKuBarActivity at most once per configured interval. The constructor loads the switches and
 * count from preferences with true or 10 as defaults. The enable setters change only the in-memory
 * fields. setShowTimeGap and setMaxShowCount write to preferences with commit().
 */
package oms.mmc.baokucn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

/**
 * 如果当前类不知道如何设置。<br/>
 * 则在需要显示的Activity中的onCreate方法，添加BaoKuController.onCreate()方法。<br/>
 * finish方法中加上，goBaoKu方法即可。
 */
public class BaoKuController {
    // /////// 以下Key是每个SP中的公有SP数据，也就是每个Activity都有的。
    public static final String BAOKU_ENABLE_SHOWBAOKU_KEY = "baoku_enable_show";
    public static final String BAOKU_ENABLE_DOWNLOADLINGJI_KEY = "baoku_enable_downloadlingji";
    public static final String BAOKU_ENABLE_SHOWLINGJI_KEY = "baoku_enable_showlingji";
    public static final String BAOKU_LINGJI_COUNT_KEY = "baoku_lingji_count";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day, which fits in int arithmetic before widening
     * to long.
     */
    private static final long DEFAULT_SHOW_TIME = 24 * 60 * 60 * 1000;// / 一天
    /** 显示时间间隔 */
    public static final String BAOKU_SHOW_TIME_GAP_KEY = "baoku_show_time_gap";
    /** 上次显示时间 */
    public static final String BAOKU_LAST_SHOW_KEY = "baoku_last_show";

    private static final int SHOW_TIME_COUNT = 10;
    public static final String BAOKU_SHOW_TIME_KEY = "baoku_show_time";

    private Activity mActivity;
    private SharedPreferences mSP;

    private boolean enableShowBaoKu = true;
    private boolean enableShowLingJi = true;
    private boolean enableDownloadLingJi = true;
    private int mShowCount = SHOW_TIME_COUNT;

    public BaoKuController(Activity activity) {
        mActivity = activity;
        mSP = PreferenceManager.getDefaultSharedPreferences(mActivity);

        // The enable setters do not persist, so a new controller reads back only the stored
        // values, or true when none are stored.
        enableShowBaoKu = mSP.getBoolean(BAOKU_ENABLE_SHOWBAOKU_KEY, true);
        enableDownloadLingJi = mSP.getBoolean(BAOKU_ENABLE_DOWNLOADLINGJI_KEY,
                true);
        enableShowLingJi = mSP.getBoolean(BAOKU_ENABLE_SHOWLINGJI_KEY, true);
        mShowCount = mSP.getInt(BAOKU_LINGJI_COUNT_KEY, SHOW_TIME_COUNT);
    }

    /**
     * 设置onCreate调用，用于计算Activity的显示次数，以及Activity的显示时长。
     * 
     * @param savedInstanceState
     */
    public void onCreate(Bundle savedInstanceState) {
        // // 计算显示次数
        int count = mSP.getInt(BAOKU_SHOW_TIME_KEY, 0);
        // The count goes up on every call, even when showing is disabled.
        count++;
        mSP.edit().putInt(BAOKU_SHOW_TIME_KEY, count).commit();
        if (enableShowBaoKu) {
            // // 计算显示时长
            long showTimeGap = mSP
                    .getLong(BAOKU_SHOW_TIME_GAP_KEY, DEFAULT_SHOW_TIME);
            long currentTime = System.currentTimeMillis();
            long lastOpen = mSP.getLong(BAOKU_LAST_SHOW_KEY, -1);
            // The first run only records the time and shows nothing. With a one-day gap, a run 25
            // hours later shows the screen, while a run 2 hours later does nothing.
            if (lastOpen == -1) {
                mSP.edit().putLong(BAOKU_LAST_SHOW_KEY, currentTime).commit();
            } else {
                long elapsed = currentTime - lastOpen;
                if (elapsed >= showTimeGap) {
                    mSP.edit().putLong(BAOKU_LAST_SHOW_KEY, currentTime).commit();
                    // The no-argument Handler binds to the calling thread's Looper, so onCreate
                    // must run on a thread with one, such as the main thread. The screen opens
                    // 1000 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @SuppressLint("NewApi")
                        @Override
                        public void run() {
                            BaoKuBarActivity.goBaoKu(mActivity, true);
                        }
                    }, 1000);
                }
            }
        }
    }

    public void onFinish() {
        mActivity.finish();
    }

    /**
     * 显示宝库
     * 
     * @param enable
     */
    public void setEnableShowBaoKu(boolean enable) {
        enableShowBaoKu = enable;
    }

    /**
     * 是否显示令箭
     * 
     * @param enable
     */
    public void setEnableShowLingJi(boolean enable) {
        enableShowLingJi = enable;
    }

    /** 是否下载令箭 **/
    public void setEnableDownloadLingJi(boolean enable) {
        enableDownloadLingJi = enable;
    }

    /** 显示时间间隔 **/
    public void setShowTimeGap(long timeInMillis) {
        mSP.edit().putLong(BAOKU_SHOW_TIME_GAP_KEY, timeInMillis).commit();
    }

    /** 令箭显示次数 **/
    public void setMaxShowCount(int count) {
        mShowCount = count;
        // Kept both in the field and in preferences so later controllers start with the same
        // count.
        mSP.edit().putInt(BAOKU_LINGJI_COUNT_KEY, count).commit();
    }
}
