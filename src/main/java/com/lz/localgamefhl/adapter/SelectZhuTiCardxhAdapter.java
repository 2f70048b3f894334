/*
 * Renders a grid of numbered cards, where each Integer item is a card number compared against an
 * unlocked count and a current number. Numbers up to mIntUnLockCnt show their digit on either a
 * highlighted or a normal background, and higher numbers show only the lock background.
 * setmIntCurrentxh changes only the field, so rows reflect it once they are rebound.
 */
package com.lz.localgamefhl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SelectZhuTiCardxhAdapter extends CommonAdapter<Integer> {
    /**
     * Highest card number treated as unlocked; the comparison is inclusive.
     */
    private int mIntUnLockCnt = 0;
    private int mIntCurrentxh = 0;
    public void setmIntCurrentxh(int p){
        mIntCurrentxh = p;
    }
    public SelectZhuTiCardxhAdapter(Context context, int layoutId, List<Integer> datas,int unlockCnt,int currentxh) {
        super(context, layoutId, datas);
        mIntUnLockCnt = unlockCnt;
        mIntCurrentxh = currentxh;
    }
    @Override
    protected void convert(ViewHolder viewHolder, final Integer t, final int position) {
        TextView tvLevel = viewHolder.getView(R.id.tv_level);
        ImageView ivCurrentBg = viewHolder.getView(R.id.iv_current_level_bg);
        ImageView ivLockBg = viewHolder.getView(R.id.iv_lock_level_bg);
        ImageView ivNormalBg = viewHolder.getView(R.id.iv_noraml_level_bg);

        // Example: with unlockCnt 5 and currentxh 3, card 3 is white and bold on the current
        // background, cards 1, 2, 4 and 5 are normal, and cards 6 and above are locked.
        if(t<=mIntUnLockCnt){
            tvLevel.setVisibility(View.VISIBLE);
            // Concatenates to a String because setText(int) would treat the number as a resource
            // id.
            tvLevel.setText(t+"");
            //当前选中的序号显示选中背景
            if(t==mIntCurrentxh){
                ivCurrentBg.setVisibility(View.VISIBLE);
                ivLockBg.setVisibility(View.GONE);
                ivNormalBg.setVisibility(View.GONE);
                tvLevel.setTextColor(Color.parseColor("#ffffff"));
                tvLevel.getPaint().setFakeBoldText(true);
            }else
            {
                ivCurrentBg.setVisibility(View.GONE);
                ivLockBg.setVisibility(View.GONE);
                ivNormalBg.setVisibility(View.VISIBLE);
                tvLevel.setTextColor(Color.parseColor("#405683"));
                tvLevel.getPaint().setFakeBoldText(false);
            }
        }else
        {
            // Clears the text because a recycled holder may still show another card's number.
            tvLevel.setText("");
            ivCurrentBg.setVisibility(View.GONE);
            ivLockBg.setVisibility(View.VISIBLE);
            ivNormalBg.setVisibility(View.GONE);
        }
    }
}
