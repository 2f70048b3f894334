/*
 * Binds the computer opponent's row in the single-player challenge list, used for items whose type
 * is 0. An unfinished item shows four staggered pulsing dots. After a random delay, a posted task
 * stops the dots, reveals the sentence and asks the activity to open the player's answer. The
 * holder's root view is tagged with the item it currently shows, and the task checks that tag
 * before changing views. The item's finished flag lets only the first task that fires reach the
 * activity.
 */
package com.lz.localgamefhl.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.activity.FhbTzActivity;
import com.lz.localgamefhl.bean.PkListItemBean;
import com.lz.localgamefhl.utils.RandomUtils;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;

/**
 * 飞花
 */
public class FhbAdapterRobot implements ItemViewDelegate<PkListItemBean> {

	/**
	 * Read once at construction, then used to cap the title at half this width.
	 */
	private int mIntScreenWidth;
	private FhbTzActivity mActivity;
	private Handler mHandler;

	public FhbAdapterRobot(final FhbTzActivity activity, Handler handler) {
		this.mActivity = activity;
		this.mHandler = handler;
		mIntScreenWidth = ScreenUtils.getScreenWidth(activity);
	}

	@Override
	public int getItemViewLayoutId() {
		return R.layout.item_fhb_robot;
	}

	@Override
	public boolean isForViewType(PkListItemBean item, int position) {
		return item.getItemType() == 0;
	}

	@Override
	public void convert(final ViewHolder holder, final PkListItemBean pkListItemBean, int position) {
		// Remember which item this holder shows, so a timer from an earlier bind can tell.
		holder.itemView.setTag(R.id.ll_think, pkListItemBean);

		// 第几轮
		TextView tvLun = holder.getView(R.id.tv_lun);
		tvLun.setText("第 " + pkListItemBean.getLun() + " 轮");

		// 标题
		TextView tvTitle = holder.getView(R.id.tv_title);
		// For example, a 1080 px wide screen caps the title at 540 px.
		tvTitle.setMaxWidth((int) (mIntScreenWidth * 0.5));
		String title = pkListItemBean.getTitle();
		if (TextUtils.isEmpty(title)) {
			title = "";
		} else {
			title = URLDecoder.decode(title);
		}
		tvTitle.setText(title);

		// 作者
		TextView tvAuthor = holder.getView(R.id.tv_author);
		String author = pkListItemBean.getAuthor();
		if (TextUtils.isEmpty(author)) {
			author = "";
		} else {
			author = URLDecoder.decode(author);
		}
		tvAuthor.setText(author);

		final TextView tvJuzi = holder.getView(R.id.tv_juzi);
		tvJuzi.setText("");
		tvJuzi.setVisibility(View.GONE);

		final LinearLayout llThink = (LinearLayout) holder.getView(R.id.ll_think);

		final View viewThinkDot1 = holder.getView(R.id.view_think_dot1);
		final View viewThinkDot2 = holder.getView(R.id.view_think_dot2);
		final View viewThinkDot3 = holder.getView(R.id.view_think_dot3);
		final View viewThinkDot4 = holder.getView(R.id.view_think_dot4);

		// A finished item shows its sentence as one unsplit string, unlike the PK rows.
		if (pkListItemBean.isHasThinkFinish()) {
			llThink.setVisibility(View.GONE);
			tvJuzi.setVisibility(View.VISIBLE);
			String tp = pkListItemBean.getJuzi();
			if (!TextUtils.isEmpty(tp)) {
				tvJuzi.setText(tp);
			}
		} else {
			llThink.setVisibility(View.VISIBLE);

			// 小圆点
			viewThinkDot1.setAlpha(1F);
			viewThinkDot2.setAlpha(1F);
			viewThinkDot3.setAlpha(1F);
			viewThinkDot4.setAlpha(1F);

			// Each dot fades from 1 to 0.5 over 1000 ms and restarts. Start delays of 0, 500, 1000
			// and 1500 ms stagger the four dots.
			final ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(viewThinkDot1, "alpha", 1F, 0.5F);
			objectAnimator1.setRepeatCount(ValueAnimator.INFINITE);
			objectAnimator1.setInterpolator(new LinearInterpolator());
			objectAnimator1.setDuration(1000L);
			objectAnimator1.start();

			final ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(viewThinkDot2, "alpha", 1F, 0.5F);
			objectAnimator2.setRepeatCount(ValueAnimator.INFINITE);
			objectAnimator2.setInterpolator(new LinearInterpolator());
			objectAnimator2.setDuration(1000L);
			objectAnimator2.setStartDelay(500L);
			objectAnimator2.start();

			final ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(viewThinkDot3, "alpha", 1F, 0.5F);
			objectAnimator3.setRepeatCount(ValueAnimator.INFINITE);
			objectAnimator3.setInterpolator(new LinearInterpolator());
			objectAnimator3.setDuration(1000L);
			objectAnimator3.setStartDelay(1000L);
			objectAnimator3.start();

			final ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(viewThinkDot4, "alpha", 1F, 0.5F);
			objectAnimator4.setRepeatCount(ValueAnimator.INFINITE);
			objectAnimator4.setInterpolator(new LinearInterpolator());
			objectAnimator4.setDuration(1000L);
			objectAnimator4.setStartDelay(1500L);
			objectAnimator4.start();

			// Delay in milliseconds from RandomUtils, 500 to 3000. The task is not removed on
			// rebind, so binding the same unfinished item twice posts two tasks.
			int sleepTime = RandomUtils.getRandom(500, 3000);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					//停止动画
					objectAnimator1.cancel();
					objectAnimator2.cancel();
					objectAnimator3.cancel();
					objectAnimator4.cancel();

					// A holder that now shows another item is left alone.
					if (holder.itemView.getTag(R.id.ll_think) == pkListItemBean) {
						llThink.setVisibility(View.GONE);
						tvJuzi.setVisibility(View.VISIBLE);
						String tp = pkListItemBean.getJuzi();
						if (!TextUtils.isEmpty(tp)) {
							tvJuzi.setText(tp);
						}
					}
					// Only the first timer for the item goes on. The flag makes a later bind show
					// the sentence instead of restarting the dots.
					if (pkListItemBean.isHasThinkFinish()) {
						return;
					}
					pkListItemBean.setHasThinkFinish(true);

					// Reached once per item, after the opponent's sentence is shown, to hand the
					// turn to the player.
					mActivity.openUserAnswerStatus();
				}
			}, sleepTime);
		}
	}
}
