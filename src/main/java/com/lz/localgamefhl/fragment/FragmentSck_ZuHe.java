/*
 * Shows a three-column grid of ZuHe items that is fetched again from the server each time the page
 * becomes visible. onPageVisible schedules getListData after 100 ms on the main thread.
 * getListData posts a form request with action querySckZuheList; a status-0 reply with items
 * replaces the contents of mListData and refreshes the adapter. mBooleanIsGetListData keeps only
 * one request pending at a time.
 */
package com.lz.localgamefhl.fragment;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.adapter.SckZuHeAdapter;
import com.lz.localgamefhl.bean.SckZuHeBean;
import com.lz.localgamefhl.utils.HTTPUtils.HttpUtil;
import com.lz.localgamefhl.utils.RequestFailStausUtil;
import com.lz.localgamefhl.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

/**
 * 组合
 */

public class FragmentSck_ZuHe  extends BaseFragmentSckInner{
    /**
     * Shared with the adapter from initView onward; it must be changed in place for the grid to
     * follow it.
     */
    private List<SckZuHeBean.ItemsBean> mListData;
    private SckZuHeAdapter mAdapter;

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_sck_zuhe;
    }
    private Handler mHandler =new Handler(Looper.getMainLooper());
    /**
     * True from the start of a request until one of its callbacks runs.
     */
    private boolean mBooleanIsGetListData;

    @Override
    protected void onPageVisible() {
        // Posted to the main looper, so the request is sent 100 ms after the page is shown.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getListData();
            }
        },100);
    }

    @Override
    protected void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity,3));
        mListData = new ArrayList<>();
        // Uses the item layout shared with the ZhuTi page.
        mAdapter = new SckZuHeAdapter(mActivity, R.layout.item_sck_zuhe_zhuti,mListData );
        recyclerView.setAdapter(mAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView , OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
    }

    private void getListData() {
        // Prevents a duplicate request while one is already pending.
        if(mBooleanIsGetListData){
            return;
        }
        mBooleanIsGetListData=true;
        HashMap<String,String> params= new HashMap<>();
        params.put("action","querySckZuheList");
        HttpUtil.getInstance().postFormRequest(mActivity,"https://app.example//miniapp/fhl/fhl.ashx",params,"",new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                SckZuHeBean sckZuHeBean = mGson.fromJson(result ,SckZuHeBean.class);
                int status=sckZuHeBean.getStatus();
                if(status==0){
                    List<SckZuHeBean.ItemsBean> items=sckZuHeBean.getItems();
                    // Only a non-empty items list replaces the grid; otherwise the previous items
                    // remain.
                    if(items!=null&&items.size()>0){
                        mListData.clear();
                        mListData.addAll(items);
                        mAdapter.notifyDataSetChanged();
                    }
                }else{
                    // A non-zero status passes the raw reply to RequestFailStausUtil, and the list
                    // is left untouched.
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity,result);
                }

                // Cleared after handling, so a later visibility can fetch again.
                mBooleanIsGetListData=false;
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Cleared on network failure so the next visibility retries, and a short toast is
                // shown.
                mBooleanIsGetListData=false;
                ToastUtils.showShortToast("请检查当前网络！");
            }
        });
    }
}
