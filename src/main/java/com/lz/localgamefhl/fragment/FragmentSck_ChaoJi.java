/*
 * Shows a three-column grid of ChaoJi items that is fetched again from the server each time the
 * page becomes visible. onPageVisible schedules getListData 100 ms later on the main thread.
 * getListData posts a form request with action querySckChaojiList and, on status 0, passes
 * zhuti_words to the adapter and refills mListData in place. mBooleanIsGetListData blocks a second
 * request while one is pending, and each callback clears it.
 */
package com.lz.localgamefhl.fragment;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.adapter.SckChaoJiAdapter;
import com.lz.localgamefhl.bean.SckChaoJiBean;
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
 * 超级
 */

public class FragmentSck_ChaoJi extends BaseFragmentSckInner{

    /**
     * Same instance as the adapter's list; it is cleared and refilled, never replaced, so
     * notifyDataSetChanged shows the new items.
     */
    private List<SckChaoJiBean.ItemsBean> mListData;
    private SckChaoJiAdapter mAdapter;

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_sck_chaoji;
    }

    private Handler mHandler =new Handler(Looper.getMainLooper());
    /**
     * True while a request is pending.
     */
    private boolean mBooleanIsGetListData;

    @Override
    protected void onPageVisible() {
        // Repeated visibility within the delay posts more runnables, but each one after the first
        // returns early while that request has not finished.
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
        // Three items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity,3));
        mListData = new ArrayList<>();
        mAdapter = new SckChaoJiAdapter(mActivity, R.layout.item_sck_chaoji,mListData );
        recyclerView.setAdapter(mAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView , OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

    }

    private void getListData() {
        if(mBooleanIsGetListData){
            return;
        }
        mBooleanIsGetListData=true;
        HashMap<String,String> params= new HashMap<>();
        params.put("action","querySckChaojiList");
        HttpUtil.getInstance().postFormRequest(mActivity,"https://app.example//miniapp/fhl/fhl.ashx",params,"",new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                SckChaoJiBean sckChaoJiBean = mGson.fromJson(result ,SckChaoJiBean.class);
                int status=sckChaoJiBean.getStatus();
                if(status==0){
                    List<SckChaoJiBean.ItemsBean> items=sckChaoJiBean.getItems();
                    List<SckChaoJiBean.ZhutiWordsBean> zhutiWordsBeans = sckChaoJiBean.getZhuti_words();
                    // Set on every status-0 reply, even when items is null or empty.
                    mAdapter.setZhuti_words(zhutiWordsBeans);
                    // A null or empty items list keeps the grid's previous contents rather than
                    // clearing it.
                    if(items!=null&&items.size()>0){
                        mListData.clear();
                        mListData.addAll(items);
                        mAdapter.notifyDataSetChanged();
                    }
                }else{
                    // A non-zero status passes the raw reply text to RequestFailStausUtil.
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity,result);
                }

                // Cleared once the reply is handled, so the next visibility can fetch again.
                mBooleanIsGetListData=false;
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Cleared before the toast so that a later visibility retries the request.
                mBooleanIsGetListData=false;
                ToastUtils.showShortToast("请检查当前网络！");
            }
        });
    }
}
