/*
 * Lists the individual result records for one mtype/tztype pair taken from the launching Intent.
 * If either key is missing, the screen finishes before any view is set up. Otherwise a pool task
 * queries DbService for that pair, and the UI thread either fills the list shared with
 * MyResultDetailAdapter or shows the no-record layout. The back button finishes the screen after
 * the inherited anti-shake check.
 */
package com.lz.localgamefhl.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.adapter.MyResultDetailAdapter;
import com.lz.localgamefhl.bean.MyResultBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamefhl.utils.ThreadPoolUtils;
import com.lz.localgamefhl.utils.db.DbService;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class MyResultDetailActivity extends BaseActivity {

    private MyResultDetailAdapter mAdapter;
    private List<MyResultBean> mListData;
    private LinearLayout mLinearNoRecord;
    /**
     * Set once in initView and read later by the background query, so they must be assigned before
     * that task is started.
     */
    private String mStringMtype;
    private String mStringTztype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_result_detail);

        initView();
    }

    private void initView() {
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);

        String stringTitle = getIntent().getStringExtra("title");
        mStringMtype = getIntent().getStringExtra("mtype");
        mStringTztype = getIntent().getStringExtra("tztype");
        // Both keys are required to build the query. Returning right after finish() skips all view
        // setup, so no query runs and no listener is attached.
        if (TextUtils.isEmpty(mStringMtype) || TextUtils.isEmpty(mStringTztype)) {
            finish();
            return;
        }

        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(mClickListener);
        TextView textTitle = (TextView) findViewById(R.id.tv_title);

        // The title is optional; without it the header keeps its text from the layout.
        if (!TextUtils.isEmpty(stringTitle)) {
            textTitle.setText(stringTitle);
        }

        // Shown only when the query returns null or an empty list; hidden when there are records.
        mLinearNoRecord = (LinearLayout) findViewById(R.id.ll_no_record);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mListData = new ArrayList<>();
        mAdapter = new MyResultDetailAdapter(this, R.layout.item_my_result_detail, mListData);
        recyclerView.setAdapter(mAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                final List<MyResultBean> list = DbService.getInstance().queryMyResultDetailByType(MyResultDetailActivity.this,
                        mStringMtype, mStringTztype);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != list && list.size() > 0) {
                            mLinearNoRecord.setVisibility(View.GONE);
                            // initView is called only from onCreate and the list starts empty, so
                            // rows are added once without clearing first.
                            mListData.addAll(list);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mLinearNoRecord.setVisibility(View.VISIBLE);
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
        // A true result from mAntiShake marks a repeated fast tap, which is dropped.
        if (mAntiShake.check(v)) {
            // 如果不能点击，说明是快速点击，不做任何处理
            return;
        }

        int id = v.getId();

        if (id == R.id.iv_back) {
            finish();
        }
    }
}
