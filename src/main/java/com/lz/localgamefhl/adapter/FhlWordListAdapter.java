/*
 * Binds the word list of SelectFhlWordActivity, showing each decoded word, its level total
 * followed by 关, and the player's progress. It works in two modes, chosen per item by
 * isShowSelect. In selection mode a tap flips the bean's selected flag, swaps the check image in
 * place and asks the activity to recheck select-all. Otherwise a tap opens FhlActivity for the
 * word when TiLiUtil reports stamina for tl_jd. Without stamina it shows the no-stamina float in
 * the activity's float frame, where button 1 stores the launch through setmRunnableAfterBuyVip and
 * fires the czVip click action.
 */
package com.lz.localgamefhl.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.activity.FhlActivity;
import com.lz.localgamefhl.activity.SelectFhlWordActivity;
import com.lz.localgamefhl.bean.ClickBean;
import com.lz.localgamefhl.bean.FhlWordListBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.IOnBtnClick;
import com.lz.localgamefhl.utils.ClickUtil;
import com.lz.localgamefhl.utils.FloatShowUtil;
import com.lz.localgamefhl.utils.TiLiUtil;
import com.lz.localgamefhl.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;

public class FhlWordListAdapter extends CommonAdapter<FhlWordListBean.ItemsBean> {

    /**
     * Typed as SelectFhlWordActivity because the adapter calls its select-all check, its float
     * frame getter and its setmRunnableAfterBuyVip setter.
     */
    private SelectFhlWordActivity mActivity;

    public FhlWordListAdapter(SelectFhlWordActivity activity, int layoutId, List<FhlWordListBean.ItemsBean> datas) {
        super(activity, layoutId, datas);
        this.mActivity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, final FhlWordListBean.ItemsBean itemsBean, int position) {
        final FrameLayout flItem = (FrameLayout) holder.getView(R.id.fl_item);
        TextView tvWord = (TextView) holder.getView(R.id.tv_word);
        String word = itemsBean.getWord();
        if (TextUtils.isEmpty(word)) {
            word = "";
        } else {
            word = URLDecoder.decode(word);
        }
        tvWord.setText(word);

        TextView tvTotalLevel = (TextView) holder.getView(R.id.tv_total_level);
        tvTotalLevel.getPaint().setFakeBoldText(true);
        // An empty maximum displays as " 关" and counts as level 0. A non-empty value must decode
        // to a plain integer for the parseInt below.
        String maxLv = itemsBean.getMaxlv();
        if (TextUtils.isEmpty(maxLv)) {
            maxLv = "";
        } else {
            maxLv = URLDecoder.decode(maxLv);
        }
        tvTotalLevel.setText(maxLv + " 关");
        int iMaxLevel = 0;
        if (!TextUtils.isEmpty(maxLv)) {
            iMaxLevel = Integer.parseInt(maxLv);
        }
        TextView tvUserLevel = (TextView) holder.getView(R.id.tv_user_level);
        tvUserLevel.getPaint().setFakeBoldText(true);
        TextView tvFengexian = (TextView) holder.getView(R.id.tv_fengexian);
        tvFengexian.getPaint().setFakeBoldText(true);

        String userlv = itemsBean.getUserlv();
        if (TextUtils.isEmpty(userlv)) {
            userlv = "";
        } else {
            userlv = URLDecoder.decode(userlv);
        }
        // Empty progress counts as 0. As with the maximum, non-empty text must decode to an
        // integer.
        int iUserLevel = 0;
        if (!TextUtils.isEmpty(userlv)) {
            iUserLevel = Integer.parseInt(userlv);
        }
        // Progress and the separator appear only above level 1, and progress is clamped to the
        // maximum. With 30 levels, a user level of 31 shows 30. A level of 1 or 0 shows nothing
        // and makes the separator invisible, though it keeps its space.
        if (iUserLevel > 1) {
            tvFengexian.setVisibility(View.VISIBLE);
            if (iUserLevel > iMaxLevel) {
                tvUserLevel.setText(maxLv);
            } else {
                tvUserLevel.setText(userlv);
            }
        } else {
            tvFengexian.setVisibility(View.INVISIBLE);
            tvUserLevel.setText("");
        }
        // A user level past the maximum means every level is done and selects the first colour.
        // For example, 31 over 30 uses the first colour, while 30 over 30 uses the second.
        if (iUserLevel > iMaxLevel) {
            tvUserLevel.setTextColor(Color.parseColor("#a0adbf"));
        } else {
            tvUserLevel.setTextColor(Color.parseColor("#d88977"));
        }

        final ImageView ivSelectStatus = (ImageView) holder.getView(R.id.iv_select_status);
        // The check image is shown only in selection mode and reflects the bean's current selected
        // flag.
        if (itemsBean.isShowSelect()) {
            ivSelectStatus.setVisibility(View.VISIBLE);
            if (itemsBean.isSelect()) {
                ivSelectStatus.setImageResource(R.mipmap.li_select_on);
            } else {
                ivSelectStatus.setImageResource(R.mipmap.li_select_off);
            }
        } else {
            ivSelectStatus.setVisibility(View.GONE);
        }


        // The levels and the word are frozen for the listener, but itemsBean itself is read live,
        // so mode and selection are checked at tap time.
        final int finalIMaxLevel = iMaxLevel;
        final int finalIUserLevel = iUserLevel;
        final String finalWord = word;

        flItem.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                // The image is swapped directly before the flag flips, which avoids a rebind.
                // checkSelectAll then sees the updated flag.
                if (itemsBean.isShowSelect()) {
                    if (itemsBean.isSelect()) {
                        ivSelectStatus.setImageResource(R.mipmap.li_select_off);
                    } else {
                        ivSelectStatus.setImageResource(R.mipmap.li_select_on);
                    }
                    itemsBean.setSelect(!itemsBean.isSelect());
                    mActivity.checkSelectAll();
                } else {
                    // Same condition as the first colour above: a finished word only shows a toast
                    // and never opens the game.
                    if (finalIUserLevel > finalIMaxLevel) {
                        ToastUtils.showShortToast("所有关卡已完成，请挑战其他字");
                        return;
                    }

                    // Stamina is checked once, at tap time. The runnable itself does not check
                    // again when it runs later.
                    final boolean isHasTl = TiLiUtil.hasTili(mContext, "tl_jd");
                    final Runnable intoFhlRunnable = new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(mContext, FhlActivity.class);
                            intent.putExtra("word", finalWord);
                            mContext.startActivity(intent);
                        }
                    };
                    if (isHasTl) {
                        intoFhlRunnable.run();
                    } else {
                        FloatShowUtil.showNoTiLiFloat(mActivity, mActivity.getmFrameFloat(), new IOnBtnClick() {
                            @Override
                            public void onClick(Object... objects) {
                                // The float reports the chosen button as an Integer in the first
                                // argument; a call with no arguments is ignored.
                                if (objects == null || objects.length <= 0) {
                                    return;
                                }
                                int iClickPosition = (int) objects[0];
                                // Only button 1 acts here: the launch is handed to the activity
                                // through setmRunnableAfterBuyVip, and then the czVip action is
                                // dispatched through ClickUtil. The runnable is stored before the
                                // click is dispatched, so it is already in place whatever
                                // ClickUtil triggers. Other buttons do nothing in this callback.
                                if (iClickPosition == 1) {
                                    mActivity.setmRunnableAfterBuyVip(new Runnable() {
                                        @Override
                                        public void run() {
                                            intoFhlRunnable.run();
                                        }
                                    });

                                    ClickBean clickBean = new ClickBean();
                                    clickBean.setMethod("czVip");
                                    ClickUtil.click(mActivity, clickBean);

                                }
                            }
                        });
                    }
                }
            }
        });

    }
}
