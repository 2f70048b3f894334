/*
 * Renders the user's own message rows in a multi-type list. It claims only items whose item type
 * is 1, and for each one fills in an avatar, the item's text and right-or-wrong styling. The
 * avatar URL is fixed when the delegate is built, so every row it binds shows the same head image.
 */
package com.lz.localgamefhl.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.PkListItemBean;
import com.lz.localgamefhl.utils.GlideUtils.GlideUtil;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class PkAdapterUser implements ItemViewDelegate<PkListItemBean> {
    private Activity mActivity;
    /**
     * Avatar URL shared by all rows this delegate binds; a null or empty value falls back to the
     * bundled default image instead of loading.
     */
    private String mStringHeadUrl;
    public PkAdapterUser(Activity activity, String stringHeadUrl){
        this.mActivity=activity;
        this.mStringHeadUrl=stringHeadUrl;
    }
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_pk_user;
    }

    @Override
    public boolean isForViewType(PkListItemBean dataBean, int position) {
        return dataBean.getItemType()==1;
    }

    @Override
    public void convert(ViewHolder holder, PkListItemBean dataBean, int position) {
        ImageView iv_head=holder.getView(R.id.iv_head);
        if (TextUtils.isEmpty(mStringHeadUrl)){
            iv_head.setImageResource(R.mipmap.mrtx);
        }else {
            GlideUtil.loadCircleBitmap(mActivity,iv_head,mStringHeadUrl);
        }
        TextView tv_juzi=holder.getView(R.id.tv_juzi);
        tv_juzi.setText(dataBean.getJuzi());

        ImageView iv_jt=holder.getView(R.id.iv_jt);
        // isRight chooses the bubble background and the arrow image together, so the two always
        // match within a row.
        if (dataBean.isRight()){
            tv_juzi.setBackgroundResource(R.drawable.bg_pk_user_right);
            iv_jt.setImageResource(R.mipmap.rjdz_bg_talkr1);
        }else {
            tv_juzi.setBackgroundResource(R.drawable.bg_pk_user_error);
            iv_jt.setImageResource(R.mipmap.rjdz_bg_talkwrong1);
        }
    }
}
