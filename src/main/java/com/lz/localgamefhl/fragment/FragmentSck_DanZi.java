/*
 * Shows a three-column grid of DanZi items that is fetched again from the server each time the
 * page becomes visible. onPageVisible waits 100 ms on the main thread before calling getListData.
 * getListData sends a form request with action querySckWordsList and, when status is 0 and items
 * is non-empty, replaces the contents of mListData and refreshes the adapter.
 * mBooleanIsGetListData keeps a second request from starting while one is pending.
 */
package com.lz.localgamefhl.fragment;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.adapter.SckDanZiAdapter;
import com.lz.localgamefhl.bean.SckDanZiBean;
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
 * 单字
 */

public class FragmentSck_DanZi extends BaseFragmentSckInner{

    /**
     * Handed to the adapter in initView and refilled in place, so the adapter always holds this
     * instance.
     */
    private List<SckDanZiBean.ItemsBean> mListData;
    private SckDanZiAdapter mAdapter;

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_sck_danzi;
    }
    private Handler mHandler =new Handler(Looper.getMainLooper());
    /**
     * Set when a request starts; both callbacks clear it.
     */
    private boolean mBooleanIsGetListData;

    @Override
    protected void onPageVisible() {
        // The 100 ms delay runs on the main looper, so getListData and the adapter work happen on
        // the UI thread.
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
        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity,3));
        mListData = new ArrayList<>();
        mAdapter = new SckDanZiAdapter(mActivity, R.layout.item_sck_danzi,mListData );
        recyclerView.setAdapter(mAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView , OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
    }

    private void getListData() {
        // Drops this call if the previous request has not finished.
        if(mBooleanIsGetListData){
            return;
        }
        mBooleanIsGetListData=true;
        HashMap<String,String> params= new HashMap<>();
        params.put("action","querySckWordsList");
        HttpUtil.getInstance().postFormRequest(mActivity,"https://app.example//miniapp/fhl/fhl.ashx",params,"",new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                SckDanZiBean sckDanZiBean = mGson.fromJson(result ,SckDanZiBean.class);
                int status=sckDanZiBean.getStatus();
                if(status==0){
                    List<SckDanZiBean.ItemsBean> items=sckDanZiBean.getItems();
                    // Keeps the old grid when the reply has no items, so an empty reply never
                    // blanks the page.
                    if(items!=null&&items.size()>0){
                        mListData.clear();
                        mListData.addAll(items);
                        mAdapter.notifyDataSetChanged();
                    }
                }else{
                    // A non-zero status passes the raw reply to RequestFailStausUtil, and the list
                    // is left as it was.
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity,result);
                }

                // Cleared only after the reply is handled, so the next visibility triggers a new
                // request.
                mBooleanIsGetListData=false;
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure clears the flag so a later visibility can retry, then shows
                // the short toast.
                mBooleanIsGetListData=false;
                ToastUtils.showShortToast("请检查当前网络！");
            }
        });
    }

}
