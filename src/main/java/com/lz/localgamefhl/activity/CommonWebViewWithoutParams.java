/*
 * Opens one web page inside the app, with a title bar that follows the page's own title. initView
 * enables JavaScript and DOM storage and keeps navigation inside the view. It then reads the url
 * from the config extra and passes it through getLoadUrl, the single hook that subclasses
 * override. The WebView is destroyed when the page closes.
 */
package com.lz.localgamefhl.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.utils.JsonUtil;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.StatusBarUtil.StatusBarUtils;

import org.json.JSONObject;

/**
 * 通用网页：加载"config"（JSON，ClickUtil已URL解码）里的url，原样加载，不附加用户参数
 * Used for the bundled agreement pages (file:///android_asset/...).
 */
public class CommonWebViewWithoutParams extends BaseActivity {

    /**
     * Protected so subclasses can reach the view; it is created in initView and released in
     * onDestroy.
     */
    protected WebView mWebView;
    private TextView mTextTitle;

    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        mTextTitle = findViewById(R.id.tv_title);
        mWebView = findViewById(R.id.webview);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this page, not in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title bar text is replaced each time the page reports a title, so it stays
                // empty until the first one arrives.
                mTextTitle.setText(title);
            }
        });

        // Starts empty, so a missing extra, unparsable JSON or an absent url key all fall through
        // to the same check.
        String url = "";
        String config = getIntent().getStringExtra("config");
        if (!TextUtils.isEmpty(config)) {
            JSONObject jsonConfig = JsonUtil.JsonStringFormat(config);
            if (jsonConfig != null) {
                url = JsonUtil.getStringInJson(jsonConfig, "url", "");
            }
        }
        if (TextUtils.isEmpty(url)) {
            // With no url nothing is loaded and the page stays blank, though the back arrow still
            // works.
            return;
        }
        mWebView.loadUrl(getLoadUrl(url));
    }

    /**
     * The url as given. CommonWebView adds the user's params.
     */
    protected String getLoadUrl(String url) {
        return url;
    }

    private void onPageViewClick(View v) {
        if (mAntiShake.check(v)) {
            return;
        }
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Releases the WebView together with the page; the null check covers a page that
            // closed before initView ran.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
