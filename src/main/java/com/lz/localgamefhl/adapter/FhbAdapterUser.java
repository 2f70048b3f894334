/*
 * Binds the user's own rows (item type 1) in a multi-type list of PkListItemBean entries, filling
 * in an avatar, a sentence, a title and an author. The avatar URL and the screen width are
 * captured once in the constructor and shared by every row this delegate binds. The text fields
 * come from each bean.
 */
package com.lz.localgamefhl.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.activity.FhbTzActivity;
import com.lz.localgamefhl.bean.PkListItemBean;
import com.lz.localgamefhl.utils.GlideUtils.GlideUtil;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;

public class FhbAdapterUser implements ItemViewDelegate<PkListItemBean> {
    private FhbTzActivity mActivity;
    private String mStringHeadUrl;
    private int mIntScreenWidth;

    public FhbAdapterUser(FhbTzActivity mActivity, String mStringHeadUrl) {
        this.mActivity = mActivity;
        this.mStringHeadUrl = mStringHeadUrl;
        // Read once here so convert can cap the title width without measuring the screen for each
        // row.
        mIntScreenWidth = ScreenUtils.getScreenWidth(mActivity);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_fhb_user;
    }

    @Override
    public boolean isForViewType(PkListItemBean item, int position) {
        // Only beans whose item type equals 1 use this delegate, so other item types must be
        // claimed by another delegate on the same adapter.
        return item.getItemType() == 1;
    }

    @Override
    public void convert(ViewHolder holder, PkListItemBean pkListItemBean, int position) {
        ImageView ivHead = (ImageView) holder.getView(R.id.iv_head);
        // Every row shows the same head image. An empty or null URL falls back to the bundled
        // default mipmap instead of calling Glide.
        if (TextUtils.isEmpty(mStringHeadUrl)) {
            ivHead.setImageResource(R.mipmap.mrtx);
        } else {
            GlideUtil.loadCircleBitmap(mActivity, ivHead, mStringHeadUrl);
        }

        TextView tvJuZi = (TextView) holder.getView(R.id.tv_juzi);
        tvJuZi.setText(pkListItemBean.getJuzi());

        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        // Caps the title at half the screen width; for example, 1080 px gives a 540 px maximum.
        tvTitle.setMaxWidth((int) (mIntScreenWidth * 0.5));
        String title = pkListItemBean.getTitle();
        // An empty or null title shows as blank. Otherwise URLDecoder turns percent escapes back
        // into characters and '+' into spaces.
        if (TextUtils.isEmpty(title)) {
            title = "";
        } else {
            title = URLDecoder.decode(title);
        }
        tvTitle.setText(title);

        TextView tvAuthor = (TextView) holder.getView(R.id.tv_author);
        String author = pkListItemBean.getAuthor();
        if (TextUtils.isEmpty(author)) {
            author = "";
        } else {
            author = URLDecoder.decode(author);
        }
        tvAuthor.setText(author);
    }
}
