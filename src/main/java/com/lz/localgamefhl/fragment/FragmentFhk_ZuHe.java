/*
 * Loads a list of items with a form POST and shows them in a three-column grid. initView builds an
 * empty list and binds the adapter to it. Each time the page becomes visible, a fetch is posted
 * 100 ms later, and a success with status 0 replaces the list contents in place so the adapter
 * sees them. A boolean flag stops overlapping fetches from starting.
 */
package com.lz.localgamefhl.fragment;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.adapter.FhkZuHeAdapter;
import com.lz.localgamefhl.bean.FhkZuHeBean;
import com.lz.localgamefhl.utils.HTTPUtils.HttpUtil;
import com.lz.localgamefhl.utils.RequestFailStausUtil;
import com.lz.localgamefhl.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

public class FragmentFhk_ZuHe extends BaseFragmentFhkInner {
    /**
     * Bound to the main looper, so the delayed fetch starts on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * True while a request is outstanding; every callback path clears it.
     */
    private boolean mBooleanIsGetListData;

    /**
     * The adapter is given this same list instance, so it is changed in place and never
     * reassigned.
     */
    private List<FhkZuHeBean.ItemsBean> mListData;
    private FhkZuHeAdapter mAdapter;

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_fhk_zuhe;
    }

    @Override
    protected void onPageVisible() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Relies on initView having already created mListData and mAdapter.
                getListData();
            }
        }, 100);
    }

    @Override
    protected void initView(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mListData = new ArrayList<>();
        mAdapter = new FhkZuHeAdapter(mActivity, R.layout.item_fhk_zuhe, mListData);
        recyclerView.setAdapter(mAdapter);

        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
    }

    private void getListData() {
        if (mBooleanIsGetListData) {
            return;
        }
        mBooleanIsGetListData = true;
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "queryZuheList");
        String url = "https://api.example//miniapp/fhl/fhl.ashx";
        HttpUtil.getInstance().postFormRequest(mActivity, url, paramMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Cleared before parsing, so an exception from fromJson does not block later
                // fetches.
                mBooleanIsGetListData = false;
                FhkZuHeBean bean = mGson.fromJson(result, FhkZuHeBean.class);
                if (bean.getStatus() == 0) {
                    List<FhkZuHeBean.ItemsBean> items = bean.getItems();
                    // A null or empty items list leaves the grid showing its previous contents.
                    if (items != null && items.size() > 0) {
                        mListData.clear();
                        mListData.addAll(items);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Any nonzero status is passed to the shared error handler along with the raw
                    // response.
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                }
                mBooleanIsGetListData = false;
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsGetListData = false;
                ToastUtils.showShortToast("请检查当前网络！");
            }
        });

    }
}
