/*
 * Fetches the ZhuTi word list with a form request (action queryZhutiList) and shows it in a
 * three-column grid. initView prepares the grid and its backing list. onPageVisible defers
 * getListData by 100 ms on the main looper, and the in-flight flag keeps requests from
 * overlapping. When the status is 0 and items are present, the backing list is cleared, refilled
 * and the adapter notified. Error statuses are handed to RequestFailStausUtil, and network
 * failures show a toast.
 */
package com.lz.localgamefhl.fragment;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.adapter.FhkZhuTiAdapter;
import com.lz.localgamefhl.bean.FhkZhuTiBean;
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
 * 飞花令-主题
 */
public class FragmentFhk_ZhuTi extends BaseFragmentFhkInner {

    /**
     * Created on the main looper, so posted loads run on the UI thread.
     */
    private Handler mHandler;
    private FhkZhuTiAdapter mAdapter;
    private List<FhkZhuTiBean.ItemsBean> mListData;
    /**
     * Stays true from sending a request until either callback runs.
     */
    private boolean mBooleanIsGetListData;

    public FragmentFhk_ZhuTi(){
        mHandler=new Handler(Looper.getMainLooper());
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_fhk_zhuti;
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
        RecyclerView mRecyclerView=view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity,3));
        mListData=new ArrayList<>();
        mAdapter=new FhkZhuTiAdapter(mActivity,R.layout.item_fhk_zhuti,mListData);
        mRecyclerView.setAdapter(mAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(mRecyclerView,OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
    }

    private void getListData(){
        // A second visibility event before the reply returns here instead of sending a duplicate
        // request.
        if (mBooleanIsGetListData){
            return;
        }
        mBooleanIsGetListData=true;

        Map<String,String> textparams=new HashMap<>();
        textparams.put("action","queryZhutiList");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.example//miniapp/fhl/fhl.ashx", textparams, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Cleared first so that a parsing exception cannot block future loads.
                mBooleanIsGetListData=false;
                FhkZhuTiBean bean=mGson.fromJson(result,FhkZhuTiBean.class);
                if (bean.getStatus()==0){
                    List<FhkZhuTiBean.ItemsBean> listData = bean.getItems();
                    // With a null or empty item list the grid keeps its earlier contents.
                    if (listData!=null&&listData.size()>0){
                        mListData.clear();
                        mListData.addAll(listData);
                        mAdapter.notifyDataSetChanged();
                    }
                }else {
                    //请求失败错误状态处理
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity,result);
                }
                mBooleanIsGetListData=false;
            }

            @Override
            public void requestFailure(okhttp3.Request request, IOException e) {
                // Reset so the next visit can retry after a network failure.
                mBooleanIsGetListData=false;
                ToastUtils.showShortToast("请检查当前网络！");
            }
        });
    }
}
