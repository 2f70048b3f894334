/*
 * Shows the app's label and version on a static page whose only control is the back arrow.
 * initView fills both texts once, at creation, and every tap goes through mClickListener to
 * onPageViewClick.
 */
package com.lz.localgamefhl.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.utils.ApkFile;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.StatusBarUtil.StatusBarUtils;

/**
 * 关于我们：应用名称和版本号
 */
public class AboutUsActivity extends BaseActivity {

    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        TextView tvAppName = findViewById(R.id.tv_app_name);
        // The label comes from the installed application info, so it follows the manifest rather
        // than a fixed string.
        tvAppName.setText(getApplicationInfo().loadLabel(getPackageManager()));
        TextView tvVersion = findViewById(R.id.tv_version);
        tvVersion.setText("版本号：V" + ApkFile.getVersionName(this));
    }

    private void onPageViewClick(View v) {
        // A tap flagged by mAntiShake is dropped, so a quick double tap cannot finish twice.
        if (mAntiShake.check(v)) {
            return;
        }
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
