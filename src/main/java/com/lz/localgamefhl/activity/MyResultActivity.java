/*
 * Summary screen for the user's "game_pk" results in four categories with the keys mtype_dz,
 * mtype_zh, mtype_zt and mtype_cj. One pool task makes four DbService queries in turn, then a
 * single UI-thread pass writes each category's count and best record into a pair of TextViews.
 * Tapping one of the four category tiles opens MyResultDetailActivity. The tile passes the same
 * mtype/tztype pair used by the summary query, so the detail list shows the records behind that
 * tile. The back button finishes the screen. Every click is filtered by the inherited anti-shake
 * check.
 */
package com.lz.localgamefhl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.MyResultBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamefhl.utils.ThreadPoolUtils;
import com.lz.localgamefhl.utils.db.DbService;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class MyResultActivity extends BaseActivity {

    /**
     * Count views for the four categories; the suffixes Dz, Zh, Zt and Cj match the database keys
     * mtype_dz, mtype_zh, mtype_zt and mtype_cj.
     */
    private TextView mTextTzCntDz;
    private TextView mTextTzCntZh;
    private TextView mTextTzCntZt;
    private TextView mTextTzCntCj;
    /**
     * Best-record views, paired one-to-one with the count views above by the same suffix.
     */
    private TextView mTextMaxRecordDz;
    private TextView mTextMaxRecordZh;
    private TextView mTextMaxRecordZt;
    private TextView mTextMaxRecordCj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_result);

        initView();
    }

    private void initView() {
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);

        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(mClickListener);

        mTextTzCntDz = (TextView) findViewById(R.id.tv_tz_cnt_dz);
        mTextTzCntZh = (TextView) findViewById(R.id.tv_tz_cnt_zh);
        mTextTzCntZt = (TextView) findViewById(R.id.tv_tz_cnt_zt);
        mTextTzCntCj = (TextView) findViewById(R.id.tv_tz_cnt_cj);
        mTextMaxRecordDz = (TextView) findViewById(R.id.tv_max_record_dz);
        mTextMaxRecordZh = (TextView) findViewById(R.id.tv_max_record_zh);
        mTextMaxRecordZt = (TextView) findViewById(R.id.tv_max_record_zt);
        mTextMaxRecordCj = (TextView) findViewById(R.id.tv_max_record_cj);

        FrameLayout fl_danzi = (FrameLayout) findViewById(R.id.fl_danzi);
        FrameLayout fl_zuhe = (FrameLayout) findViewById(R.id.fl_zuhe);
        FrameLayout fl_zhuti = (FrameLayout) findViewById(R.id.fl_zhuti);
        fl_danzi.setOnClickListener(mClickListener);
        fl_zuhe.setOnClickListener(mClickListener);
        fl_zhuti.setOnClickListener(mClickListener);
        findViewById(R.id.fl_chaoji).setOnClickListener(mClickListener);

        ScrollView scrollview = (ScrollView) findViewById(R.id.scrollview);
        OverScrollDecoratorHelper.setUpOverScroll(scrollview);

        // All four queries run one after another in a single task, and the UI is updated only
        // after all of them finish, so the screen fills in at one time.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                final MyResultBean myResultBeanDZ = DbService.getInstance().queryMyResultByType(MyResultActivity.this, "game_pk", "mtype_dz");
                final MyResultBean myResultBeanZH = DbService.getInstance().queryMyResultByType(MyResultActivity.this, "game_pk", "mtype_zh");
                final MyResultBean myResultBeanZT = DbService.getInstance().queryMyResultByType(MyResultActivity.this, "game_pk", "mtype_zt");
                final MyResultBean myResultBeanCj = DbService.getInstance().queryMyResultByType(MyResultActivity.this, "game_pk", "mtype_cj");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result leaves that category's two views with whatever text the
                        // layout gives them.
                        if (null != myResultBeanDZ) {
                            // Appending "" turns the value into a String. If the getter returns an
                            // int, passing it straight to setText would select the setText(int)
                            // overload, which treats the number as a string resource id.
                            mTextTzCntDz.setText(myResultBeanDZ.getTzcnt() + "");
                            mTextMaxRecordDz.setText(myResultBeanDZ.getBestRecord() + "");
                        }

                        if (null != myResultBeanZH) {
                            mTextTzCntZh.setText(myResultBeanZH.getTzcnt() + "");
                            mTextMaxRecordZh.setText(myResultBeanZH.getBestRecord() + "");
                        }

                        if (null != myResultBeanZT) {
                            mTextTzCntZt.setText(myResultBeanZT.getTzcnt() + "");
                            mTextMaxRecordZt.setText(myResultBeanZT.getBestRecord() + "");
                        }

                        if (null != myResultBeanCj) {
                            mTextTzCntCj.setText(myResultBeanCj.getTzcnt() + "");
                            mTextMaxRecordCj.setText(myResultBeanCj.getBestRecord() + "");
                        }
                    }
                });
            }
        });
    }


    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    private void onPageViewClick(View v) {
        // A true result from mAntiShake means a repeated fast tap, which is ignored.
        if (mAntiShake.check(v)) {
            // 如果不能点击，说明是快速点击，不做任何处理
            return;
        }

        int id = v.getId();

        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.fl_danzi) {
            // mtype and tztype must match the pair used by the summary query above, or the detail
            // list will not show the records behind this tile; title becomes the detail page
            // header.
            Intent intent = new Intent(this, MyResultDetailActivity.class);
            intent.putExtra("mtype", "game_pk");
            intent.putExtra("tztype", "mtype_dz");
            intent.putExtra("title", "单字");
            startActivity(intent);
        } else if (id == R.id.fl_zuhe) {
            Intent intent = new Intent(this, MyResultDetailActivity.class);
            intent.putExtra("mtype", "game_pk");
            intent.putExtra("tztype", "mtype_zh");
            intent.putExtra("title", "组合");
            startActivity(intent);
        } else if (id == R.id.fl_zhuti) {
            Intent intent = new Intent(this, MyResultDetailActivity.class);
            intent.putExtra("mtype", "game_pk");
            intent.putExtra("tztype", "mtype_zt");
            intent.putExtra("title", "主题");
            startActivity(intent);
        } else if (id == R.id.fl_chaoji) {
            Intent intent = new Intent(this, MyResultDetailActivity.class);
            intent.putExtra("mtype", "game_pk");
            intent.putExtra("tztype", "mtype_cj");
            intent.putExtra("title", "超级");
            startActivity(intent);
        }
    }
}
