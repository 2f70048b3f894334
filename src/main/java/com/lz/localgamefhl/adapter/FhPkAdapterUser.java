/*
 * Binds the player's own row in the verse exchange list, used for items whose type is 1. When the
 * player is logged in through WeChat, the constructor requests the profile over HTTP and stores
 * the decoded avatar URL and nickname in fields that later binds read. Otherwise it picks one of
 * four local avatars and uses the given name. Each bind shows the avatar, the nickname with
 * backslash-u escapes turned into characters, the sentence broken into lines at punctuation, and
 * the poem title with its author.
 */
package com.lz.localgamefhl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.PkListItemBean;
import com.lz.localgamefhl.bean.UserInfoBean;
import com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamefhl.utils.GlideUtils.GlideUtil;
import com.lz.localgamefhl.utils.HTTPUtils.HttpUtil;
import com.lz.localgamefhl.utils.RandomUtils;
import com.lz.localgamefhl.utils.RequestFailStausUtil;
import com.lz.localgamefhl.utils.ToastUtils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

/**
 * 飞花 PK
 */
public class FhPkAdapterUser implements ItemViewDelegate<PkListItemBean> {

	private int mIntHeadRes;
	private String mStringUserName;
	private Context mContext;
	private String mStringHeadUrl;
	private Gson mGson = new Gson();


	/**
	 * robotName is used as the displayed name only when the player is not logged in.
	 */
	public FhPkAdapterUser(Context ctx, String robotName) {
		this.mContext = ctx;
		if (SharedPreferencesUtil.getInstance(ctx).getIsWxLogin()) {
			// The request is asynchronous, so rows bound before the reply arrives show a blank
			// avatar and name until they are bound again.
			getUserData(ctx);
		} else {
			int random = RandomUtils.getRandom(0, 3);
			if (random == 0) {
				mIntHeadRes = R.mipmap.fhtz_play_uright1;
			} else if (random == 1) {
				mIntHeadRes = R.mipmap.fhtz_play_uright2;
			} else if (random == 2) {
				mIntHeadRes = R.mipmap.fhtz_play_uright3;
			} else {
				mIntHeadRes = R.mipmap.fhtz_play_uright4;
			}
			this.mStringUserName = robotName;
		}
	}

	private void getUserData(final Context context) {
		HashMap<String, String> params = new HashMap<>();
		params.put("action", "getUserInfo");
		HttpUtil.getInstance().postFormRequest(context, "https://app.example//webservice/account/UserInfo.ashx", params, "", new HttpUtil.DataCallBack() {
			@Override
			public void requestSuccess(String result) throws Exception {
				UserInfoBean userInfoBean = mGson.fromJson(result, UserInfoBean.class);
				// Status 0 is success. Each field is replaced only when the reply carries a
				// non-empty value, so a missing nickname leaves the name null and the row shows
				// "".
				if (userInfoBean.getStatus() == 0) {
					String headurl = userInfoBean.getHeadurl();
					if (!TextUtils.isEmpty(headurl)) {
						mStringHeadUrl = URLDecoder.decode(headurl);
					}
					String nickname = userInfoBean.getNickname();
					if (!TextUtils.isEmpty(nickname)) {
						mStringUserName = URLDecoder.decode(nickname);
					}
				} else {
					// Any other status is passed with the raw reply to the shared error handler.
					RequestFailStausUtil.handlerRequestErrorStatus(context, result);
				}
			}

			@Override
			public void requestFailure(Request request, IOException e) {
				ToastUtils.showShortToast("请检查当前网络");
			}
		});
	}

	/**
	 * Replaces each backslash and "u" followed by 2 to 4 hex digits with the character of that
	 * code; for example, a backslash, "u" and "41" become "A" (0x41 is 65). Empty or null input
	 * gives "".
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
			// String.replace changes every copy of the matched escape at once, while the matcher
			// keeps scanning the unchanged original text.
			unicode = unicode.replace(m.group(1),c+"");
		}
		return unicode;
	}

	@Override
	public int getItemViewLayoutId() {
		return R.layout.item_fh_pk_user;
	}

	@Override
	public boolean isForViewType(PkListItemBean item, int position) {
		return item.getItemType() == 1;
	}

	@Override
	public void convert(ViewHolder holder, final PkListItemBean pkListItemBean, int position) {

		ImageView ivHead = holder.getView(R.id.iv_user_head);
		// A logged-in player gets the fetched avatar drawn as a circle. With no URL yet, the image
		// is cleared so a recycled view shows no earlier picture.
		if (SharedPreferencesUtil.getInstance(mContext).getIsWxLogin()) {
			if (!TextUtils.isEmpty(mStringHeadUrl)) {
				GlideUtil.loadCircleBitmap(mContext, ivHead, mStringHeadUrl);
			} else {
				ivHead.setImageDrawable(null);
			}
		} else {
			ivHead.setImageResource(mIntHeadRes);
		}

		TextView tvRobotName = (TextView) holder.getView(R.id.tv_user_name);
		if (!TextUtils.isEmpty(mStringUserName)) {
			tvRobotName.setText(unicodeToString(mStringUserName));
		} else {
			tvRobotName.setText("");
		}

		final TextView tvJuzi = holder.getView(R.id.tv_juzi);
		String tp = pkListItemBean.getJuzi();
		if (!TextUtils.isEmpty(tp)) {
			// 按标点断句
			char c[] = tp.toCharArray();//把字符串转成字符数组
			List<String> mStringList = new ArrayList<>();

			String temp = "";
			for (char cc : c) {
				temp += cc;
				String sr = "" + cc;
				String pattern = "\\p{P}";
				if (Pattern.matches(pattern, sr)) {
					mStringList.add(temp);
					temp = "";
				}
			}

			// Unlike the opponent row, a trailing chunk with no closing punctuation gets two
			// spaces appended, so "a,b" becomes "a,\nb  ".
			if (!TextUtils.isEmpty(temp)) {
				mStringList.add(temp + "  ");
			}

			String jz2 = "";
			for (int i = 0; i < mStringList.size(); i++) {
				jz2 += mStringList.get(i);
				if (i != mStringList.size() - 1) {
					jz2 += "\n";
				}
			}
			tvJuzi.setText(jz2);
		}

		final TextView tvTitle = holder.getView(R.id.tv_title);
		String tempTitle = pkListItemBean.getTitle();
		if (TextUtils.isEmpty(tempTitle)) {
			tempTitle = "";
		} else {
			tempTitle = URLDecoder.decode(tempTitle);
		}
		String tempAuthor = pkListItemBean.getAuthor();
		if (TextUtils.isEmpty(tempAuthor)) {
			tempAuthor = "";
		} else {
			tempAuthor = URLDecoder.decode(tempAuthor);
		}
		// An empty title or author still yields the brackets and dot, e.g. "《》·".
		tvTitle.setText("《" + tempTitle + "》·" + tempAuthor);
	}
}
