/*
 * Loads the ChaoJi word list from the server and shows it in a three-column grid. initView builds
 * the grid and an empty list, and the adapter is constructed with that list. Each time the page
 * becomes visible, getListData is posted to the main thread 100 ms later and sends a form request
 * with action queryChaojiList. A response with status 0 and at least one item replaces the list
 * contents and refreshes the adapter. Other statuses go to RequestFailStausUtil, and network
 * failures show a toast.
 */
package com.lz.localgamefhl.fragment;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.adapter.FhkChaoJiAdapter;
import com.lz.localgamefhl.bean.FhkChaoJiBean;
import com.lz.localgamefhl.utils.HTTPUtils.HttpUtil;
import com.lz.localgamefhl.utils.RequestFailStausUtil;
import com.lz.localgamefhl.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * 飞花令-超级
 */
public class FragmentFhk_ChaoJi extends BaseFragmentFhkInner {

    /**
     * Bound to the main looper, so the delayed load runs on the UI thread.
     */
    private Handler mHandler;
    private FhkChaoJiAdapter mAdapter;
    private List<FhkChaoJiBean.ItemsBean> mListData;
    /**
     * True while a request is in flight.
     */
    private boolean mBooleanIsGetListData;

    public FragmentFhk_ChaoJi() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_fhk_chaoji;
    }

    @Override
    protected void onPageVisible() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getListData();
            }
        }, 100);
    }

    @Override
    protected void initView(View view) {
        RecyclerView mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mListData = new ArrayList<>();
        mAdapter = new FhkChaoJiAdapter(mActivity, R.layout.item_fhk_chaoji, mListData);
        mRecyclerView.setAdapter(mAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(mRecyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
    }

    private void getListData() {
        // If the page becomes visible twice before the first response arrives, the second posted
        // call returns here and only one request is sent.
        if (mBooleanIsGetListData) {
            return;
        }
        mBooleanIsGetListData = true;

        Map<String, String> textparams = new HashMap<>();
        textparams.put("action", "queryChaojiList");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.example//miniapp/fhl/fhl.ashx", textparams, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Cleared before parsing, so an exception thrown by fromJson or getStatus still
                // lets the next visibility event retry.
                mBooleanIsGetListData = false;
                FhkChaoJiBean bean = mGson.fromJson(result, FhkChaoJiBean.class);
                if (bean.getStatus() == 0) {
                    List<FhkChaoJiBean.ItemsBean> listData = bean.getItems();
                    // An empty or missing item list keeps whatever the grid showed before and does
                    // not clear it.
                    if (listData != null && listData.size() > 0) {
                        mListData.clear();
                        mListData.addAll(listData);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    //请求失败错误状态处理
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                }
                mBooleanIsGetListData = false;
            }

            @Override
            public void requestFailure(okhttp3.Request request, IOException e) {
                // Cleared so that the next visibility event can send the request again.
                mBooleanIsGetListData = false;
                ToastUtils.showShortToast("请检查当前网络！");
            }
        });
    }
}
