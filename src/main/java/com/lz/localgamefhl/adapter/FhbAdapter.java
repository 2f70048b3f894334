/*
 * Binds leaderboard rows, each showing a rank, a circular avatar, a nickname and a count of right
 * answers, all URL-decoded from the item. Ranks "1" to "3" replace the rank text with a medal
 * image. Any other value, including an empty one, is shown as text.
 */
package com.lz.localgamefhl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.FhbBean;
import com.lz.localgamefhl.utils.GlideUtils.GlideUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FhbAdapter extends CommonAdapter<FhbBean.ItemsBean> {

	public FhbAdapter(Context context, int layoutId, List<FhbBean.ItemsBean> datas) {
		super(context, layoutId, datas);
	}

	@Override
	protected void convert(final ViewHolder holder, FhbBean.ItemsBean item, int position) {
		// 排名
		TextView tvRank = holder.getView(R.id.tv_rank);

		ImageView ivRank123 = holder.getView(R.id.iv_rank_123);

		String rank = item.getRank();
		if (TextUtils.isEmpty(rank)) {
			rank = "";
		} else {
			rank = URLDecoder.decode(rank);
		}

		// Compared after decoding. Both views get their visibility set on every bind, so a
		// recycled row never shows both the text and a medal.
		if ("1".equals(rank) || "2".equals(rank) || "3".equals(rank)) {
			tvRank.setVisibility(View.GONE);
			ivRank123.setVisibility(View.VISIBLE);

			if ("1".equals(rank)) {
				ivRank123.setImageResource(R.mipmap.fhb_every_1);
			} else if ("2".equals(rank)) {
				ivRank123.setImageResource(R.mipmap.fhb_every_2);
			} else if ("3".equals(rank)) {
				ivRank123.setImageResource(R.mipmap.fhb_every_3);
			}

		} else {
			tvRank.setVisibility(View.VISIBLE);
			tvRank.setText(rank);

			ivRank123.setVisibility(View.GONE);
		}

		// 头像
		ImageView ivHead = holder.getView(R.id.iv_head);
		String headUrl = item.getHeadurl();
		if (!TextUtils.isEmpty(headUrl)) {
			headUrl = URLDecoder.decode(headUrl);
			GlideUtil.loadCircleBitmap(mContext, ivHead, headUrl);
		} else {
			// Cleared so a recycled row does not keep the previous user's avatar.
			ivHead.setImageDrawable(null);
		}

		// 昵称
		TextView tvNickname = holder.getView(R.id.tv_nickname);
		String nickname = item.getNickname();
		if (TextUtils.isEmpty(nickname)) {
			nickname = "";
		} else {
			nickname = URLDecoder.decode(nickname);
		}

		// The nickname is URL-decoded first, then its backslash-u escapes are turned into
		// characters.
		tvNickname.setText(unicodeToString(nickname));

		// 答对数
		TextView tvRightCnt = holder.getView(R.id.tv_right_cnt);
		String rightCnt = item.getRightcnt();
		if (TextUtils.isEmpty(rightCnt)) {
			rightCnt = "";
		} else {
			rightCnt = URLDecoder.decode(rightCnt);
		}

		tvRightCnt.setText(rightCnt);
	}

	/**
	 * Each backslash and "u" followed by 2 to 4 hex digits becomes the character of that code.
	 * String.replace swaps every copy of a match, and empty or null input gives "".
	 */
	private String unicodeToString(String unicode) {
		if (TextUtils.isEmpty(unicode)) {
			return "";
		}
		/** 匹配 \ u 转义，因为java注释也能识别unicode，因此中间加了一个空格 */
		String pattern = "(\\\\u(\\p{XDigit}{2,4}))";
		Pattern p = Pattern.compile (pattern);
		Matcher m = p.matcher(unicode);
		while (m.find()){
			String decodeString = m.group(2);
			char c = (char) Integer.parseInt(decodeString, 16);
			unicode = unicode.replace(m.group(1),c+"");
		}
		return unicode;
	}
}
