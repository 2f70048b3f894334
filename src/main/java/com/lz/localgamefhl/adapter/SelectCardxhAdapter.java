/*
 * Binds level numbers in a picker list. Levels up to the unlocked count show their title, or a
 * numbered label when no title exists, and the current level is highlighted. Levels past the
 * unlocked count show only their number on the normal background.
 */
package com.lz.localgamefhl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.LevelTitlesBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;

public class SelectCardxhAdapter extends CommonAdapter<Integer> {
    private int mIntUnLockCnt;
    /**
     * Changing this through the setter affects only rows bound afterwards, so the list must be
     * re-bound to move the highlight.
     */
    private int mIntCurrentxh;
    public void setmIntCurrentxh(int mIntCurrentxh) {
        this.mIntCurrentxh = mIntCurrentxh;
    }


    /**
     * Indexed by row position rather than by level number.
     */
    private List<LevelTitlesBean.ItemsBean> mListLevelTitles;
    /**
     * @param unlock_cnt 解锁个数
     * @param currentxh 当前关卡序号
     * @param titles 关卡标题
     */
    public SelectCardxhAdapter(Context context, int layoutId, List<Integer> datas, int unlock_cnt, int currentxh,List<LevelTitlesBean.ItemsBean> titles) {
        super(context, layoutId, datas);
        this.mIntUnLockCnt=unlock_cnt;
        this.mIntCurrentxh=currentxh;
        this.mListLevelTitles=titles;
    }

    @Override
    protected void convert(ViewHolder holder, Integer xh, int position) {
        TextView tv_level=holder.getView(R.id.tv_level);
        TextView tv_title=holder.getView(R.id.tv_title);

        ImageView iv_current_level_bg=holder.getView(R.id.iv_current_level_bg);
        ImageView iv_noraml_level_bg=holder.getView(R.id.iv_noraml_level_bg);
        //设置关卡号
        if (xh<=mIntUnLockCnt){
            tv_level.setText("");
            //保证数组不越界
            if (mListLevelTitles!=null&&position<mListLevelTitles.size()){
                tv_title.setText(URLDecoder.decode(mListLevelTitles.get(position).getTitle()));
            }else {
                tv_title.setText("");
                tv_level.setText("第 " + xh + " 关");
            }
            // Only an unlocked level can be highlighted; a current number above the unlocked count
            // highlights no row.
            if (xh==mIntCurrentxh){
                iv_current_level_bg.setVisibility(View.VISIBLE);
                iv_noraml_level_bg.setVisibility(View.GONE);
                tv_title.setTextColor(Color.parseColor("#fbf5f0"));
            } else {
                iv_current_level_bg.setVisibility(View.GONE);
                iv_noraml_level_bg.setVisibility(View.VISIBLE);
                tv_title.setTextColor(Color.parseColor("#191716"));
            }
        }else {
            tv_title.setText("");
            tv_level.setText("第 "+xh+" 关");
            iv_current_level_bg.setVisibility(View.GONE);
            iv_noraml_level_bg.setVisibility(View.VISIBLE);
        }

    }
}
