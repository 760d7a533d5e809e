/*
 * A screen that shows a web page for one app entry above a download and install bar for that same
 * app. onCreate reads an AppInfo extra, wraps it in a BaoKuItemInfo and registers it with a
 * BaoKuInfoController. It then installs the layout and custom title bar and binds the views. The
 * install button goes through requestAction, which picks a controller call from the item's numeric
 * state. update() is the controller listener method that redraws the bar from that state, and
 * initView also calls it once. The icon is downloaded on a background thread and posted back to
 * the UI thread, while the web view loads the intent's data URI and keeps link navigation inside
 * itself.
 */
package oms.mmc.baokucn;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.baokucn.modul.AppInfo;
import oms.mmc.baokucn.modul.BaoKuInfoController;
import oms.mmc.baokucn.modul.BaoKuItemInfo;
import oms.mmc.baokucn.modul.PackageUtil;
import oms.mmc.tools.R;
import oms.mmc.tools.Umeng;
import oms.mmc.util.L;
import oms.mmc.util.Util;

@TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
public class BaoKuBrowserBarActivity extends Activity implements View.OnClickListener,
        BaoKuInfoController.OnControllerListener {
    private static final String TAG = "WebBrowserActivity";
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private BaoKuInfoController mBaoKuInfoController;
    private BaoKuItemInfo mBaoKuItemInfo;

    private ImageView icon;
    private TextView title, message;
    private Button install;
    private TextView progressWait;
    private View progressLayout;
    private ProgressBar progressBar;
    private TextView progressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        R.init(this);

        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        // 获取AppInfo信息
        AppInfo appInfo = getIntent().getParcelableExtra("appinfo");
        // On this path the controller is never created; onDestroy null-checks it for this reason.
        if (appInfo == null) {
            L.w(TAG, "app info is null!");
            finish();
        } else {
            mBaoKuItemInfo = new BaoKuItemInfo(appInfo);

            // 创建Controller
            mBaoKuInfoController = new BaoKuInfoController(this, this);
            // 添加要下载到item
            List<BaoKuItemInfo> list = new ArrayList<BaoKuItemInfo>();
            list.add(mBaoKuItemInfo);
            // The same one-element list is passed to both controller calls, so both work with the
            // single item shown on this screen.
            mBaoKuInfoController.setupDownloadBaokuItem(list);

            mBaoKuInfoController.addBaoKuItemInfoList(list);

            // 设置视图
            setContentView(R.layout.china_baoku_activity_webbrowser());
            // Runs after setContentView so the custom title layout exists when setTitle later
            // looks up its text view.
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                    R.layout.china_baoku_title_bar());
            // 初始化界面
            initView();

            // Any exception while reading the name is swallowed, leaving the title bar text unset.
            try {
                setTitle(mBaoKuItemInfo.getAppInfo().getPluginName());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Mirrors the title into the custom title bar's text view, so it needs the title layout from
     * onCreate to be in place first.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TextView text = (TextView) findViewById(R.id.china_baoku_title_text());
        text.setText(title);
    }

    public void onClickBack(View view) {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBaoKuInfoController.onResume();
        Umeng.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBaoKuInfoController.onPause();
        Umeng.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBaoKuInfoController != null) {
            mBaoKuInfoController.onDestroy();
        }
    }

    /**
     * Back steps through the web view's history first and closes the screen only when no earlier
     * page is left.
     */
    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.baoku_item_install_btn()) {
            requestAction(mBaoKuItemInfo);
        }
    }

    /**
     * State codes match update(): 0 queues a download, 1 (downloading) and 2 (waiting) remove the
     * task, and 3 (installed) opens the app by package name. 4, which update() shows with the
     * button disabled, and any other code do nothing.
     */
    private void requestAction(BaoKuItemInfo itemInfo) {
        if (itemInfo != null) {
            switch (itemInfo.getState()) {
            case 0:
                mBaoKuInfoController.addDownloadTask(itemInfo);
                break;

            case 1:
            case 2:
                mBaoKuInfoController.removeDownloadTask(itemInfo);
                break;

            case 3:
                PackageUtil.openApplication(this, itemInfo.getAppInfo()
                        .getPackageName());
                break;
            default:
                break;
            }
        }
    }

    /**
     * All bar views must be bound before update() runs, because update() writes to each of them.
     */
    private void initView() {
        mProgressBar = (ProgressBar) findViewById(R.id.web_progressbar());
        mWebView = (WebView) findViewById(R.id.layout_webview());
        // 初始化下载项的界面
        icon = (ImageView) findViewById(R.id.baoku_item_icon_img());
        title = (TextView) findViewById(R.id.baoku_item_title_text());
        message = (TextView) findViewById(R.id.baoku_item_message_text());
        install = (Button) findViewById(R.id.baoku_item_install_btn());
        progressWait = (TextView) findViewById(R.id.baoku_item_download_wait_text());
        progressLayout = findViewById(R.id.baoku_item_progress_layout());
        progressBar = (ProgressBar) findViewById(R.id.baoku_item_download_progressbar());
        progressText = (TextView) findViewById(R.id.baoku_item_download_progress_text());

        // set cache
        WebSettings webSettings = mWebView.getSettings();
        // setupWebView runs later in this method and sets LOAD_CACHE_ELSE_NETWORK, which replaces
        // this mode.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // set views
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });

        install.setOnClickListener(this);

        AppInfo appInfo = mBaoKuItemInfo.getAppInfo();
        // Draws the bar once from the item's current state before any controller callback arrives.
        update();

        setupIcon(appInfo.getIconUrl());
        setupWebView();

    }

    /**
     * Shows the bundled default icon at once and replaces it only if the download decodes to a
     * bitmap while the activity is still open. Any IOException, including a malformed or null URL,
     * leaves the default in place.
     */
    private void setupIcon(final String url) {
        icon.setImageResource(R.drawable.china_baoku_default_icon());
        Runnable r = new Runnable() {
            public void run() {
                try {
                    URL imageUrl = new URL(url);
                    InputStream in = null;

                    try {
                        in = imageUrl.openConnection().getInputStream();
                        BufferedInputStream buf = new BufferedInputStream(in);
                        final Bitmap bitmap = BitmapFactory.decodeStream(buf);
                        if (bitmap == null)
                            return;
                        // Skips the UI update when the activity is already closing, since the
                        // download can finish after the user has left.
                        if (isFinishing())
                            return;
                        // View changes must run on the UI thread, so the decoded bitmap is posted
                        // back instead of being set from this worker.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                icon.setImageBitmap(bitmap);
                            }
                        });
                    } finally {
                        if (in != null) {
                            // Runs in the finally block so the connection stream is closed on the
                            // early returns as well.
                            in.close();
                        }
                    }
                } catch (IOException e) {
                }
            }
        };
        new Thread(r).start();
    }

    private void setupWebView() {
        final WebSettings settings = mWebView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The setter is wrapped in a local class behind the SDK check, so the call runs only on
        // API 5 (Eclair) or higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            class OverviewModeSetter {
                public void setLoadWithOverviewMode(boolean overview) {
                    settings.setLoadWithOverviewMode(overview);
                }
            }
            new OverviewModeSetter().setLoadWithOverviewMode(true);
        }

        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.setWebChromeClient(new WebChromeClient() {

            // Returning true after confirm() tells the WebView the dialog was handled, so page
            // alerts close at once and show no UI.
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                    JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url,
                    String message, JsResult result) {
                // Auto-confirming makes every JavaScript confirm() in the page read as OK without
                // asking the user.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url,
                    String message, String defaultValue, JsPromptResult result) {
                // Prompts are answered at once with no user input shown.
                result.confirm();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Window progress uses a 0–10000 scale, so a page at 50% reports 5000.
                setProgress(newProgress * 100);
                // At 100 the in-page bar is hidden. Any lower value shows it and sets it to the
                // raw 0–100 percentage.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    // 网页加载进度效果
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }

        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every clicked link in this same web view instead of handing it to another
                // app.
                view.loadUrl(url);
                return true;
            }
        });
        // The page URL comes from the intent's data URI, and it is loaded only when it is not
        // empty.
        String url = getIntent().getData().toString();
        L.d(TAG, "url = " + url);
        if (!Util.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Rebuilds the bar from scratch on each call. Every optional view is hidden and the button
     * re-enabled, then the state case shows the parts it needs.
     */
    @Override
    public void update() {
        BaoKuItemInfo itemInfo = mBaoKuItemInfo;
        if (itemInfo == null) {
            return;
        }
        AppInfo appinfo = itemInfo.getAppInfo();
        if (appinfo == null) {
            return;
        }
        title.setText(appinfo.getPluginName());
        String mes;
        // With no version name the message falls back to the first introduction text. Otherwise
        // the version is put into the format string.
        if (Util.isEmpty(appinfo.getVersionName())) {
            mes = appinfo.getIntroduction1();
        } else {
            mes = getString(R.string.china_baoku_message_format(),
                    appinfo.getVersionName());
        }

        message.setVisibility(View.GONE);
        progressWait.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        install.setEnabled(true);

        message.setText(mes);
        // This update label survives only when the state is outside 0–4, because each case below
        // sets its own button text.
        if (itemInfo.isCanUpdate()) {
            install.setText(R.string.china_baoku_state_update());
        }

        switch (itemInfo.getState()) {
        case 0:
            install.setText(R.string.china_baoku_state_uninstall());
            message.setVisibility(View.VISIBLE);
            break;
        case 1:
            install.setText(R.string.china_baoku_state_installing());
            progressLayout.setVisibility(View.VISIBLE);

            progressBar.setProgress(itemInfo.getProgress());
            // Pads the number to three characters, so 7 becomes "  7%" and 100 becomes "100%".
            progressText.setText(String.format("%3d%%", itemInfo.getProgress()));
            break;
        case 2:
            install.setText(R.string.china_baoku_state_installing());
            progressWait.setVisibility(View.VISIBLE);
            break;
        case 3:
            install.setText(R.string.china_baoku_state_installed());
            message.setVisibility(View.VISIBLE);
            break;
        case 4:
            install.setText(R.string.china_baoku_state_uninstall());
            install.setEnabled(false);
            message.setVisibility(View.VISIBLE);
            // The stopping text replaces the version or introduction message set above.
            message.setText(R.string.china_baoku_message_info_stopping());
            break;
        default:
            break;
        }
    }
}
