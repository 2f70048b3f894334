/*
 * Binds the computer opponent's row in a two-player verse exchange list, used for items whose type
 * is 0. The constructor fixes one avatar image and the opponent name for every row this delegate
 * draws. Binding an unfinished item shows four staggered pulsing dots. After a random delay, a
 * posted task marks the item finished, stops the dots, shows the sentence split at punctuation and
 * fires the ISuccess callback. A cancel task kept in the thinking layout's tag runs at the start
 * of the next bind, so a recycled holder keeps no old timer or animation.
 */
package com.lz.localgamefhl.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.PkListItemBean;
import com.lz.localgamefhl.interfac.ISuccess;
import com.lz.localgamefhl.utils.RandomUtils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 飞花 PK
 */
public class FhPkAdapterRobot implements ItemViewDelegate<PkListItemBean> {

	/**
	 * Told once per finished thinking phase that the opponent has answered; may be null, which
	 * skips the call.
	 */
	private ISuccess iSuccess;

	private int mIntHeadRes;
	private String mStringRobotName;
	private Handler mHandler;

	public FhPkAdapterRobot(Handler handler, final String robotName, ISuccess iSuccess) {
		this.iSuccess = iSuccess;
		this.mHandler = handler;
		// Any value other than 0, 1 or 2 falls through to the fourth image, so all rows from one
		// instance share the same avatar.
		int random = RandomUtils.getRandom(0, 3);
		if (random == 0) {
			mIntHeadRes = R.mipmap.fhtz_play_uleft1;
		} else if (random == 1) {
			mIntHeadRes = R.mipmap.fhtz_play_uleft2;
		} else if (random == 2) {
			mIntHeadRes = R.mipmap.fhtz_play_uleft3;
		} else {
			mIntHeadRes = R.mipmap.fhtz_play_uleft4;
		}
		this.mStringRobotName = robotName;
	}

	@Override
	public int getItemViewLayoutId() {
		return R.layout.item_fh_pk_robot;
	}

	@Override
	public boolean isForViewType(PkListItemBean item, int position) {
		return item.getItemType() == 0;
	}

	@Override
	public void convert(ViewHolder holder, final PkListItemBean pkListItemBean, int position) {

		// 第几轮
		TextView tvLun = holder.getView(R.id.tv_lun);
		tvLun.setText("第 " + pkListItemBean.getLun() + " 轮");
		// 头像
		ImageView ivHead = holder.getView(R.id.iv_robot_head);
		ivHead.setImageResource(mIntHeadRes);

		// 名字
		TextView tvRobotName = (TextView) holder.getView(R.id.tv_robot_name);
		tvRobotName.setText(mStringRobotName);

		final TextView tvJuzi = holder.getView(R.id.tv_juzi);
		// The sentence starts empty and hidden and is filled only when thinking is finished,
		// either at once or by the delayed task.
		tvJuzi.setText("");
		tvJuzi.setVisibility(View.GONE);

		final LinearLayout llThink = (LinearLayout) holder.getView(R.id.ll_think);
		// Stops the dots and the timer left by an earlier bind of this holder.
		Object previousThink = llThink.getTag();
		if (previousThink instanceof Runnable) {
			((Runnable) previousThink).run();
		}
		// Cleared so that, if this bind takes the finished path, the next bind finds no stale
		// cancel task.
		llThink.setTag(null);

		final View viewThinkDot1 = holder.getView(R.id.view_think_dot1);
		final View viewThinkDot2 = holder.getView(R.id.view_think_dot2);
		final View viewThinkDot3 = holder.getView(R.id.view_think_dot3);
		final View viewThinkDot4 = holder.getView(R.id.view_think_dot4);

		final TextView tvTitle = holder.getView(R.id.tv_title);
		String tempTitle = pkListItemBean.getTitle();
		if (TextUtils.isEmpty(tempTitle)) {
			tempTitle = "";
		} else {
			// Title and author arrive URL-encoded; an empty or null value becomes "", so the line
			// still reads "《》·".
			tempTitle = URLDecoder.decode(tempTitle);
		}
		String tempAuthor = pkListItemBean.getAuthor();
		if (TextUtils.isEmpty(tempAuthor)) {
			tempAuthor = "";
		} else {
			tempAuthor = URLDecoder.decode(tempAuthor);
		}
		tvTitle.setText("《" + tempTitle + "》·" + tempAuthor);
		// INVISIBLE rather than GONE keeps the title's space in the layout while the dots are
		// shown.
		tvTitle.setVisibility(View.INVISIBLE);
		final Runnable setJuZiRunnable = new Runnable() {
			@Override
			public void run() {
				tvTitle.setVisibility(View.VISIBLE);
				String tp = pkListItemBean.getJuzi();
				if (!TextUtils.isEmpty(tp)) {
					// 按标点断句
					String jz2;
					char c[] = tp.toCharArray();//把字符串转成字符数组
					List<String> mStringList = new ArrayList<>();
					String temp = "";
					// Each character is added to the current chunk, and a Unicode punctuation
					// character closes the chunk with the mark kept at its end. For "a,b." the
					// chunks are "a," and "b.".
					for (char cc : c) {
						temp += cc;
						String sr = "" + cc;
						String pattern = "\\p{P}";
						if (Pattern.matches(pattern, sr)) {
							mStringList.add(temp);
							temp = "";
						}
					}
					// Text after the last punctuation mark becomes a final chunk, so "a,b" gives
					// "a," and "b".
					if (!temp.isEmpty()) {
						mStringList.add(temp);
					}

					jz2 = "";
					// Chunks are joined with a newline between them and none after the last, e.g.
					// "a," and "b." become "a,\nb.".
					for (int i = 0; i < mStringList.size(); i++) {
						jz2 += mStringList.get(i);
						if (i != mStringList.size() - 1) {
							jz2 += "\n";
						}
					}

					tvJuzi.setText(jz2);
				}
			}
		};

		// A finished item, such as one scrolled back into view, skips the thinking phase and does
		// not call ISuccess again.
		if (pkListItemBean.isHasThinkFinish()) {
			llThink.setVisibility(View.GONE);
			tvJuzi.setVisibility(View.VISIBLE);
			setJuZiRunnable.run();
		} else {
			llThink.setVisibility(View.VISIBLE);

			// 小圆点
			viewThinkDot1.setAlpha(1F);
			viewThinkDot2.setAlpha(1F);
			viewThinkDot3.setAlpha(1F);
			viewThinkDot4.setAlpha(1F);

			// Each dot fades from 1 to 0.5 over 1000 ms and restarts. Start delays of 0, 500, 1000
			// and 1500 ms make the fade sweep across the four dots.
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

			final Runnable thinkDone = new Runnable() {
				@Override
				public void run() {
					// The flag is set first, so any later bind of this item takes the finished
					// path instead of restarting the dots.
					pkListItemBean.setHasThinkFinish(true);
					//停止动画
					objectAnimator1.cancel();
					objectAnimator2.cancel();
					objectAnimator3.cancel();
					objectAnimator4.cancel();

					llThink.setVisibility(View.GONE);
					tvJuzi.setVisibility(View.VISIBLE);
					setJuZiRunnable.run();
					if (iSuccess != null) {
						iSuccess.success();
					}
				}
			};
			// Kept for the next bind of this holder. That bind runs it to drop the pending task
			// and stop these four animators before reusing the views.
			llThink.setTag(new Runnable() {
				@Override
				public void run() {
					mHandler.removeCallbacks(thinkDone);
					objectAnimator1.cancel();
					objectAnimator2.cancel();
					objectAnimator3.cancel();
					objectAnimator4.cancel();
				}
			});
			// With forced thinking no task is posted, so the dots keep pulsing and the item stays
			// unfinished until something else sets the flag.
			if (!pkListItemBean.isForceThink()) {
				// Delay in milliseconds, drawn by RandomUtils from 500 to 3000.
				int sleepTime = RandomUtils.getRandom(500, 3000);
				mHandler.postDelayed(thinkDone, sleepTime);
			}
		}
	}
}
