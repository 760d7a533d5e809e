/*
 * Decides, each time a host activity is created, whether to open BaoKuActivity automatically,
 * using a launch counter and a last-shown time kept in the default SharedPreferences. The
 * constructor loads the enable flag and count threshold from preferences, the setters change them,
 * and onCreate applies them, so setEnableShowBaoKu must be called before onCreate to affect that
 * launch. setShowTimeGap and setMaxShowCount persist their values; the three enable setters change
 * only the in-memory fields.
 */
package oms.mmc.baokugm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

/**
 * MMC 宝库自动弹出控制器,总共用于自动弹出宝库
 */
public class BaoKuController {
    public static final String BAOKU_ENABLE_SHOWLINGJI_KEY = "baoku_enable_showlingji";

    public static final String BAOKU_LAST_SHOW_KEY = "baoku_last_show";

    public static final String BAOKU_SHOW_TIME_GAP_KEY = "baoku_show_time_gap";

    public static final String BAOKU_LINGJI_COUNT_KEY = "baoku_lingji_count";

    public static final String BAOKU_ENABLE_SHOWBAOKU_KEY = "baoku_enable_show";

    public static final String BAOKU_SHOW_TIME_KEY = "baoku_show_time";

    public static final String BAOKU_ENABLE_DOWNLOADLINGJI_KEY = "baoku_enable_downloadlingji";

    private static final int SHOW_TIME_COUNT = 10;

    /**
     * 86,400,000 ms; used when no gap has been stored with setShowTimeGap.
     */
    private static final long DEFAULT_SHOW_TIME = 1000 * 60 * 60 * 24;
    // 默认显示时间为一天

    private boolean enableShowBaoKu = false;
    // 开启/关闭宝库弹出

    private boolean enableShowLingJi = true;
    // 开启/关闭弹出领级下载框

    private boolean enableDownloadLingJi = true;
    // 开启/关闭下载领级

    private SharedPreferences mSP;

    private Activity mActivity;

    /**
     * Launch count at which auto-opening begins; 10 unless a value was stored by setMaxShowCount.
     */
    private int mShowCount = SHOW_TIME_COUNT;

    /**
     * 宝库自动弹出控制器，需要在Activity的OnCreate函数中调用onCreate函数<br>
     * 此工具只管显示宝库的次数与显示时间间隔，如果需要下载领级/显示宝库则需要另行设置
     * 
     * @see BaoKuController#setEnableShowBaoKu(boolean)
     * @see BaoKuController#setEnableShowLingJi(boolean)
     * @see BaoKuController#setEnableDownloadLingJi(boolean)
     * 
     */
    public BaoKuController(Activity activity) {
        mActivity = activity;
        mSP = PreferenceManager.getDefaultSharedPreferences(mActivity);
        enableShowBaoKu = mSP.getBoolean(BAOKU_ENABLE_SHOWBAOKU_KEY, enableShowBaoKu);
        enableDownloadLingJi = mSP.getBoolean(BAOKU_ENABLE_DOWNLOADLINGJI_KEY, enableDownloadLingJi);
        enableShowLingJi = mSP.getBoolean(BAOKU_ENABLE_SHOWLINGJI_KEY, enableShowLingJi);
        mShowCount = mSP.getInt(BAOKU_LINGJI_COUNT_KEY, SHOW_TIME_COUNT);
    }

    /**
     * 开启宝库自动弹出应该在Activity的OnCreate函数中调用。
     * 
     * @param savedInstanceState
     */
    public void onCreate(Bundle savedInstanceState) {

        // The counter is never reset, so once it reaches the threshold every later launch passes
        // that test and only the time gap limits showing. With threshold 10, launches 1 to 9 do
        // nothing, launch 10 opens the screen if it was never shown (last time -1), and launch 11
        // within the gap returns early.
        int showCount = mSP.getInt(BAOKU_SHOW_TIME_KEY, 0);
        showCount++;
        mSP.edit().putInt(BAOKU_SHOW_TIME_KEY, showCount).commit();

        if (enableShowBaoKu && showCount >= mShowCount) {

            long showTime = mSP.getLong(BAOKU_SHOW_TIME_GAP_KEY, DEFAULT_SHOW_TIME);

            long currentTime = System.currentTimeMillis();

            long lastOpen = mSP.getLong(BAOKU_LAST_SHOW_KEY, -1);

            if (lastOpen != -1) {
                if ((currentTime - lastOpen) >= showTime) {

                } else {
                    return;
                }
            }
            // The time is saved before the delayed launch, so the gap is measured from scheduling.
            mSP.edit().putLong(BAOKU_LAST_SHOW_KEY, currentTime).commit();

            // new Handler() uses the calling thread's looper, so onCreate must run on a looper
            // thread such as the main thread; the screen opens one second later with the popup
            // animation.
            new Handler().postDelayed(new Runnable() {

                @Override
                @SuppressLint("NewApi")
                public void run() {
                    BaoKuActivity.goBaoKu(mActivity, true);
                }
            }, 1000);
        }
    }

    public void onFinish() {
        mActivity.finish();
    }

    /**
     * 开启/关闭宝库弹出
     * 
     * @param value
     */
    public void setEnableShowBaoKu(boolean value) {
        enableShowBaoKu = value;
    }

    /**
     * 开启/关闭弹出领级下载框
     * 
     * @param value
     */
    public void setEnableShowLingJi(boolean value) {
        enableShowLingJi = value;
    }

    /**
     * 开启/关闭下载领级
     * 
     * @param value
     */
    public void setEnableDownloadLingJi(boolean value) {
        enableDownloadLingJi = value;
    }

    /**
     * 设置宝库显示间隔时间
     * 
     * @param showTime 时间(毫秒数)
     */
    public void setShowTimeGap(long showTime) {
        mSP.edit().putLong(BAOKU_SHOW_TIME_GAP_KEY, showTime).commit();
    }

    /**
     * 设置进入宝库弹出次数
     * 
     * @param count
     */
    public void setMaxShowCount(int count) {
        mShowCount = count;
        mSP.edit().putInt(BAOKU_LINGJI_COUNT_KEY, count).commit();
    }
}
