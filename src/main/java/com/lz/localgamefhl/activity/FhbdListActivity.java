/*
 * A menu screen with a back button and six tiles in an over-scrolling ScrollView. Each tile opens
 * FhbdDetailActivity, passing its position as the "type" extra.
 */
package com.lz.localgamefhl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.StatusBarUtil.StatusBarUtils;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class FhbdListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fhbd_list);
        initView();
    }

    private void initView() {
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);

        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        findViewById(R.id.fl_fhbd1).setOnClickListener(mClickListener);
        findViewById(R.id.fl_fhbd2).setOnClickListener(mClickListener);
        findViewById(R.id.fl_fhbd3).setOnClickListener(mClickListener);
        findViewById(R.id.fl_fhbd4).setOnClickListener(mClickListener);
        findViewById(R.id.fl_fhbd5).setOnClickListener(mClickListener);
        findViewById(R.id.fl_fhbd6).setOnClickListener(mClickListener);

        OverScrollDecoratorHelper.setUpOverScroll(((ScrollView) findViewById(R.id.scrollview)));
    }

    /**
     * Forwards each click to onPageViewClick; all seven views share this one listener.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    private void onPageViewClick(View v) {
        // When mAntiShake.check reports true, the click is dropped, which filters out rapid repeat
        // taps.
        if (mAntiShake.check(v)) {
            return;
        }
        int viewId = v.getId();
        // Tiles fl_fhbd1 to fl_fhbd6 map to types 0 to 5 in order; for example, fl_fhbd4 sends 3.
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.fl_fhbd1) {
            clickFhbd(0);
        } else if (viewId == R.id.fl_fhbd2) {
            clickFhbd(1);
        } else if (viewId == R.id.fl_fhbd3) {
            clickFhbd(2);
        } else if (viewId == R.id.fl_fhbd4) {
            clickFhbd(3);
        } else if (viewId == R.id.fl_fhbd5) {
            clickFhbd(4);
        } else if (viewId == R.id.fl_fhbd6) {
            clickFhbd(5);
        }
    }

    /**
     * Opens the detail screen with i as the int extra "type"; the value is not checked here.
     */
    private void clickFhbd(int i) {
        Intent intent = new Intent(this, FhbdDetailActivity.class);
        intent.putExtra("type", i);
        startActivity(intent);
    }
}
