/*
 * Builds modal overlay panels inside a container ViewGroup that the caller supplies. Each show
 * method inflates one layout, adds it as the container's child and wires its buttons. The
 * container is the only shared state: every method returns early when it already has a child, and
 * every close path hides it and removes all children, so a given container holds one overlay at a
 * time. Results go back through IOnBtnClick or IOnWxLoginOrBind, usually after the overlay has
 * been removed, using small int codes such as -1 for dismissal. ShowFC and HideFC apply the same
 * show and hide rules to a view built elsewhere.
 */
package com.lz.localgamefhl.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.activity.IndexActivity;
import com.lz.localgamefhl.activity.WxQrLoginActivity;
import com.lz.localgamefhl.adapter.SelectZhuTiCardxhAdapter;
import com.lz.localgamefhl.bean.ClickBean;
import com.lz.localgamefhl.bean.WordItemsBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.IOnBtnClick;
import com.lz.localgamefhl.interfac.IOnWxLoginOrBind;
import com.lz.localgamefhl.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.localgamefhl.view.AgreeXieYiFloatView;
import com.lz.localgamefhl.view.CheckBoxView;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 浮层的显示
 */
public class FloatShowUtil {

	//微信登陆浮层
	public static void showWxLoginFloat(final Context context,final ViewGroup containerFcs,final IOnWxLoginOrBind onWxLoginOrBind) {
		// With no context or container the method returns at once, so no overlay appears and no
		// callback ever fires.
		if (context == null || containerFcs == null)
			return;
		// A container that already has a child means another overlay is showing, so this call is
		// dropped rather than stacking a second panel on top.
		if (containerFcs.getChildCount() > 0)
			return;
		containerFcs.setVisibility(View.VISIBLE);
		final View view = View.inflate(context, R.layout.view_float_wx_login, null);
		containerFcs.addView(view);
		final CheckBoxView ivCheck=(CheckBoxView) view.findViewById(R.id.cb_xieyi);
		// The agreement box is reset to unchecked on every show, so a login tap goes through the
		// agreement prompt unless the user ticks the box first.
		ivCheck.setChecked(false);
		//隐私政策
		TextView tvYinsi=view.findViewById(R.id.tv_yinsi);
		// Opens the bundled privacy page by passing ClickUtil a ClickBean whose config is a JSON
		// object with one "url" key. A JSONException is only printed, and the tap then does
		// nothing.
		tvYinsi.setOnClickListener(new CustClickListener() {
			@Override
			public void onViewClick(View v) {
				try{
					ClickBean bean=new ClickBean();
					JSONObject object=new JSONObject();
					bean.setMethod("WebViewWithoutParams");
					object.put("url", "file:///android_asset/yinsizhengce.html");
					bean.setConfig(object.toString());
					ClickUtil.click(context, bean);
				}catch (JSONException e){
					e.printStackTrace();
				}
			}
		});
		//用户协议
		TextView tvXieyi=view.findViewById(R.id.tv_xieyi);
		// Uses the same ClickBean pattern as the privacy link, pointing at the bundled user
		// agreement page.
		tvXieyi.setOnClickListener(new CustClickListener() {
			@Override
			public void onViewClick(View v) {
				try{
					ClickBean bean=new ClickBean();
					JSONObject object=new JSONObject();
					bean.setMethod("WebViewWithoutParams");
					object.put("url", "file:///android_asset/yonghuxieyi.html");
					bean.setConfig(object.toString());
					ClickUtil.click(context, bean);
				}catch (JSONException e){
					e.printStackTrace();
				}
			}
		});
		//微信登录
		view.findViewById(R.id.fl_login_wx).setOnClickListener(new CustClickListener() {
			@Override
			public void onViewClick(View v) {
				// The login steps are wrapped in a Runnable so they can run right away when the
				// box is already checked, or later from the agreement prompt's onAgree.
				final Runnable runnable=new Runnable() {
					@Override
					public void run() {
						// WeChat presence is checked twice: first by package name through ApkFile,
						// then through the SDK below. Either failure shows the same toast and
						// stops before any request is sent.
						boolean isWxInstall = ApkFile.isAPKinstall(context, "com.tencent.mm");
						if(!isWxInstall){
							ToastUtils.showShortToast(context, "您的设备未安装微信客户端");
							return;
						}
						// The callback is handed to IndexActivity only if AppManager still holds
						// one. If none is found, the auth request is still sent, but
						// onWxLoginOrBind is not registered.
						Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
						if(activity != null) {
							((IndexActivity) activity).setiOnWxLoginOrBind(onWxLoginOrBind);
						}
						// Creates the SDK handle and registers the app id with it before the auth
						// request is sent.
						IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
						wxapi.registerApp("YOUR_WX_APP_ID");
						if(!wxapi.isWXAppInstalled()) {
							ToastUtils.showShortToast(context, "您的设备未安装微信客户端");
							return;
						}
						// Requests the user-info scope. The fixed state string is returned with
						// the auth response, so whatever receives the response can match it to
						// this request.
						SendAuth.Req req = new SendAuth.Req();
						req.scope = "snsapi_userinfo";
						req.state = "wechat_sdk_login";
						wxapi.sendReq(req);
					}
				};
				// When the box is unchecked, an AgreeXieYiFloatView is shown through
				// FloatShowManager instead. Agreeing ticks the box and then runs the login. The
				// cast requires the context to be an Activity.
				if (!ivCheck.isChecked()){
					AgreeXieYiFloatView agreeXieYiFloatView = new AgreeXieYiFloatView(context);
					agreeXieYiFloatView.setFloatType(AgreeXieYiFloatView.FloatType.FLOAT_TYPE_LOGIN, new AgreeXieYiFloatView.IOnAgree() {
						@Override
						public void onAgree() {
							ivCheck.setChecked(true);
							runnable.run();
						}
					});
					FloatShowManager.getInstance().ShowFC((Activity) context,agreeXieYiFloatView);
					return;
				}
				runnable.run();
			}
		});
		//扫码登录
		view.findViewById(R.id.fl_login_sm).setOnClickListener(new CustClickListener() {
			@Override
			public void onViewClick(View v) {
				// QR-code login uses the same agreement gate as WeChat login, but opens
				// WxQrLoginActivity instead of calling the SDK. It registers the callback on
				// IndexActivity in the same way first.
				final Runnable runnable=new Runnable() {
					@Override
					public void run() {
						Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
						if(activity != null) {
							((IndexActivity) activity).setiOnWxLoginOrBind(onWxLoginOrBind);
						}
						Intent intent=new Intent(context, WxQrLoginActivity.class);
						context.startActivity(intent);
					}
				};
				if (!ivCheck.isChecked()){
					AgreeXieYiFloatView agreeXieYiFloatView = new AgreeXieYiFloatView(context);
					agreeXieYiFloatView.setFloatType(AgreeXieYiFloatView.FloatType.FLOAT_TYPE_LOGIN, new AgreeXieYiFloatView.IOnAgree() {
						@Override
						public void onAgree() {
							ivCheck.setChecked(true);
							runnable.run();
						}
					});
					FloatShowManager.getInstance().ShowFC((Activity) context,agreeXieYiFloatView);
					return;
				}
				runnable.run();
			}
		});
		// Closing empties the container, and an empty container is what allows any later show call
		// to go ahead.
		final View viewClose=view.findViewById(R.id.view_close);
		viewClose.setOnClickListener(new CustClickListener() {
			@Override
			public void onViewClick(View v) {
				containerFcs.setVisibility(View.GONE);
				containerFcs.removeAllViews();
			}
		});
		// A tap on the root background is routed to the close button, so both gestures share one
		// dismissal path.
		final FrameLayout flRoot=(FrameLayout) view.findViewById(R.id.fl_root);
		flRoot.setOnClickListener(new CustClickListener() {
			@Override
			public void onViewClick(View v) {
				viewClose.performClick();
			}
		});
	}

	/**
	 * 同意VIP服务协议的提示
	 * @param context
	 * @param containerFcs
	 * @param iOnBtnClick
	 */
	public static void showAgreeVipXieYi(final Context context,final ViewGroup containerFcs, final IOnBtnClick iOnBtnClick) {
		if(context == null || containerFcs == null)
			return;
		if(containerFcs.getChildCount() > 0)
			return;
		// The guards are the same as for the login overlay: a missing context or container, or a
		// container that already has a child, ends the call silently.
		containerFcs.setVisibility(View.VISIBLE);
		final View view = View.inflate(context, R.layout.view_agree_vip_xieyi_float, null);
		containerFcs.addView(view);
		//vip服务协议
		LinearLayout layout=(LinearLayout) view.findViewById(R.id.ll_vip_xieyi);
		// Opens the VIP service agreement with the "WebView" method, unlike the
		// "WebViewWithoutParams" method used for the bundled login pages.
		layout.setOnClickListener(new CustClickListener() {
			@Override
			public void onViewClick(View v) {
				try{
					ClickBean bean=new ClickBean();
					JSONObject object=new JSONObject();
					bean.setMethod("WebView");
					object.put("url", "https://app.example//miniapp/com/page/vip_fwxy.aspx");
					bean.setConfig(object.toString());
					ClickUtil.click(context, bean);
				}catch (JSONException e){
					e.printStackTrace();
				}
			}
		});
		//协议文字加下划线
		TextView tvXieyi=(TextView) view.findViewById(R.id.tv_xieyi);
		// setFlags replaces every paint flag with the underline flag alone, which is why
		// antialiasing is switched back on right after it.
		tvXieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvXieyi.getPaint().setAntiAlias(true);
		//取消
		final TextView tvCancle=(TextView) view.findViewById(R.id.tv_cancle);
		tvCancle.setOnClickListener(new CustClickListener() {
			@Override
			public void onViewClick(View v) {
				containerFcs.setVisibility(View.GONE);
				containerFcs.removeAllViews();
			}
		});
		TextView tvAgree=(TextView) view.findViewById(R.id.tv_agree);
		tvAgree.getPaint().setFakeBoldText(true);
		tvAgree.setOnClickListener(new CustClickListener() {
			@Override
			public void onViewClick(View v) {
				// Agree first closes the overlay through the cancel button and only then fires
				// onClick. The callback therefore sees an empty container and can open another
				// overlay in it.
				tvCancle.performClick();
				if (iOnBtnClick != null){
					iOnBtnClick.onClick();
				}
			}
		});

	}

	/**
	 * 确定部分充钱的提示
	 * @param context
	 * @param containerFcs
	 * @param money
	 * @param des
	 * @param iOnBtnClick
	 */
	public static void showConfirmPayFloat(final Context context,final ViewGroup containerFcs,final String money,final String des,final IOnBtnClick iOnBtnClick) {
		if(context == null || containerFcs == null)
			return;
		if(containerFcs.getChildCount() > 0)
			return;
		// Both strings are required. An empty amount or description shows nothing and fires no
		// callback.
		if (TextUtils.isEmpty(money) || TextUtils.isEmpty(des))
			return;
		containerFcs.setVisibility(View.VISIBLE);
		final View view = View.inflate(context, R.layout.view_confirm_pay_float, null);
		containerFcs.addView(view);
		final ImageView ivClose=(ImageView) view.findViewById(R.id.iv_close);
		ivClose.setOnClickListener(new CustClickListener() {
			@Override
			public void onViewClick(View v) {
				containerFcs.setVisibility(View.GONE);
				containerFcs.removeAllViews();
			}
		});
		final FrameLayout flRoot=(FrameLayout) view.findViewById(R.id.fl_root);
		flRoot.setOnClickListener(new CustClickListener() {
			@Override
			public void onViewClick(View v) {
				ivClose.performClick();
			}
		});
		//金额
		TextView tvMoney=(TextView) view.findViewById(R.id.tv_money);
		tvMoney.setText(money);
		//解锁内容
		TextView tvDes=(TextView) view.findViewById(R.id.tv_des);
		tvDes.setText(des);
		TextView tvConfirm=(TextView) view.findViewById(R.id.tv_confirm);
		tvConfirm.setOnClickListener(new CustClickListener() {
			@Override
			public void onViewClick(View v) {
				// Same close-then-notify order as the VIP agreement overlay, so the callback may
				// show a new overlay in this container.
				ivClose.performClick();
				if (iOnBtnClick!=null){
					iOnBtnClick.onClick();
				}
			}
		});
		// Only the inner panel gets the bottom-in animation; the root background is added without
		// one.
		LinearLayout llFloat=(LinearLayout) view.findViewById(R.id.ll_float);
		Animation animIn= AnimationUtils.loadAnimation(context, R.anim.activity_bottom_in);
		llFloat.startAnimation(animIn);
	}

	/**玩法分享浮层
	 */
	public static void showShareFloat(final Context context,final ViewGroup containerFcs,String url) {
		if(context == null || containerFcs == null)
			return;
		if(containerFcs.getChildCount() > 0)
			return;
		containerFcs.setVisibility(View.VISIBLE);
		final View view = View.inflate(context, R.layout.view_share_float,null);
		containerFcs.addView(view);
		// The link is decoded once, up front, with the one-argument URLDecoder.decode, which also
		// turns "+" into a space. A null or empty url leaves an empty string to copy.
		final String linkData = TextUtils.isEmpty(url)?"":URLDecoder.decode(url);

		final LinearLayout copySuccessDes = (LinearLayout) view.findViewById(R.id.tv_copy_des);
		// A main-looper Handler schedules hiding the "copied" notice. The copy handler and the
		// close handler both use it, so either can cancel a pending hide.
		final Handler handler= new Handler(Looper.getMainLooper());
		//复制链接
		FrameLayout btnCopy = view.findViewById(R.id.fl_copy_link);
		btnCopy.setOnClickListener(new CustClickListener() {
			@Override
			public void onViewClick(View v) {
				try {
					ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					if (clipboard != null) {
						ClipData clipData = ClipData.newPlainText(null, linkData);
						clipboard.setPrimaryClip(clipData);
						// The copy is confirmed only by reading the clip back. The notice below is
						// shown even when the clipboard service is null.
						if (clipboard.hasPrimaryClip()) {
							clipboard.getPrimaryClip().getItemAt(0).getText();
						}
					}
					if(handler != null) {
						// Any earlier pending hide is cancelled, so each tap gets its own full
						// 2500 ms. For example, taps at 0 ms and 2000 ms hide the notice at 4500
						// ms, not at 2500 ms.
						handler.removeCallbacksAndMessages(null);
					}
					copySuccessDes.clearAnimation();
					copySuccessDes.setVisibility(View.VISIBLE);
					// The grid_in animation is shortened to 50 ms, so the notice pops in almost at
					// once.
					Animation animIn = AnimationUtils.loadAnimation(context, R.anim.grid_in);
					animIn.setDuration(50);
					copySuccessDes.startAnimation(animIn);
					if(handler != null) {
						handler.postDelayed(new Runnable() {
							@Override
							public void run () {
								if (copySuccessDes != null){
									copySuccessDes.setVisibility(View.INVISIBLE);
								}
							}
						}, 2500);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		final FrameLayout flRoot = (FrameLayout) view.findViewById(R.id.fl_root);
		flRoot.setOnClickListener(new CustClickListener(){
			@Override
			public void onViewClick(View v){
				// Pending callbacks are removed before teardown, so a queued hide never runs
				// against the removed view.
				if(handler != null) {
					handler.removeCallbacksAndMessages(null);
				}
				containerFcs.setVisibility(View.GONE);
				containerFcs.removeAllViews();
			}
		});
		View viewClose = view.findViewById(R.id.view_close);
		viewClose.setOnClickListener(new CustClickListener() {
			@Override
			protected void onViewClick(View v) {
				// The close button goes through the root's handler so the Handler cleanup always
				// happens.
				flRoot.performClick();
			}
		});
	}

	/**没有体力浮层
	 * @param context
	 * @param containerFcs
	 * @param onBtnClick 1 vip  -1 关闭
	 */
	public static void showNoTiLiFloat(final Context context,final ViewGroup containerFcs,final IOnBtnClick onBtnClick) {
		if(context == null || containerFcs == null)
			return;
		if(containerFcs.getChildCount() > 0)
			return;
		containerFcs.setVisibility(View.VISIBLE);
		final View view = View.inflate(context, R.layout.view_notili_float, null);
		containerFcs.addView(view);
		final FrameLayout flRoot=(FrameLayout) view.findViewById(R.id.fl_root);
		// Dismissal removes the overlay and then reports -1.
		flRoot.setOnClickListener(new CustClickListener() {
			@Override
			public void onViewClick(View v) {
				containerFcs.setVisibility(View.GONE);
				containerFcs.removeAllViews();
				if(onBtnClick != null){
					onBtnClick.onClick(-1);
				}
			}
		});
		//开通VIP
		LinearLayout llVip=(LinearLayout) view.findViewById(R.id.ll_czvip);
		llVip.setOnClickListener(new CustClickListener() {
			@Override
			public void onViewClick(View v) {
				// The VIP row closes through the root first, which already reports -1, and then
				// reports 1. A VIP tap therefore delivers -1 followed by 1 to the callback.
				flRoot.performClick();
				if(onBtnClick != null){
					onBtnClick.onClick(1);
				}
			}
		});
	}

	/**确定重置关卡
	 * @param context
	 * @param containerFcs
	 * @param chongZhiWords
	 * @param onBtnClick
	 */
	public static void showConfirmChongZhiFloat(final Context context,final ViewGroup containerFcs,final String chongZhiWords,boolean isAll,final IOnBtnClick onBtnClick) {
		if(context == null || containerFcs == null)
			return;
		if(containerFcs.getChildCount() > 0)
			return;
		// Empty reset words show nothing.
		if (TextUtils.isEmpty(chongZhiWords))
			return;
		containerFcs.setVisibility(View.VISIBLE);
		final View view = View.inflate(context, R.layout.view_confirm_chongzhi_float, null);
		containerFcs.addView(view);
		//汉字
		TextView tvWords=(TextView) view.findViewById(R.id.tv_chongzhi_words);
		tvWords.setText(chongZhiWords);
		TextView tvQuestion=(TextView) view.findViewById(R.id.tv_question);
		// isAll only chooses the question text; the words passed to the callback are the same
		// either way.
		if (isAll){
			tvQuestion.setText("确定重置全部关卡吗？");
		}else{
			tvQuestion.setText("确定重置以上关卡吗？");
		}
		final FrameLayout flRoot=(FrameLayout) view.findViewById(R.id.fl_root);
		flRoot.setOnClickListener(new CustClickListener() {
			@Override
			public void onViewClick(View v) {
				containerFcs.setVisibility(View.GONE);
				containerFcs.removeAllViews();
			}
		});
		//开始重置
		LinearLayout llStart=(LinearLayout) view.findViewById(R.id.ll_start_chongzhi);
		llStart.setOnClickListener(new CustClickListener() {
			@Override
			public void onViewClick(View v) {
				flRoot.performClick();
				if(onBtnClick != null){
					//把、换成,
					String words=chongZhiWords.replaceAll("、",",");
					onBtnClick.onClick(words);
				}
			}
		});
	}

	/**主题云拼关于解析
	 * @param context
	 * @param containerFcs
	 * @param title
	 * @param wordItems
	 */
	public static void showAboutZhuTiPKFloat(final Context context,final ViewGroup containerFcs,final String title,final List<WordItemsBean> wordItems) {
		if(context == null || containerFcs == null)
			return;
		if(containerFcs.getChildCount() > 0)
			return;
		if (TextUtils.isEmpty(title) || wordItems==null || wordItems.size()<=0)
			return;
		containerFcs.setVisibility(View.VISIBLE);
		final View view = View.inflate(context, R.layout.view_zhuti_about_float, null);
		containerFcs.addView(view);
		//标题
		TextView tvTitle=(TextView) view.findViewById(R.id.tv_title);
		// The title is styled only when exactly one "·" splits it into two parts. For example,
		// "A·B" shows "A" plain and "·B" coloured. Any other shape leaves the layout's own title
		// text, and since split drops trailing empty strings, "A·" yields one part.
		String[] arrayTitle=title.split("·");
		if (arrayTitle!=null && arrayTitle.length==2){
			tvTitle.setText(Html.fromHtml(arrayTitle[0]+"<font color=#d16c55>"+"·"+arrayTitle[1]+"</font>"));
		}
		//主体
		String strAbout="";
		// Decoded words are joined with two spaces and no separator after the last item, so
		// ["a","b"] gives "a  b". Null or empty items are skipped. If the last item is skipped,
		// the text keeps the previous word's trailing spaces.
		for (int i=0;i<wordItems.size();i++){
			WordItemsBean itemsBean=wordItems.get(i);
			if (itemsBean==null)
				continue;
			String word=itemsBean.getWord();
			if (TextUtils.isEmpty(word))
				continue;
			// URL decoding also turns "+" into a space, so a literal plus in a word must arrive
			// encoded.
			String strWord= URLDecoder.decode(word);
			if (i==wordItems.size()-1){
				strAbout=strAbout+strWord;
			}else {
				strAbout=strAbout+strWord+"  ";
			}
		}
		TextView tvAbout=(TextView) view.findViewById(R.id.tv_words);
		tvAbout.setText(strAbout);
		//关闭
		FrameLayout flRoot=view.findViewById(R.id.fl_root);
		flRoot.setOnClickListener(new CustClickListener() {
			@Override
			public void onViewClick(View v) {
				containerFcs.setVisibility(View.GONE);
				containerFcs.removeAllViews();
			}
		});
	}

	/**风火轮关于解析
	 *
	 * @param context
	 * @param containerFcs
	 * @param title
	 * @param wordItems
	 */
	public static void showAboutZhuTiFhbFloat(final Context context,final ViewGroup containerFcs,final String title,final List<WordItemsBean> wordItems) {
		if(context == null || containerFcs == null)
			return;
		if(containerFcs.getChildCount() > 0)
			return;
		if (TextUtils.isEmpty(title) || wordItems==null || wordItems.size()<=0)
			return;
		containerFcs.setVisibility(View.VISIBLE);
		// Works like the overlay above, including the title styling and word joining, but inflates
		// its own layout.
		final View view = View.inflate(context, R.layout.view_zhuti_fhb_about_float, null);
		containerFcs.addView(view);
		//标题
		TextView tvTitle=(TextView) view.findViewById(R.id.tv_title);
		String[] arrayTitle=title.split("·");
		if (arrayTitle!=null && arrayTitle.length==2){
			tvTitle.setText(Html.fromHtml(arrayTitle[0]+"<font color=#d16c55>"+"·"+arrayTitle[1]+"</font>"));
		}
		//主体
		String strAbout="";
		for (int i=0;i<wordItems.size();i++){
			WordItemsBean itemsBean=wordItems.get(i);
			if (itemsBean==null)
				continue;
			String word=itemsBean.getWord();
			if (TextUtils.isEmpty(word))
				continue;
			String strWord= URLDecoder.decode(word);
			if (i==wordItems.size()-1){
				strAbout=strAbout+strWord;
			}else {
				strAbout=strAbout+strWord+"  ";
			}
		}
		TextView tvAbout=(TextView) view.findViewById(R.id.tv_words);
		tvAbout.setText(strAbout);
		//关闭
		FrameLayout flRoot=view.findViewById(R.id.fl_root);
		flRoot.setOnClickListener(new CustClickListener() {
			@Override
			public void onViewClick(View v) {
				containerFcs.setVisibility(View.GONE);
				containerFcs.removeAllViews();
			}
		});
	}

	/**超级云拼关于解析
	 * @param context
	 * @param containerFcs
	 * @param title
	 * @param wordItems
	 * @param wordItems2
	 */
	public static void showAboutChaoJiPKFloat(final Context context,final ViewGroup containerFcs,final String title,final List<WordItemsBean> wordItems,final List<WordItemsBean> wordItems2) {
		if(context == null || containerFcs == null)
			return;
		if(containerFcs.getChildCount() > 0)
			return;
		// Both word lists must be non-empty, as well as the title, or nothing is shown.
		if (TextUtils.isEmpty(title) || wordItems==null || wordItems.size()<=0 ||wordItems2==null || wordItems2.size()<=0)
			return;
		containerFcs.setVisibility(View.VISIBLE);
		final View view = View.inflate(context, R.layout.view_chaoji_about_float, null);
		containerFcs.addView(view);
		//标题
		TextView tvTitle=(TextView) view.findViewById(R.id.tv_title);
		String[] arrayTitle=title.split("·");
		String lingPai1="";
		String lingPai2="";
		// If the title does not split into exactly two parts, both token words stay empty. Each
		// prefix is then just ":  ", and each span below covers one character.
		if (arrayTitle!=null && arrayTitle.length==2){
			// The part after "·" must hold two token words joined by "+", e.g. "X·A+B" gives lingPai1
			// "A" and lingPai2 "B".
			String[] arrLingPai=arrayTitle[1].split("\\+");
			lingPai1=arrLingPai[0];
			lingPai2=arrLingPai[1];
			tvTitle.setText(Html.fromHtml(arrayTitle[0]+"<font color=#d16c55>"+"·"+lingPai1+"</font><font color=#9eb2c8>+</font><font color=#d16c55>"+lingPai2+"</font>"));
		}
		//主体
		String strAbout1="";
		for (int i=0;i<wordItems.size();i++){
			WordItemsBean itemsBean=wordItems.get(i);
			if (itemsBean==null)
				continue;
			String word=itemsBean.getWord();
			if (TextUtils.isEmpty(word))
				continue;
			String strWord= URLDecoder.decode(word);
			// The "token word:" prefix is added only when item 0 is non-null and non-empty; the spans
			// below assume the text starts with it.
			if (i==0){
				strAbout1=lingPai1+":  "+strWord+"  ";
			}else {
				// After the first item, words are joined with two spaces and no trailing
				// separator, as in the single-list overlays.
				if (i==wordItems.size()-1){
					strAbout1=strAbout1+strWord;
				}else {
					strAbout1=strAbout1+strWord+"  ";
				}
			}
		}
		// The second line is built the same way, using lingPai2 as its prefix.
		String strAbout2="";
		for (int i=0;i<wordItems2.size();i++){
			WordItemsBean itemsBean=wordItems2.get(i);
			if (itemsBean==null)
				continue;
			String word=itemsBean.getWord();
			if (TextUtils.isEmpty(word))
				continue;
			String strWord= URLDecoder.decode(word);
			if (i==0){
				strAbout2=lingPai2+":  "+strWord+"  ";
			}else {
				if (i==wordItems2.size()-1){
					strAbout2=strAbout2+strWord;
				}else {
					strAbout2=strAbout2+strWord+"  ";
				}
			}
		}
		TextView tvAbout=(TextView) view.findViewById(R.id.tv_words);
		// The two lines are joined by a single "\n". The second line's span offsets below rely on
		// that separator being exactly one character.
		String strAbout=strAbout1+"\n"+strAbout2;
		SpannableStringBuilder builder = new SpannableStringBuilder(strAbout);
		//ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
		ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#ce7a67"));
		// The span covers the token word plus its colon. A four-character lingPai1 gives the range 0 to
		// 5.
		builder.setSpan(foregroundColorSpan1, 0, lingPai1.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#ce7a67"));
		// The second line starts at strAbout1.length()+1, just past the "\n". With strAbout1 of
		// length 20 and a four-character lingPai2, the span runs from 21 to 26.
		builder.setSpan(foregroundColorSpan2, strAbout1.length()+1, strAbout1.length()+1+lingPai2.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// With dip set to true, the value is read as 19 dp, so the token-word prefixes render at
		// 19 dp whatever the TextView's own size.
		AbsoluteSizeSpan sizeSpan1=new AbsoluteSizeSpan(19,true);
		builder.setSpan(sizeSpan1, 0, lingPai1.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		AbsoluteSizeSpan sizeSpan2=new AbsoluteSizeSpan(19,true);
		builder.setSpan(sizeSpan2, strAbout1.length()+1, strAbout1.length()+1+lingPai2.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvAbout.setText(builder);
		//关闭
		FrameLayout flRoot=view.findViewById(R.id.fl_root);
		flRoot.setOnClickListener(new CustClickListener() {
			@Override
			public void onViewClick(View v) {
				containerFcs.setVisibility(View.GONE);
				containerFcs.removeAllViews();
			}
		});
	}

	/**主题谈资关于解析
	 * @param context
	 * @param containerFcs
	 * @param title
	 * @param words
	 */
	public static void showAboutZhuTiTzFloat(final Context context,final ViewGroup containerFcs,final String title,final String words) {
		if(context == null || containerFcs == null)
			return;
		if(containerFcs.getChildCount() > 0)
			return;
		// Title and text are both required. The text is shown as given, with no URL decoding,
		// unlike the word-list overlays.
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(words))
			return;
		containerFcs.setVisibility(View.VISIBLE);
		final View view = View.inflate(context, R.layout.view_zhuti_tz_about_float, null);
		containerFcs.addView(view);
		//标题
		TextView tvTitle=(TextView) view.findViewById(R.id.tv_title);
		String[] arrayTitle=title.split("·");
		if (arrayTitle!=null && arrayTitle.length==2){
			tvTitle.setText(Html.fromHtml(arrayTitle[0]+"<font color=#d16c55>"+"·"+arrayTitle[1]+"</font>"));
		}
		//主体
		TextView tvAbout=(TextView) view.findViewById(R.id.tv_words);
		tvAbout.setText(words);
		//关闭
		FrameLayout flRoot=view.findViewById(R.id.fl_root);
		flRoot.setOnClickListener(new CustClickListener() {
			@Override
			public void onViewClick(View v) {
				containerFcs.setVisibility(View.GONE);
				containerFcs.removeAllViews();
			}
		});
	}

	/**主题闯关关于解析
	 * @param context
	 * @param containerFcs
	 * @param title
	 * @param words
	 */
	public static void showAboutZhuTiChuangGuanFloat(final Context context,final ViewGroup containerFcs,final String title,final String words) {
		if(context == null || containerFcs == null)
			return;
		if(containerFcs.getChildCount() > 0)
			return;
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(words))
			return;
		containerFcs.setVisibility(View.VISIBLE);
		final View view = View.inflate(context, R.layout.view_zhuti_chuanguan_about_float, null);
		containerFcs.addView(view);
		//标题
		TextView tvTitle=(TextView) view.findViewById(R.id.tv_title);
		String[] arrayTitle=title.split("·");
		if (arrayTitle!=null && arrayTitle.length==2){
			// Uses the same title split as the other overlays, but colours the part after "·" with
			// #ce7a67 instead of #d16c55.
			tvTitle.setText(Html.fromHtml(arrayTitle[0]+"<font color=#ce7a67>"+"·"+arrayTitle[1]+"</font>"));
		}
		//主体
		TextView tvAbout=(TextView) view.findViewById(R.id.tv_words);
		tvAbout.setText(words);
		//关闭
		FrameLayout flRoot=view.findViewById(R.id.fl_root);
		flRoot.setOnClickListener(new CustClickListener() {
			@Override
			public void onViewClick(View v) {
				containerFcs.setVisibility(View.GONE);
				containerFcs.removeAllViews();
			}
		});
	}

	/**主题
	 * vip解锁浮层
	 * @param context
	 * @param containerFcs
	 * @param onBtnClick 0 开通VIP  -1 关闭
	 */
	public static void showVipUnlockFloat(final Context context,final ViewGroup containerFcs,final IOnBtnClick onBtnClick) {
		if(context == null || containerFcs == null)
			return;
		if(containerFcs.getChildCount() > 0)
			return;
		containerFcs.setVisibility(View.VISIBLE);
		final View view = View.inflate(context, R.layout.view_vip_unlock_float, null);
		containerFcs.addView(view);
		final FrameLayout flRoot=(FrameLayout) view.findViewById(R.id.fl_root);
		flRoot.setOnClickListener(new CustClickListener() {
			@Override
			public void onViewClick(View v) {
				// Dismissal reports -1 after the overlay is removed.
				containerFcs.setVisibility(View.GONE);
				containerFcs.removeAllViews();
				if(onBtnClick != null){
					onBtnClick.onClick(-1);
				}
			}
		});
		//开通VIP
		TextView tvVip=(TextView) view.findViewById(R.id.tv_czvip);
		tvVip.setOnClickListener(new CustClickListener() {
			@Override
			public void onViewClick(View v) {
				// The VIP button closes through the root, which reports -1, and then reports 0. A
				// VIP tap therefore delivers -1 followed by 0.
				flRoot.performClick();
				if(onBtnClick != null){
					onBtnClick.onClick(0);
				}
			}
		});
	}

	/**提示浮层
	 * @param activity
	 * @param containerFcs
	 * @param iOnBtnClick 0 开通VIP  2 关闭
	 */
	public static void showNoTiShiTiLiFloat(final Activity activity, final ViewGroup containerFcs, String tlScene, final IOnBtnClick iOnBtnClick) {
		if (activity == null || containerFcs == null)
			return;
		if (containerFcs.getChildCount() > 0)
			return;
		containerFcs.setVisibility(View.VISIBLE);
		final View view = View.inflate(activity, R.layout.view_tishi_float, null);
		containerFcs.addView(view);
		LinearLayout llSelectTiShi=view.findViewById(R.id.ll_select_tishi_czvip);
		// The VIP row is made visible whatever the layout default is. tlScene is not read in this
		// method.
		llSelectTiShi.setVisibility(View.VISIBLE);
		FrameLayout flRoot=view.findViewById(R.id.fl_root);
		flRoot.setOnClickListener(new CustClickListener() {
			@Override
			protected void onViewClick(View v) {
				// Dismissal removes the overlay and reports 2.
				containerFcs.setVisibility(View.GONE);
				containerFcs.removeAllViews();
				if (iOnBtnClick!=null){
					iOnBtnClick.onClick(2);
				}
			}
		});
		LinearLayout llCzvip=view.findViewById(R.id.ll_select_tishi_czvip);
		llCzvip.setOnClickListener(new CustClickListener() {
			@Override
			protected void onViewClick(View v) {
				// The VIP row reports 0 but leaves the overlay up. The caller must clear the
				// container, for example with HideFC, before another overlay can show.
				if (iOnBtnClick!=null){
					iOnBtnClick.onClick(0);
				}
			}
		});
	}

	/**
	 * 展示卡牌浮窗
	 * @param activity
	 * @param containerFcs
	 * @param unlockCnt 已解锁的数量
	 * @param iOnBtnClick
	 */
	public static void showSelectZhuTiCardxhFloat(final Activity activity, final ViewGroup containerFcs,final int unlockCnt,final int currentxh,final int totalCnt,final IOnBtnClick iOnBtnClick) {
		if (activity == null || containerFcs == null)
			return;
		if (containerFcs.getChildCount() > 0)
			return;
		containerFcs.setVisibility(View.VISIBLE);
		final View view = View.inflate(activity, R.layout.view_select_zhuti_txh_float, null);
		containerFcs.addView(view);
		ImageView ivClose=(ImageView) view.findViewById(R.id.iv_close);
		ivClose.setOnClickListener(new CustClickListener() {
			@Override
			public void onViewClick(View v) {
				containerFcs.setVisibility(View.GONE);
				containerFcs.removeAllViews();
			}
		});
		RecyclerView recyclerview=(RecyclerView) view.findViewById(R.id.recyclerview);
		// Five columns, so each row holds five numbered cards.
		GridLayoutManager manager=new GridLayoutManager(activity,5);
		recyclerview.setLayoutManager(manager);
		//生成data
		final List<Integer> mListData=new ArrayList<>();
		// Cards are numbered 1 to totalCnt. A totalCnt of zero or less gives an empty grid.
		for (int i=1;i<totalCnt+1;i++){
			mListData.add(i);
		}
		final SelectZhuTiCardxhAdapter mAdapter=new SelectZhuTiCardxhAdapter(activity,R.layout.item_select_zhuti_cardxh,mListData,unlockCnt,currentxh);
		mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
				// Cards numbered above unlockCnt are locked and ignore taps. With unlockCnt 7,
				// cards 8 onward do nothing.
				if (mListData.get(position)>unlockCnt){
					return;
				}
				// The tapped card becomes the highlighted one and the whole grid is redrawn. The
				// overlay stays open, and the callback receives the card number.
				mAdapter.setmIntCurrentxh(mListData.get(position));
				mAdapter.notifyDataSetChanged();
				if (iOnBtnClick!=null){
					iOnBtnClick.onClick(mListData.get(position));
				}
			}
			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				return false;
			}
		});
		recyclerview.setAdapter(mAdapter);
		OverScrollDecoratorHelper.setUpOverScroll(recyclerview, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
		//滑动到此位置
		int firstPosition=currentxh-1-10;
		if (firstPosition>=0 && firstPosition<mListData.size()){
			manager.scrollToPositionWithOffset(firstPosition, 0);
		}

	}

	/**
	 * 解锁关卡的浮层
	 * @param activity
	 * @param containerFcs
	 * @param iOnBtnClick
	 */
	public static void showUnLockLevelFloat(final Activity activity, final ViewGroup containerFcs, final String tlScene, final IOnBtnClick iOnBtnClick) {
		if (activity == null || containerFcs == null)
			return;
		if (containerFcs.getChildCount() > 0)
			return;
		// When TiLiUtil picks the VIP type for this scene, the method hands off to
		// showVipUnlockFloat. The callback then receives that overlay's codes, -1 and 0, instead
		// of this one's.
		TiLiUtil.TiliFloatType type =TiLiUtil.checkFloatType(activity,tlScene);
		if(type == TiLiUtil.TiliFloatType.VIP) {
			showVipUnlockFloat(activity, containerFcs, iOnBtnClick);
			return;
		}
		containerFcs.setVisibility(View.VISIBLE);
		final View view = View.inflate(activity, R.layout.view_float_unlock_level, null);
		containerFcs.addView(view);
		//解锁关卡数
		TextView tvUnlockCnt=(TextView) view.findViewById(R.id.tv_unlock_cnt);
		// The default count for the scene from TiLiUtil is shown in the button text, for example
		// "看视频再挑战3关" when it returns 3.
		int tilicnt=TiLiUtil.getDefaultTiliCnt(tlScene);
		tvUnlockCnt.setText("看视频再挑战"+tilicnt+"关");
		FrameLayout flRoot=view.findViewById(R.id.fl_root);
		flRoot.setOnClickListener(new CustClickListener() {
			@Override
			protected void onViewClick(View v) {
				// Dismissal removes the overlay and reports -1.
				containerFcs.setVisibility(View.GONE);
				containerFcs.removeAllViews();
				if (iOnBtnClick!=null){
					iOnBtnClick.onClick(-1);
				}
			}
		});
		//看广告，再挑战
		FrameLayout flmoreChance=view.findViewById(R.id.fl_more_chance);
		flmoreChance.setOnClickListener(new CustClickListener() {

			// This flag lives on the listener instance and blocks repeated taps while an ad is
			// loading or playing. Success and failure both reset it.
			private boolean isShowAd;
			@Override
			protected void onViewClick(View v) {
				if (isShowAd){
					return;
				}
				isShowAd=true;
				AdPlayUtil.getInstance(activity).playJlAd(activity, new AdPlayUtil.AdPlayStatus() {
					@Override
					public void playShow(AdShowBean bean) {

					}

					@Override
					public void playSuccess(AdSuccessBean bean) {
						// After a rewarded ad, the view is recorded against the scene, the overlay
						// is removed and 1 is reported. The ad action is then uploaded under the
						// tag "unlock_level_" plus the scene.
						TiLiUtil.addAdTimes(activity,tlScene);
						containerFcs.setVisibility(View.GONE);
						containerFcs.removeAllViews();
						if (iOnBtnClick!=null){
							iOnBtnClick.onClick(1);
						}
						isShowAd=false;
						if (bean!=null){
							String codeid=bean.getCodeid();
							String ad_type=bean.getType();
							int clickCnt=bean.getClickCnt();
							GameActionUpLoadUtil.submitAdAction(activity,"unlock_level_"+tlScene,ad_type,codeid,clickCnt);
						}
					}

					@Override
					public void playFailed(AdErrorBean errorbean) {
						isShowAd=false;
						// No toast is shown when the error code is -1, or when no error bean is
						// given.
						if (errorbean!=null && errorbean.getErrorCode()!=-1){
							ToastUtils.showShortToast("广告加载失败");
						}
					}
				});
			}
		});
		//开通VIP
		LinearLayout llCzvip=view.findViewById(R.id.ll_czvip);
		llCzvip.setOnClickListener(new CustClickListener() {
			@Override
			protected void onViewClick(View v) {
				// The VIP row reports 2 and leaves the overlay open, so closing it is up to the
				// caller.
				if (iOnBtnClick!=null){
					iOnBtnClick.onClick(2);
				}
			}
		});
	}

	/**
	 * Shows a view built elsewhere under the same single-child rule. If the container is busy, the
	 * view is not attached and nothing signals it.
	 */
	public static void ShowFC(ViewGroup viewGroup, View view) {
		if (viewGroup == null)
			return;
		if (viewGroup.getChildCount() > 0)
			return;
		viewGroup.setVisibility(View.VISIBLE);
		viewGroup.addView(view);
	}

	/**
	 * An empty container is left exactly as it is, visibility included. Otherwise it is hidden and
	 * cleared, which frees it for the next show call.
	 */
	public static void HideFC(ViewGroup viewGroup) {
		if (viewGroup == null)
			return;
		if (viewGroup.getChildCount() == 0)
			return;
		viewGroup.setVisibility(View.GONE);
		viewGroup.removeAllViews();
	}
}
