/*
 * Delegate for rows with itemType 0, using item_pk_robot. A row not yet finished shows four dots
 * pulsing in turn. Unless the row is forced, it posts a random-delay task on mHandler that marks
 * the bean finished, stops the dots, shows the sentence and calls openUserAnswerStatus on
 * PkActivity or SjjlActivity. A cancel task kept in ll_think's tag removes that timer and stops
 * the dots whenever the holder is bound again, so an old timer does not change a reused row.
 */
package com.lz.localgamefhl.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.activity.PkActivity;
import com.lz.localgamefhl.activity.SjjlActivity;
import com.lz.localgamefhl.bean.PkListItemBean;
import com.lz.localgamefhl.utils.RandomUtils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class PkAdapterRobot implements ItemViewDelegate<PkListItemBean> {

    private Activity mActivity;
    /**
     * The finish task is posted to this handler, and the cancel task removes it from the same one.
     */
    private Handler mHandler;

    public PkAdapterRobot(Activity activity,Handler handler){
        mActivity=activity;
        mHandler=handler;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_pk_robot;
    }

    @Override
    public boolean isForViewType(PkListItemBean item, int position) {
        return item.getItemType()== 0;
    }

    @Override
    public void convert(ViewHolder holder, final PkListItemBean pkListItemBean, int position) {
        final TextView tvJuzi=holder.getView(R.id.tv_juzi);
        // Cleared and hidden first so a reused holder does not show the previous row's sentence.
        tvJuzi.setText("");
        tvJuzi.setVisibility(View.GONE);

        final LinearLayout llThink=holder.getView(R.id.ll_think);
        // Stops the dots and the timer left by an earlier bind of this holder.
        Object previousThink=llThink.getTag();
        if(previousThink instanceof Runnable){
            ((Runnable) previousThink).run();
        }
        // The tag is cleared so that a finished row, which stores no new canceller, does not rerun
        // the old one.
        llThink.setTag(null);
        final View dot1=holder.getView(R.id.view_think_dot1);
        final View dot2=holder.getView(R.id.view_think_dot2);
        final View dot3=holder.getView(R.id.view_think_dot3);
        final View dot4=holder.getView(R.id.view_think_dot4);
        if(pkListItemBean.isHasThinkFinish()){//已思考完成
            llThink.setVisibility(View.GONE);
            tvJuzi.setVisibility(View.VISIBLE);

            String strJuzi =pkListItemBean.getJuzi();
            if(!TextUtils.isEmpty(strJuzi)){
                tvJuzi.setText(strJuzi);
            }
        }else {//思考中
            llThink.setVisibility(View.VISIBLE);

            // Alpha is reset to 1 because a cancelled animator can leave a dot half faded.
            dot1.setAlpha(1f);
            dot2.setAlpha(1f);
            dot3.setAlpha(1f);
            dot4.setAlpha(1f);

            // Each dot fades from 1 to 0.5 over 1000 ms and repeats forever. Start delays of 0,
            // 500, 1000 and 1500 ms make the fade travel across the dots in turn.
            final ObjectAnimator animator1=ObjectAnimator.ofFloat(dot1,"alpha",1f,0.5f);
            animator1.setRepeatCount(ValueAnimator.INFINITE);
            animator1.setInterpolator(new LinearInterpolator());
            animator1.setDuration(1000);
            animator1.start();

            final ObjectAnimator animator2=ObjectAnimator.ofFloat(dot2,"alpha",1f,0.5f);
            animator2.setRepeatCount(ValueAnimator.INFINITE);
            animator2.setInterpolator(new LinearInterpolator());
            animator2.setDuration(1000);
            animator2.setStartDelay(500);
            animator2.start();

            final ObjectAnimator animator3=ObjectAnimator.ofFloat(dot3,"alpha",1f,0.5f);
            animator3.setRepeatCount(ValueAnimator.INFINITE);
            animator3.setInterpolator(new LinearInterpolator());
            animator3.setDuration(1000);
            animator3.setStartDelay(1000);
            animator3.start();

            final ObjectAnimator animator4=ObjectAnimator.ofFloat(dot4,"alpha",1f,0.5f);
            animator4.setRepeatCount(ValueAnimator.INFINITE);
            animator4.setInterpolator(new LinearInterpolator());
            animator4.setDuration(1000);
            animator4.setStartDelay(1500);
            animator4.start();
            final Runnable finishThink=new Runnable() {
                @Override
                public void run() {
                    // Read before setting, so the activity callback fires only on the first finish
                    // even if the task runs again.
                    boolean wasFinished=pkListItemBean.isHasThinkFinish();
                    //1.改变状态
                    pkListItemBean.setHasThinkFinish(true);
                    //2.停止动画
                    animator1.cancel();
                    animator2.cancel();
                    animator3.cancel();
                    animator4.cancel();
                    //3.改变view显示状态
                    llThink.setVisibility(View.GONE);
                    tvJuzi.setVisibility(View.VISIBLE);

                    String strJuzi =pkListItemBean.getJuzi();
                    if(!TextUtils.isEmpty(strJuzi)){
                        tvJuzi.setText(strJuzi);
                    }

                    if(!wasFinished && mActivity instanceof PkActivity){
                        ((PkActivity) mActivity).openUserAnswerStatus();
                    }else if(!wasFinished && mActivity instanceof SjjlActivity){
                        ((SjjlActivity)mActivity).openUserAnswerStatus();
                    }


                }
            };
            // Canceller for this bind, run at the start of the next bind of this holder.
            llThink.setTag(new Runnable() {
                @Override
                public void run() {
                    mHandler.removeCallbacks(finishThink);
                    animator1.cancel();
                    animator2.cancel();
                    animator3.cancel();
                    animator4.cancel();
                }
            });

            boolean isForce=pkListItemBean.isForceThink();
            // Forced thinking posts no timer, so the dots keep running until the holder is bound
            // again. If the bean has been marked finished by then, the first branch shows the
            // sentence.
            if(!isForce){//非强制思考时，随机延时后结束思考
                // The delay comes from RandomUtils.getRandom with bounds 500 and 3000, used as
                // milliseconds by postDelayed.
                int time= RandomUtils.getRandom(500,3000);
                mHandler.postDelayed(finishThink,time);
            }
        }
    }
}
