/*
 * Binds each theme item of the fill-in-word selection list to a row: it shows the URL-decoded
 * theme and word text, plus a go icon or a lock icon depending on the item's VIP flag and whether
 * the user can use VIP. Tapping a row either opens the VIP unlock float or checks stamina and
 * starts TzActivity with the words, theme and list index as extras. Both purchase paths store a
 * Runnable on the hosting SelectTzActivity through setmRunnableAfterBuyVip before firing the
 * "czVip" click. That Runnable is meant to run after a successful purchase, so the interrupted
 * action can continue.
 */
package com.lz.localgamefhl.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.activity.SelectTzActivity;
import com.lz.localgamefhl.activity.TzActivity;
import com.lz.localgamefhl.bean.ClickBean;
import com.lz.localgamefhl.bean.SelectTzItemBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.IOnBtnClick;
import com.lz.localgamefhl.utils.ClickUtil;
import com.lz.localgamefhl.utils.FloatShowUtil;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.TiLiUtil;
import com.lz.localgamefhl.utils.UserAccountUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;

public class SelectTzAdapter extends CommonAdapter<SelectTzItemBean.TzZhuTiBean> {
    /**
     * Typed as SelectTzActivity rather than a plain Context because the click paths need its float
     * container and its post-purchase runnable hook.
     */
    private SelectTzActivity mActivity;
    /**
     * Passed unchanged to TzActivity as the "index" extra, so it is the same for every row of this
     * adapter.
     */
    private int mIntIndex = 0;
    private int mIntScreenWidth;

    public SelectTzAdapter(SelectTzActivity activity, int layoutId,
                           List<SelectTzItemBean.TzZhuTiBean> datas,int intIndex) {
        super(activity,layoutId, datas);
        this.mIntScreenWidth= ScreenUtils.getScreenWidth(activity);
        this.mActivity = activity;
        this.mIntIndex = intIndex;
    }

    /**
     * Called for every bind, including recycled holders, so every view state below is set in both
     * branches.
     */
    @Override
    protected void convert(ViewHolder viewHolder, final SelectTzItemBean.TzZhuTiBean t, int position) {
        final FrameLayout flItem = viewHolder.getView(R.id.fl_item);

        TextView tvZhuti = viewHolder.getView(R.id.tv_zhuti);
        String temp =t.getZhuti();
        String zhuti = "";
        // Null or empty values stay as "" instead of being decoded.
        if(!TextUtils.isEmpty(temp))
        {
            // The one-argument decode uses the platform default charset and turns '+' into a
            // space.
            zhuti = URLDecoder.decode(temp);
        }
        tvZhuti.setText(zhuti);

        TextView tvWords = viewHolder.getView(R.id.tv_words);
        String words = "";
        temp =t.getWords();
        if(!TextUtils.isEmpty(temp))
        {
            words = URLDecoder.decode(temp);
        }
        tvWords.setText(words);

        ImageView ivGo = viewHolder.getView(R.id.iv_go);
        ImageView ivLock = viewHolder.getView(R.id.iv_lock);
        final String isforvip = t.getIsforvip();
        // The lock icon shows only when the user cannot use VIP and the flag is exactly "1"; any
        // other value, including null, counts as free.
        if(UserAccountUtil.canUseVip(mActivity))
        {
            ivGo.setVisibility(View.VISIBLE);
            ivLock.setVisibility(View.GONE);
        }else
        {
            if("1".equals(isforvip))
            {
                ivGo.setVisibility(View.GONE);
                ivLock.setVisibility(View.VISIBLE);
            }else
            {
                ivGo.setVisibility(View.VISIBLE);
                ivLock.setVisibility(View.GONE);
            }
        }

        // Final copies are needed because the anonymous listener can only capture effectively
        // final variables, and words and zhuti are reassigned above.
        final String finalWords = words;
        final String finalZhuti = zhuti;
        flItem.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                // Re-evaluates the same rule as the icon choice at click time, so a purchase made
                // after binding is taken into account.
                if(!UserAccountUtil.canUseVip(mActivity)&&"1".equals(isforvip))
                {
                    FloatShowUtil.showVipUnlockFloat(mContext, mActivity.getmFrameFloat(), new IOnBtnClick() {
                        @Override
                        public void onClick(Object... pArgs) {
                            // Button index 0 in the unlock float means upgrade; other indexes or
                            // an empty argument list do nothing.
                            if(pArgs!=null&&pArgs.length>0){
                                int index = (int)pArgs[0];
                                if(index==0){
                                    //去升级
                                    //购买会员成功后执行
                                    mActivity.setmRunnableAfterBuyVip(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    mActivity.resumeList();
                                                    // Re-clicking the row after the list refresh runs
                                                    // this listener again; the VIP check now passes, so
                                                    // control reaches the stamina check.
                                                    flItem.performClick();
                                                }
                                            });
                                    ClickBean vbean = new ClickBean();
                                    vbean.setMethod("czVip");
                                    ClickUtil.click(mActivity, vbean);
                                }
                            }
                        }
                    });
                }else
                {
                    // Wrapped in a Runnable so entry can run at once or be deferred until after a
                    // VIP purchase.
                    final Runnable intoFhlRunnable = new Runnable() {
                        @Override
                        public void run() {
                            //进入填字
                            Intent intent = new Intent(mContext, TzActivity.class);
                            intent.putExtra("words", finalWords);
                            intent.putExtra("zhuti", finalZhuti);
                            intent.putExtra("index", mIntIndex);
                            mContext.startActivity(intent);
                        }
                    };

                    //判断体力是否够
                    if(TiLiUtil.hasTili(mContext,"tl_tz")) {
                        // Enough stamina for the "tl_tz" key enters the puzzle directly.
                        intoFhlRunnable.run();
                    }else
                    {
                        FloatShowUtil.showNoTiLiFloat(mContext, mActivity.getmFrameFloat(), new IOnBtnClick() {
                            @Override
                            public void onClick(Object... pArgs) {
                                if(pArgs!=null&&pArgs.length>0){
                                    int index = (int)pArgs[0];
                                    // Here button index 1 leads to buying VIP, and the deferred
                                    // entry afterwards skips the stamina check.
                                    if(index==1){
                                        //购买会员成功后执行
                                        mActivity.setmRunnableAfterBuyVip(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        intoFhlRunnable.run();
                                                    }
                                                });
                                        ClickBean vbean = new ClickBean();
                                        vbean.setMethod("czVip");
                                        ClickUtil.click(mActivity, vbean);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

}
