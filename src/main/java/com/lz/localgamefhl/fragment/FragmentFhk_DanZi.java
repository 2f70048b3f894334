/*
 * Loads the DanZi word list from the server into a three-column grid. The grid and the empty list
 * it is built on are created in initView. Every visibility event posts getListData to the main
 * looper with a 100 ms delay, and getListData sends a form request with action queryWordsList.
 * Status 0 with a non-empty item list replaces the shown items and notifies the adapter. Any other
 * status is passed to RequestFailStausUtil, and a network failure shows a toast.
 */
package com.lz.localgamefhl.fragment;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.adapter.FhkDanZiAdapter;
import com.lz.localgamefhl.bean.FhkDanZiBean;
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
 * 飞花令-单字
 */
public class FragmentFhk_DanZi extends BaseFragmentFhkInner {

    /**
     * Uses the main looper, so getListData and the adapter refresh it leads to start from the UI
     * thread.
     */
    private Handler mHandler;
    private FhkDanZiAdapter mAdapter;
    private List<FhkDanZiBean.ItemsBean> mListData;
    /**
     * Guards against overlapping requests; it is set before sending and cleared in both callbacks.
     */
    private boolean mBooleanIsGetListData;

    public FragmentFhk_DanZi() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_fhk_danzi;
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
        mAdapter = new FhkDanZiAdapter(mActivity, R.layout.item_fhk_danzi, mListData);
        mRecyclerView.setAdapter(mAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(mRecyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
    }

    private void getListData() {
        // Visibility events that arrive while a request is pending are ignored, so a quick return
        // to the page sends no second request.
        if (mBooleanIsGetListData) {
            return;
        }
        mBooleanIsGetListData = true;

        Map<String, String> textparams = new HashMap<>();
        textparams.put("action", "queryWordsList");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.example//miniapp/fhl/fhl.ashx", textparams, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Reset before parsing as well as at the end, so a throw from fromJson or
                // getStatus does not leave the flag stuck on true.
                mBooleanIsGetListData = false;
                FhkDanZiBean bean = mGson.fromJson(result, FhkDanZiBean.class);
                if (bean.getStatus() == 0) {
                    List<FhkDanZiBean.ItemsBean> listData = bean.getItems();
                    // A status-0 response without items leaves the previous list in place.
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
                // Without this reset, every later load would return at the guard.
                mBooleanIsGetListData = false;
                ToastUtils.showShortToast("请检查当前网络！");
            }
        });
    }
}
