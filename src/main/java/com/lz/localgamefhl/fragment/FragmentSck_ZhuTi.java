/*
 * Shows a three-column grid of ZhuTi items that is fetched again from the server each time the
 * page becomes visible. onPageVisible posts a 100 ms delayed call to getListData on the main
 * looper. getListData sends a form request with action querySckZhutiList; on status 0 with a
 * non-empty items list it refills mListData in place and notifies the adapter.
 * mBooleanIsGetListData stops overlapping requests until a callback clears it.
 */
package com.lz.localgamefhl.fragment;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.adapter.SckZhuTiAdapter;
import com.lz.localgamefhl.bean.SckZhuTiBean;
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
 * 主题
 */

public class FragmentSck_ZhuTi extends BaseFragmentSckInner{
    /**
     * The adapter holds this same instance, so it is updated with clear and addAll rather than
     * reassigned.
     */
    private List<SckZhuTiBean.ItemsBean> mListData;
    private SckZhuTiAdapter mAdapter;

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_sck_zhuti;
    }
    private Handler mHandler =new Handler(Looper.getMainLooper());
    /**
     * Pending-request flag, set in getListData and cleared by either callback.
     */
    private boolean mBooleanIsGetListData;

    @Override
    protected void onPageVisible() {
        // Each visibility schedules one fetch; the in-flight flag turns extra fetches into no-ops
        // while a request is pending.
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
        // Uses the same item layout as the ZuHe page.
        mAdapter = new SckZhuTiAdapter(mActivity, R.layout.item_sck_zuhe_zhuti,mListData );
        recyclerView.setAdapter(mAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView , OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
    }

    private void getListData() {
        // Returns at once while an earlier request has not yet finished.
        if(mBooleanIsGetListData){
            return;
        }
        mBooleanIsGetListData=true;
        HashMap<String,String> params= new HashMap<>();
        params.put("action","querySckZhutiList");
        HttpUtil.getInstance().postFormRequest(mActivity,"https://app.example//miniapp/fhl/fhl.ashx",params,"",new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                SckZhuTiBean sckZhuTiBean = mGson.fromJson(result ,SckZhuTiBean.class);
                int status=sckZhuTiBean.getStatus();
                if(status==0){
                    List<SckZhuTiBean.ItemsBean> items=sckZhuTiBean.getItems();
                    // A null or empty items list leaves the previous grid as it is.
                    if(items!=null&&items.size()>0){
                        mListData.clear();
                        mListData.addAll(items);
                        mAdapter.notifyDataSetChanged();
                    }
                }else{
                    // The error path hands the raw reply text to RequestFailStausUtil and keeps
                    // the current list.
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity,result);
                }

                // Reset after the reply is processed, which re-enables fetching on the next
                // visibility.
                mBooleanIsGetListData=false;
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure resets the flag so the next visibility retries, and the user
                // sees a toast.
                mBooleanIsGetListData=false;
                ToastUtils.showShortToast("请检查当前网络！");
            }
        });
    }
}
