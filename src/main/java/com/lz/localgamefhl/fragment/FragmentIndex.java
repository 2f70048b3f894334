/*
 * Home-page fragment that fills one scrolling layout with the user's avatar, nickname and VIP
 * badge, a poem set in vertical columns, a row of up to five words, a row of up to three zhuti
 * entries with level progress, a list of entries from queryFhlMingJuIndex, and an optional
 * announcement read from cached start-up config. initView binds every view, renders the
 * announcement and requests the list once. onPageVisible then refreshes the user, VIP, poem and
 * both word rows each time it runs. Each loader keeps its own in-flight boolean, so overlapping
 * calls are dropped, and its callback parses the JSON with mGson and writes into the views bound
 * in initView. Static views share one listener that dispatches on view id, while word, zhuti and
 * list rows get their own listeners; some of them open a detail page only after a lock or TiLi
 * check passes.
 */
package com.lz.localgamefhl.fragment;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.lz.localgamefhl.R;
import com.lz.localgamefhl.activity.ChuangGuanModeActivity;
import com.lz.localgamefhl.activity.FhPkActivity;
import com.lz.localgamefhl.activity.FhbdListActivity;
import com.lz.localgamefhl.activity.GSDetailActivity;
import com.lz.localgamefhl.activity.IndexActivity;
import com.lz.localgamefhl.activity.LingPaiDetailActivity;
import com.lz.localgamefhl.activity.ScxcActivity;
import com.lz.localgamefhl.bean.ClickBean;
import com.lz.localgamefhl.bean.FhlWordListBean;
import com.lz.localgamefhl.bean.GsBean;
import com.lz.localgamefhl.bean.IndexJdmjBean;
import com.lz.localgamefhl.bean.LockPointBean;
import com.lz.localgamefhl.bean.MrgsBean;
import com.lz.localgamefhl.bean.StartAppConfigBean;
import com.lz.localgamefhl.bean.UserInfoBean;
import com.lz.localgamefhl.bean.VipInfoBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.ISuccess;
import com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamefhl.utils.ClickUtil;
import com.lz.localgamefhl.utils.CzVipManager;
import com.lz.localgamefhl.utils.FloatShowManager;
import com.lz.localgamefhl.utils.GlideUtils.GlideUtil;
import com.lz.localgamefhl.utils.HTTPUtils.HttpUtil;
import com.lz.localgamefhl.utils.JsonUtil;
import com.lz.localgamefhl.utils.LockUtil;
import com.lz.localgamefhl.utils.PageUtils;
import com.lz.localgamefhl.utils.RequestFailStausUtil;
import com.lz.localgamefhl.utils.ThreadPoolUtils;
import com.lz.localgamefhl.utils.TiLiUtil;
import com.lz.localgamefhl.utils.ToastUtils;
import com.lz.localgamefhl.utils.db.DbService;
import com.lz.localgamefhl.view.NoTiLiFloat;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * The view fields are assigned only in initView, and the loader callbacks write to them without
 * null checks. So initView must have run before any loader is started.
 */
public class FragmentIndex extends BaseLazyFragment {
    private ImageView mImageHead;
    private ImageView mImageVipTag;
    private TextView mTextNickName;

    /**
     * Row of five word slots and two dividers. It starts INVISIBLE in initView, and setDzFhlData
     * later makes it VISIBLE or GONE.
     */
    private LinearLayout mLinearJdfhl;
    private TextView mTextJdfhl1;
    private TextView mTextJdfhl2;
    private TextView mTextJdfhl3;
    private TextView mTextJdfhl4;
    private TextView mTextJdfhl5;
    private View mViewJdfhlFenGe3;
    private View mViewJdfhlFenGe4;

    /**
     * Three zhuti slots, each a frame with a label, a user level, a total level and a progress
     * bar, filled by setZtFhlData.
     */
    private LinearLayout mLinearZtfhl;
    private FrameLayout mFrameZtfhl1;
    private FrameLayout mFrameZtfhl2;
    private FrameLayout mFrameZtfhl3;
    private TextView mTextZtfhl1;
    private TextView mTextZtfhl2;
    private TextView mTextZtfhl3;
    private TextView mTextUserLevelZtfhl1;
    private TextView mTextUserLevelZtfhl2;
    private TextView mTextUserLevelZtfhl3;
    private TextView mTextTotalLevelZtfhl1;
    private TextView mTextTotalLevelZtfhl2;
    private TextView mTextTotalLevelZtfhl3;
    private ProgressBar mPbZtfhl1;
    private ProgressBar mPbZtfhl2;
    private ProgressBar mPbZtfhl3;

    /**
     * One vertical title column and the first four punctuation-ended segments of the poem body,
     * all set from the UI-thread part of getMrgsData.
     */
    private TextView mTextGsTitle;
    private TextView mTextGsContent1;
    private TextView mTextGsContent2;
    private TextView mTextGsContent3;
    private TextView mTextGsContent4;

    /**
     * Decoded avatar URL of the logged-in user, set to "" on the logged-out path. It is forwarded
     * as the "headurl" extra when the poem detail is opened.
     */
    private String mStringHeadUrl;
    /**
     * Outer frame of the list loaded by getJdmjData; it is hidden when the server returns no
     * items.
     */
    private FrameLayout mFrameJdmj;
    /**
     * Holds one inflated row per list item. Rows are reused and hidden across reloads, never
     * removed.
     */
    private LinearLayout mLinearJdmj;
    private TextView mTextCzVipDes;

    /**
     * One in-flight guard per request. Each is set true before posting and reset to false at the
     * start of both the success and failure callbacks, so a second call while a request is pending
     * returns at once.
     */
    private boolean mBooleanIsLoadUserInfo;
    private boolean mBooleanIsLoadMrgs;
    private boolean mBooleanIsLoadJdfhl;
    private boolean mBooleanIsGetJdmjData;
    private boolean mBooleanIsLoadVipInfo;
    /**
     * Poem shown at the top. It is reset to null when a new poem request starts and set from a
     * pool thread once the collection lookup finishes; a tap on the poem area in between does
     * nothing.
     */
    private GsBean mGsBeanTop;
    /**
     * Click target of the announcement, set only when the announcement JSON has a "click" object.
     * It is read by the fl_gg_info branch of onPageViewClick.
     */
    private ClickBean mGgClickBean;

    /**
     * Shared listener for the static views bound in initView; every click is forwarded to
     * onPageViewClick, which branches on the view id.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    /**
     * Runs the version check only when the host activity allows it, then refreshes the user block,
     * the poem and both word rows. The list under fl_jxmj is not reloaded here, only from initView
     * and its refresh icon.
     */
    @Override
    protected void onPageVisible() {
        if (mActivity.isCanVercheck()) {
            mActivity.versionCheck();
        }
        // The three refresh calls are independent and each has its own guard, so their responses
        // may arrive and update the page in any order.
        checkUserInfo();

        getMrgsData();
        getJdFhlData();
    }

    /**
     * 刷新界面数据
     */
    public void onPageResume() {
        // Gives the host a way to trigger the same refresh as a visibility change; any guard still
        // set makes the matching request a no-op.
        onPageVisible();
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_index;
    }

    @Override
    protected void initView(View rootView) {
        mImageHead = (ImageView) rootView.findViewById(R.id.iv_head);
        mImageVipTag = (ImageView) rootView.findViewById(R.id.iv_vip_tag);
        // Placeholder avatar and non-VIP badge until checkUserInfo and the VIP response replace
        // them.
        mImageHead.setImageResource(R.mipmap.index_bg_userpicno);
        mImageVipTag.setImageResource(R.mipmap.index_icon_notvip);
        mTextNickName = (TextView) rootView.findViewById(R.id.tv_nickname);
        mTextCzVipDes = (TextView) rootView.findViewById(R.id.tv_czvip_des);
        // All these views share mClickListener. A new clickable view added here also needs a
        // branch in onPageViewClick, or its clicks fall through every branch and do nothing.
        rootView.findViewById(R.id.fl_vip).setOnClickListener(mClickListener);
        rootView.findViewById(R.id.ll_go_mine).setOnClickListener(mClickListener);
        rootView.findViewById(R.id.fl_rjdz_danzi).setOnClickListener(mClickListener);
        rootView.findViewById(R.id.fl_sccg).setOnClickListener(mClickListener);
        rootView.findViewById(R.id.fl_scxc).setOnClickListener(mClickListener);
        rootView.findViewById(R.id.ll_more_lingpai_dz).setOnClickListener(mClickListener);
        rootView.findViewById(R.id.ll_more_lingpai_zt).setOnClickListener(mClickListener);

        mLinearJdfhl = (LinearLayout) rootView.findViewById(R.id.ll_jdfhl);
        // INVISIBLE keeps the row's space while data loads; setDzFhlData later switches it to
        // VISIBLE, or to GONE when there are no items.
        mLinearJdfhl.setVisibility(View.INVISIBLE);
        mTextJdfhl1 = (TextView) rootView.findViewById(R.id.tv_jdfhl1);
        mTextJdfhl2 = (TextView) rootView.findViewById(R.id.tv_jdfhl2);
        mTextJdfhl3 = (TextView) rootView.findViewById(R.id.tv_jdfhl3);
        mTextJdfhl4 = (TextView) rootView.findViewById(R.id.tv_jdfhl4);
        mTextJdfhl5 = (TextView) rootView.findViewById(R.id.tv_jdfhl5);
        mViewJdfhlFenGe3 = rootView.findViewById(R.id.view_jdfhl_fenge3);
        mViewJdfhlFenGe4 = rootView.findViewById(R.id.view_jdfhl_fenge4);

        mLinearZtfhl = (LinearLayout) rootView.findViewById(R.id.ll_ztfhl);
        // Kept INVISIBLE the same way until setZtFhlData decides between VISIBLE and GONE.
        mLinearZtfhl.setVisibility(View.INVISIBLE);
        mFrameZtfhl1 = (FrameLayout) rootView.findViewById(R.id.fl_ztfhl1);
        mFrameZtfhl2 = (FrameLayout) rootView.findViewById(R.id.fl_ztfhl2);
        mFrameZtfhl3 = (FrameLayout) rootView.findViewById(R.id.fl_ztfhl3);
        mTextZtfhl1 = (TextView) rootView.findViewById(R.id.tv_ztfhl1);
        mTextZtfhl2 = (TextView) rootView.findViewById(R.id.tv_ztfhl2);
        mTextZtfhl3 = (TextView) rootView.findViewById(R.id.tv_ztfhl3);
        mTextUserLevelZtfhl1 = (TextView) rootView.findViewById(R.id.tv_user_level_ztfhl1);
        mTextUserLevelZtfhl2 = (TextView) rootView.findViewById(R.id.tv_user_level_ztfhl2);
        mTextUserLevelZtfhl3 = (TextView) rootView.findViewById(R.id.tv_user_level_ztfhl3);
        mTextTotalLevelZtfhl1 = (TextView) rootView.findViewById(R.id.tv_total_level_ztfhl1);
        mTextTotalLevelZtfhl2 = (TextView) rootView.findViewById(R.id.tv_total_level_ztfhl2);
        mTextTotalLevelZtfhl3 = (TextView) rootView.findViewById(R.id.tv_total_level_ztfhl3);
        mPbZtfhl1 = (ProgressBar) rootView.findViewById(R.id.pb_ztfhl1);
        mPbZtfhl2 = (ProgressBar) rootView.findViewById(R.id.pb_ztfhl2);
        mPbZtfhl3 = (ProgressBar) rootView.findViewById(R.id.pb_ztfhl3);

        rootView.findViewById(R.id.ll_shi_content).setOnClickListener(mClickListener);

        mTextGsTitle = (TextView) rootView.findViewById(R.id.tv_gs_title);
        mTextGsContent1 = (TextView) rootView.findViewById(R.id.tv_gs_content1);
        mTextGsContent2 = (TextView) rootView.findViewById(R.id.tv_gs_content2);
        mTextGsContent3 = (TextView) rootView.findViewById(R.id.tv_gs_content3);
        mTextGsContent4 = (TextView) rootView.findViewById(R.id.tv_gs_content4);

        rootView.findViewById(R.id.fl_fhbd).setOnClickListener(mClickListener);

        // Frame shown or hidden by getJdmjData; list rows are added under ll_jdmj_container, not
        // directly into this frame.
        mFrameJdmj = (FrameLayout) rootView.findViewById(R.id.fl_jxmj);
        mLinearJdmj = (LinearLayout) rootView.findViewById(R.id.ll_jdmj_container);

        rootView.findViewById(R.id.iv_refresh_jdmj).setOnClickListener(mClickListener);

        //公告
        final FrameLayout fl_gg_info = (FrameLayout) rootView.findViewById(R.id.fl_gg_info);
        // Announcement views are final because the Glide success callback and the Runnable it
        // posts capture them.
        final FrameLayout fl_gg_text = (FrameLayout) rootView.findViewById(R.id.fl_gg_text);
        final TextView tv_gg_info = (TextView) rootView.findViewById(R.id.tv_gg_info);
        final ImageView iv_gg_img = (ImageView) rootView.findViewById(R.id.iv_gg_img);
        // Any exception while reading, decoding or parsing the config ends this block, and the
        // empty catch below drops it. The announcement views then keep whatever visibility the
        // layout inflated them with.
        try {

            // The cached start-up config is parsed as StartAppConfigBean, and its index_gg field
            // is URL-decoded and parsed as a JSON object with optional "text", "img" and "click"
            // keys. With no cached config, or an empty index_gg, the whole announcement frame is
            // hidden.
            String startAppConfig = SharedPreferencesUtil.getInstance(mActivity).getAppConfig();
            String indexGg = "";
            if (!TextUtils.isEmpty(startAppConfig)) {
                StartAppConfigBean startAppConfigBean = mGson.fromJson(startAppConfig, StartAppConfigBean.class);
                indexGg = startAppConfigBean.getIndex_gg();
            }
            if (TextUtils.isEmpty(indexGg)) {
                fl_gg_info.setVisibility(View.GONE);
            } else {
                String decode = URLDecoder.decode(indexGg);
                JSONObject jsonObject = new JSONObject(decode);
                String text = JsonUtil.getStringInJson(jsonObject, "text", "");
                String img = JsonUtil.getStringInJson(jsonObject, "img", "");
                final JSONObject click = JsonUtil.getJsonInJson(jsonObject, "click");
                // An image takes priority over text. When "img" is non-empty the text frame is
                // hidden, even if "text" is also present; the text branch runs only when there is
                // no image.
                if (!TextUtils.isEmpty(img)) {
                    fl_gg_info.setVisibility(View.VISIBLE);
                    fl_gg_text.setVisibility(View.GONE);
                    iv_gg_img.setVisibility(View.VISIBLE);
                    GlideUtil.loadBitmap(mActivity, iv_gg_img, img, new GlideUtil.IOnLoadSuccess() {
                        @Override
                        public void onsuccess(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // The height is fitted to the image's aspect ratio against the view's
                            // laid-out width. For example, a 750x250 drawable in a view 1080 px
                            // wide gives 1080 * 250 / 750 = 360 px.
                            int intrinsicWidth = resource.getIntrinsicWidth();
                            int intrinsicHeight = resource.getIntrinsicHeight();
                            // The resize is posted so it runs after layout, when getWidth()
                            // returns the measured width instead of 0.
                            iv_gg_img.post(new Runnable() {
                                @Override
                                public void run() {
                                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_gg_img.getLayoutParams();
                                    layoutParams.height = (int) (iv_gg_img.getWidth() * 1.0f * intrinsicHeight /
                                            intrinsicWidth);
                                    iv_gg_img.setLayoutParams(layoutParams);
                                }
                            });
                            // For image announcements the click handler is attached only inside
                            // the load-success callback. If the image never loads, the frame gets
                            // no click action.
                            if (click != null) {
                                mGgClickBean = mGson.fromJson(click.toString(), ClickBean.class);

                                fl_gg_info.setOnClickListener(mClickListener);
                            }
                        }
                    });

                } else if (!TextUtils.isEmpty(text)) {
                    // The text is rendered through Html.fromHtml, so tags in "text" turn into
                    // styling rather than showing literally.
                    tv_gg_info.setText(Html.fromHtml(text));
                    fl_gg_info.setVisibility(View.VISIBLE);
                    fl_gg_text.setVisibility(View.VISIBLE);
                    iv_gg_img.setVisibility(View.GONE);
                    if (click != null) {
                        mGgClickBean = mGson.fromJson(click.toString(), ClickBean.class);

                        fl_gg_info.setOnClickListener(mClickListener);
                    }
                } else {
                    fl_gg_info.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
        }

        ScrollView scrollview = (ScrollView) rootView.findViewById(R.id.scrollview);
        // Adds over-scroll bounce to the page's ScrollView.
        OverScrollDecoratorHelper.setUpOverScroll(scrollview);

        // The list loads once per view creation here; after that only the refresh icon reloads it.
        getJdmjData();
    }

    private void onPageViewClick(View v) {
        // When mAntiShake.check(v) returns true the click is dropped before any branch runs, which
        // filters rapid repeat taps on every shared view.
        if (mAntiShake.check(v)) {
            return;
        }
        int i = v.getId();
        //查看vip权益
        if (i == R.id.fl_vip) {
            // Opens the VIP page through CzVipManager, passing null as its only argument.
            CzVipManager.getInstance().openCzVipPage(null);

        } else if (i == R.id.ll_go_mine) {
            // Switches the host activity to IndexActivity.MENU_MINE. The third argument is empty
            // here, while the two "more" branches below pass "0" and "1".
            PageUtils.selectPage(mActivity, IndexActivity.MENU_MINE, "");

        } else if (i == R.id.ll_shi_content) {
            // mGsBeanTop stays null until getMrgsData's background step completes, so taps before
            // that do nothing.
            if (mGsBeanTop == null) {
                return;
            }
            Intent intentShiDetail = new Intent(mActivity, GSDetailActivity.class);
            intentShiDetail.putExtra("gsid", mGsBeanTop.getGsid());
            String title = "";
            if (!TextUtils.isEmpty(mGsBeanTop.getTitle())) {
                // The title is stored URL-encoded on the bean and decoded here; an empty title is
                // sent as "".
                title = URLDecoder.decode(mGsBeanTop.getTitle());
            }
            intentShiDetail.putExtra("title", title);
            intentShiDetail.putExtra("isCollection", mGsBeanTop.isHasCollection());
            intentShiDetail.putExtra("lingpai", mGsBeanTop.getWord());
            // mStringHeadUrl is "" when the user is not logged in or the server sent no avatar.
            intentShiDetail.putExtra("headurl", mStringHeadUrl);
            intentShiDetail.putExtra("locktype", mGsBeanTop.getLocktype());
            startActivity(intentShiDetail);
        }
        //日积单字
        else if (i == R.id.fl_rjdz_danzi) {
            Intent intentRijiDanzi = new Intent(mActivity, FhPkActivity.class);
            intentRijiDanzi.putExtra("mtype", "mtype_dz");
            intentRijiDanzi.putExtra("where", "tz_where_index");
            startActivity(intentRijiDanzi);
        }
        //闯关，体力不足时先弹出体力提示
        else if (i == R.id.fl_sccg) {
            // The Runnable is built first so that the direct path and the NoTiLiFloat success path
            // start the same activity with the same extras.
            final Runnable intoRunnable = new Runnable() {
                @Override
                public void run() {
                    Intent intentChuangGuan = new Intent(mActivity, ChuangGuanModeActivity.class);
                    intentChuangGuan.putExtra("mtype", "mtype_zonghe");
                    mActivity.startActivity(intentChuangGuan);
                }
            };
            // The scene string from getCgTiLiScene is used for both hasTili and NoTiLiFloat, so
            // the float deals with the same scene that failed the check.
            final String cgTiliScene = TiLiUtil.getCgTiLiScene("mtype_zonghe");
            boolean hasTili = TiLiUtil.hasTili(mActivity, cgTiliScene);
            if (hasTili) {
                // With enough TiLi the mode opens at once. Otherwise NoTiLiFloat is shown through
                // FloatShowManager, and the Runnable runs only when the float calls success.
                intoRunnable.run();
            } else {
                NoTiLiFloat noTiLiFloat = new NoTiLiFloat(mActivity, cgTiliScene, new ISuccess() {
                    @Override
                    public void success() {
                        intoRunnable.run();
                    }
                });
                FloatShowManager.getInstance().ShowFC(mActivity, noTiLiFloat);
            }
        } else if (i == R.id.fl_scxc) {
            // Same flow as the branch above, but the scene comes from getXcTiLiScene and the
            // target is ScxcActivity.
            final Runnable intoRunnable1 = new Runnable() {
                @Override
                public void run() {
                    Intent intentShangci = new Intent(mActivity, ScxcActivity.class);
                    intentShangci.putExtra("mtype", "mtype_zonghe");
                    startActivity(intentShangci);
                }
            };
            final String xcTiliScene = TiLiUtil.getXcTiLiScene("mtype_zonghe");
            boolean hasTili1 = TiLiUtil.hasTili(mActivity, xcTiliScene);
            if (hasTili1) {
                intoRunnable1.run();
            } else {
                NoTiLiFloat noTiLiFloat = new NoTiLiFloat(mActivity, xcTiliScene, new ISuccess() {
                    @Override
                    public void success() {
                        intoRunnable1.run();
                    }
                });
                FloatShowManager.getInstance().ShowFC(mActivity, noTiLiFloat);
            }
        } else if (i == R.id.ll_more_lingpai_dz) {
            // ll_more_lingpai_dz passes "0" and ll_more_lingpai_zt passes "1" as the third
            // argument when selecting IndexActivity.MENU_FHK.
            PageUtils.selectPage(mActivity, IndexActivity.MENU_FHK, "0");
        } else if (i == R.id.ll_more_lingpai_zt) {
            PageUtils.selectPage(mActivity, IndexActivity.MENU_FHK, "1");

        } else if (i == R.id.fl_fhbd) {
            startActivity(new Intent(mActivity, FhbdListActivity.class));

        } else if (i == R.id.iv_refresh_jdmj) {
            // Reloads only the list. Its own guard drops the tap while a load is still pending.
            getJdmjData();
        } else if (i == R.id.fl_gg_info) {
            // This branch is reachable only after the announcement set mGgClickBean, because
            // fl_gg_info gets the listener only when a click object was present.
            ClickUtil.click(mActivity, mGgClickBean);

        }
    }


    private void checkUserInfo() {
        // The VIP request is sent before the login check, so it runs whether or not the user is
        // logged in. Its callback changes the badge only for logged-in users.
        getUserVipData();
        // Logged-out path: restore the placeholder avatar, badge and texts, and clear
        // mStringHeadUrl so the poem detail receives an empty head URL. getUserData is skipped
        // entirely.
        if (!SharedPreferencesUtil.getInstance(mActivity).getIsWxLogin()) {
            mImageHead.setImageResource(R.mipmap.index_bg_userpicno);
            mImageVipTag.setImageResource(R.mipmap.index_icon_notvip);
            mStringHeadUrl = "";
            mTextNickName.setText("未登录");
            mTextCzVipDes.setText(Html.fromHtml("升级<b>VIP</b>"));
            return;
        }
        getUserData();
    }


    /**
     * 获取用户VIP信息
     */
    private void getUserVipData() {
        // Guard against a second VIP request while one is pending; see the in-flight fields above.
        if (mBooleanIsLoadVipInfo) {
            return;
        }
        mBooleanIsLoadVipInfo = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getUserVipInfo");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://api.example//miniapp/com/vip/vip.ashx", params, "",
                new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // The flag is cleared before parsing, so an exception thrown while parsing
                        // cannot leave the guard stuck at true.
                        mBooleanIsLoadVipInfo = false;
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        // Status 0 means the response is usable. Any other status hands the raw
                        // response to RequestFailStausUtil and changes nothing else.
                        VipInfoBean vipInfoBean = mGson.fromJson(result, VipInfoBean.class);
                        if (vipInfoBean.getStatus() == 0) {
                            String isVip = vipInfoBean.getIsvip();
                            // isvip is a string, and only exactly "1" counts as VIP. Any other
                            // value, including null, is stored as false and clears the saved
                            // expiry date to "".
                            SharedPreferencesUtil.getInstance(mActivity).setIsVip("1".equals(isVip));
                            if ("1".equals(isVip)) {
                                SharedPreferencesUtil.getInstance(mActivity).setVipExpireDate(vipInfoBean
                                        .getExpire_date());
                            } else {
                                SharedPreferencesUtil.getInstance(mActivity).setVipExpireDate("");
                            }
                            // Login state is read again when the response arrives rather than
                            // taken from request time. The VIP flag and expiry are saved either
                            // way, but the badge and description change only when logged in.
                            if (SharedPreferencesUtil.getInstance(mActivity).getIsWxLogin()) {
                                if ("1".equals(isVip)) {
                                    mImageVipTag.setImageResource(R.mipmap.vip_s_s);
                                    mTextCzVipDes.setText(Html.fromHtml("尊贵的<b>VIP</b>"));
                                } else {
                                    mImageVipTag.setImageResource(R.mipmap.index_icon_notvip);
                                    mTextCzVipDes.setText(Html.fromHtml("升级<b>VIP</b>"));
                                }
                            }
                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        mBooleanIsLoadVipInfo = false;
                    }
                });
    }

    /**
     * 获取用户信息
     */
    private void getUserData() {
        // Reached only through checkUserInfo for logged-in users; the guard drops repeats while a
        // request is pending.
        if (mBooleanIsLoadUserInfo) {
            return;
        }
        mBooleanIsLoadUserInfo = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getUserInfo");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://api.example//webservice/account/UserInfo.ashx", params, "",
                new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // Cleared first for the same reason as in the VIP callback: a parse
                        // exception must not leave the guard set.
                        mBooleanIsLoadUserInfo = false;
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        UserInfoBean userInfoBean = mGson.fromJson(result, UserInfoBean.class);
                        if (userInfoBean.getStatus() == 0) {
                            String headurl = userInfoBean.getHeadurl();
                            // An empty head URL or nickname leaves the current avatar or nickname
                            // unchanged instead of resetting it.
                            if (!TextUtils.isEmpty(headurl)) {
                                GlideUtil.loadCircleBitmap(mActivity, mImageHead, URLDecoder.decode(headurl));
                                mStringHeadUrl = URLDecoder.decode(headurl);
                            }
                            String nickname = userInfoBean.getNickname();
                            if (!TextUtils.isEmpty(nickname)) {
                                mTextNickName.setText(unicodeToString(URLDecoder.decode(nickname)));
                            }

                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                        }

                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        mBooleanIsLoadUserInfo = false;
                    }
                });
    }

    private String unicodeToString(String unicode) {
        if (TextUtils.isEmpty(unicode)) {
            return "";
        }
        String pattern = "(\\\\u(\\p{XDigit}{2,4}))";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(unicode);
        // The matcher scans the original string, while replace rewrites every copy of the found
        // escape in the working copy. A later match of the same escape then has nothing left to
        // replace.
        while (m.find()) {
            char c = (char) Integer.parseInt(m.group(2), 16);
            unicode = unicode.replace(m.group(1), c + "");
        }
        return unicode;
    }

    /**
     * 获取每日古诗
     */
    private void getMrgsData() {
        if (mBooleanIsLoadMrgs) {
            return;
        }
        // Cleared before the request, so a tap on the poem area cannot open the previous poem
        // while the new one loads.
        mGsBeanTop = null;
        mBooleanIsLoadMrgs = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "queryMrGs");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://api.example//miniapp/fhl/fhl.ashx", params, "",
                new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        mBooleanIsLoadMrgs = false;
                        // Only the first item of a status-0 response is shown. A null or empty
                        // list, or a null first item, leaves the previous poem text on screen.
                        MrgsBean mrgsBean = mGson.fromJson(result, MrgsBean.class);
                        if (mrgsBean.getStatus() == 0) {
                            List<GsBean> items = mrgsBean.getItems();
                            if (items != null && items.size() > 0) {
                                final GsBean gsBean = items.get(0);
                                if (gsBean == null) {
                                    return;
                                }
                                // The DbService collection lookup is handed to ThreadPoolUtils.
                                // Every view update is then posted back with runOnUiThread,
                                // because Android views may only be changed on the UI thread.
                                ThreadPoolUtils.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        boolean isCollection = DbService.getInstance().hasCollectGS(mActivity,
                                                gsBean.getGsid());
                                        gsBean.setHasCollection(isCollection);
                                        // mGsBeanTop is set only after setHasCollection, so the
                                        // detail page always receives the collection flag already
                                        // filled in.
                                        mGsBeanTop = gsBean;
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Builds one vertical column: each char of
                                                // getChaodai() on its own line, a "·" line, each
                                                // char of the author, then the title between ︽ and
                                                // ︾. With getChaodai() "AB", author "C" and title
                                                // "DE" the result is "A\nB\n·\nC\n︽\nD\nE\n︾". An
                                                // empty getChaodai() value drops both its chars and
                                                // the dot line.
                                                String title = "";
                                                String chaodai = gsBean.getChaodai();
                                                if (!TextUtils.isEmpty(chaodai)) {
                                                    chaodai = URLDecoder.decode(chaodai);
                                                    title = "";
                                                    for (int i = 0; i <
                                                            chaodai.length(); i++) {
                                                        title += chaodai.charAt(i) + "\n";
                                                    }
                                                    title += "·\n";
                                                }
                                                String author = gsBean.getAuthor();
                                                if (!TextUtils.isEmpty(author)) {
                                                    author = URLDecoder.decode(author);
                                                    String authors = "";
                                                    for (int i = 0; i <
                                                            author.length(); i++) {
                                                        authors += author.charAt(i) + "\n";
                                                    }
                                                    title += authors;
                                                }
                                                String title1 = gsBean.getTitle();
                                                if (!TextUtils.isEmpty(title1)) {
                                                    title += "︽\n";
                                                    title1 = URLDecoder.decode(title1);
                                                    String titles = "";
                                                    for (int i = 0; i < title1.length(); i++) {
                                                        titles += title1.charAt(i);
                                                        if (i != title1.length() - 1) {
                                                            titles += "\n";
                                                        }
                                                    }
                                                    title += titles + "\n︾";
                                                }
                                                mTextGsTitle.setText(title);

                                                // The getZhengwen() text is cut into segments that
                                                // each end with a Unicode punctuation char (\p{P}),
                                                // keeping the mark. For example, "AB,CD.EF" yields
                                                // ["AB,", "CD."]; the trailing "EF" has no mark and
                                                // is never added.
                                                String zhengwen = gsBean.getZhengwen();
                                                if (!TextUtils.isEmpty(zhengwen)) {
                                                    zhengwen = URLDecoder.decode(zhengwen);
                                                    char[] texts = zhengwen.toCharArray();
                                                    List<String> datas = new ArrayList<>();
                                                    String content = "";
                                                    for (Character it : texts) {
                                                        content = content + it;
                                                        if (Pattern.matches("\\p{P}", it + "")) {
                                                            datas.add(content);
                                                            content = "";
                                                        }
                                                    }
                                                    // The first four segments go to the four content
                                                    // views, one char per line with no trailing newline,
                                                    // so "AB," shows as "A\nB\n,". Segments past the
                                                    // fourth are not shown, and views beyond the segment
                                                    // count keep their earlier text.
                                                    if (datas.size() > 0) {
                                                        String content1 = datas.get(0);
                                                        String contents = "";
                                                        for (int i = 0; i <
                                                                content1.length(); i++) {
                                                            contents += content1.charAt(i);
                                                            if (i != content1.length() - 1) {
                                                                contents += "\n";
                                                            }
                                                        }
                                                        mTextGsContent1.setText(contents);
                                                    }
                                                    if (datas.size() > 1) {
                                                        String content1 = datas.get(1);
                                                        String contents = "";
                                                        for (int i = 0; i <
                                                                content1.length(); i++) {
                                                            contents += content1.charAt(i);
                                                            if (i != content1.length() - 1) {
                                                                contents += "\n";
                                                            }
                                                        }
                                                        mTextGsContent2.setText(contents);
                                                    }
                                                    if (datas.size() > 2) {
                                                        String content1 = datas.get(2);
                                                        String contents = "";
                                                        for (int i = 0; i <
                                                                content1.length(); i++) {
                                                            contents += content1.charAt(i);
                                                            if (i != content1.length() - 1) {
                                                                contents += "\n";
                                                            }
                                                        }
                                                        mTextGsContent3.setText(contents);
                                                    }
                                                    if (datas.size() > 3) {
                                                        String content1 = datas.get(3);
                                                        String contents = "";
                                                        for (int i = 0; i <
                                                                content1.length(); i++) {
                                                            contents += content1.charAt(i);
                                                            if (i != content1.length() - 1) {
                                                                contents += "\n";
                                                            }
                                                        }
                                                        mTextGsContent4.setText(contents);
                                                    }
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                        }

                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        mBooleanIsLoadMrgs = false;
                    }
                });
    }

    /**
     * 获取单字和主题令牌
     */
    private void getJdFhlData() {
        // One request returns both lists: items go to setDzFhlData and zt_items to setZtFhlData,
        // in that order, within the same callback.
        if (mBooleanIsLoadJdfhl) {
            return;
        }
        mBooleanIsLoadJdfhl = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "queryFhlWordsIndex");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://api.example//miniapp/fhl/fhl.ashx", params, "",
                new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        mBooleanIsLoadJdfhl = false;
                        FhlWordListBean fhlWordListBean = mGson.fromJson(result,
                                FhlWordListBean.class);
                        // A status other than 0 leaves both rows as they were and passes the raw
                        // response to RequestFailStausUtil.
                        if (fhlWordListBean.getStatus() == 0) {
                            List<FhlWordListBean.ItemsBean> items = fhlWordListBean.getItems();
                            List<FhlWordListBean.ZtItemsBean> zt_items = fhlWordListBean
                                    .getZt_items();
                            setDzFhlData(items);
                            setZtFhlData(zt_items);
                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        mBooleanIsLoadJdfhl = false;
                    }
                });
    }

    private void setZtFhlData(List<FhlWordListBean.ZtItemsBean> zt_items) {
        // With no zhuti items the whole row becomes GONE. Otherwise listeners from the previous
        // load are cleared before the used slots are rebound below.
        if (zt_items == null || zt_items.size() <= 0) {
            mLinearZtfhl.setVisibility(View.GONE);
            return;
        }
        mLinearZtfhl.setVisibility(View.VISIBLE);
        mFrameZtfhl1.setOnClickListener(null);
        mFrameZtfhl2.setOnClickListener(null);
        mFrameZtfhl3.setOnClickListener(null);
        // Slots are filled left to right, and unused slots are INVISIBLE so the used ones keep
        // their positions. Items past the third are ignored.
        if (zt_items.size() == 1) {
            mFrameZtfhl1.setVisibility(View.VISIBLE);
            mFrameZtfhl2.setVisibility(View.INVISIBLE);
            mFrameZtfhl3.setVisibility(View.INVISIBLE);
            setZtWordData(mFrameZtfhl1, mTextZtfhl1, mTextUserLevelZtfhl1, mTextTotalLevelZtfhl1, mPbZtfhl1, zt_items.get(0));
        } else if (zt_items.size() == 2) {
            mFrameZtfhl1.setVisibility(View.VISIBLE);
            mFrameZtfhl2.setVisibility(View.VISIBLE);
            mFrameZtfhl3.setVisibility(View.INVISIBLE);
            setZtWordData(mFrameZtfhl1, mTextZtfhl1, mTextUserLevelZtfhl1, mTextTotalLevelZtfhl1, mPbZtfhl1, zt_items.get(0));
            setZtWordData(mFrameZtfhl2, mTextZtfhl2, mTextUserLevelZtfhl2, mTextTotalLevelZtfhl2, mPbZtfhl2, zt_items.get(1));
        } else {
            mFrameZtfhl1.setVisibility(View.VISIBLE);
            mFrameZtfhl2.setVisibility(View.VISIBLE);
            mFrameZtfhl3.setVisibility(View.VISIBLE);
            setZtWordData(mFrameZtfhl1, mTextZtfhl1, mTextUserLevelZtfhl1, mTextTotalLevelZtfhl1, mPbZtfhl1, zt_items.get(0));
            setZtWordData(mFrameZtfhl2, mTextZtfhl2, mTextUserLevelZtfhl2, mTextTotalLevelZtfhl2, mPbZtfhl2, zt_items.get(1));
            setZtWordData(mFrameZtfhl3, mTextZtfhl3, mTextUserLevelZtfhl3, mTextTotalLevelZtfhl3, mPbZtfhl3, zt_items.get(2));
        }
    }

    private void setZtWordData(FrameLayout zt_fLayout, TextView zt_textView, TextView
            zt_textView_user_level, TextView zt_textView_total_level, ProgressBar zt_progressBar, final
                               FhlWordListBean.ZtItemsBean itemsBean) {
        // A null item returns before anything is set, so the slot keeps its previous text, levels
        // and listener.
        if (zt_textView == null || itemsBean == null) {
            return;
        }
        String text = "";
        if (!TextUtils.isEmpty(itemsBean.getZhuti())) {
            text = URLDecoder.decode(itemsBean.getZhuti());
        }
        zt_textView.setText(text);

        String user_level = itemsBean.getUser_level();
        String total_level = itemsBean.getTotal_level();
        // Levels arrive as strings. Empty values, or a total of 0 or less, show "0" and "/0" and
        // leave the bar unchanged. Otherwise progress is user * 100 / total, cut to int with a
        // floor of 1: user 3 of 40 gives 7.5 and sets 7, and user 0 of 40 gives 0 and sets 1.
        if (TextUtils.isEmpty(user_level) || TextUtils.isEmpty(total_level) || Integer
                .parseInt(total_level) <= 0) {
            zt_textView_user_level.setText("0");
            zt_textView_total_level.setText("/0");
        } else {
            zt_textView_user_level.setText(user_level);
            zt_textView_total_level.setText("/" + total_level);
            float v = Integer.parseInt(user_level) * 100f / Integer.parseInt(total_level);
            int i = (int) Math.max(1, v);
            zt_progressBar.setProgress(i);
        }

        String words = "";
        if (!TextUtils.isEmpty(itemsBean.getWords())) {
            words = URLDecoder.decode(itemsBean.getWords());
        }
        // Final copies let the click listener capture the decoded words and zhuti text as they
        // were when the slot was bound.
        final String finalWords = words;
        final String finalText = text;
        zt_fLayout.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View view) {
                //主题的id就是主题
                String zhuti = finalText;
                // The decoded zhuti text forms the lock scene key, so "X" gives "fhk_zhuti_X". The
                // same text is sent as the "lingpai" extra, together with the decoded words and
                // "mtype_zt".
                String lockScene = "fhk_zhuti_" + zhuti;
                String locktype = itemsBean.getLocktype();
                LockPointBean lockPointBean =
                        LockUtil.checkUnLockStatus(mActivity, lockScene, locktype);
                final String words = finalWords;
                final Runnable intoRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Intent lingpaiDetailIntent = new Intent(mActivity, LingPaiDetailActivity.class);
                        lingpaiDetailIntent.putExtra("lingpai", zhuti);
                        lingpaiDetailIntent.putExtra("words", words);
                        lingpaiDetailIntent.putExtra("mtype", "mtype_zt");
                        startActivity(lingpaiDetailIntent);
                    }
                };
                // The detail activity starts only if LockUtil.unLockScene calls success for the
                // status returned by checkUnLockStatus; otherwise the tap opens nothing.
                LockUtil.unLockScene(mActivity, lockPointBean, new ISuccess() {
                    @Override
                    public void success() {
                        intoRunnable.run();
                    }
                });
            }
        });
    }

    private void setDzFhlData(List<FhlWordListBean.ItemsBean> items) {
        // With no items the whole row becomes GONE. Items past the fifth are ignored.
        if (items == null || items.size() <= 0) {
            mLinearJdfhl.setVisibility(View.GONE);
            return;
        }
        mLinearJdfhl.setVisibility(View.VISIBLE);
        // Listeners from the previous load are cleared before the used slots are rebound, so a
        // slot left unused keeps no stale click action.
        mTextJdfhl1.setOnClickListener(null);
        mTextJdfhl2.setOnClickListener(null);
        mTextJdfhl3.setOnClickListener(null);
        mTextJdfhl4.setOnClickListener(null);
        mTextJdfhl5.setOnClickListener(null);
        // Visibility depends on the item count. With 1 or 2 items the unused slots and both
        // dividers are INVISIBLE, keeping the spacing. With 3 items slots 4 and 5 and both
        // dividers are GONE. With 4 only slot 5 and fenge4 are GONE. With 5 or more everything is
        // visible.
        if (items.size() == 1) {
            mTextJdfhl1.setVisibility(View.VISIBLE);
            mTextJdfhl2.setVisibility(View.INVISIBLE);
            mTextJdfhl3.setVisibility(View.INVISIBLE);
            mTextJdfhl4.setVisibility(View.INVISIBLE);
            mTextJdfhl5.setVisibility(View.INVISIBLE);
            mViewJdfhlFenGe3.setVisibility(View.INVISIBLE);
            mViewJdfhlFenGe4.setVisibility(View.INVISIBLE);
            setFhlWordData(mTextJdfhl1, items.get(0));
        } else if (items.size() == 2) {
            mTextJdfhl1.setVisibility(View.VISIBLE);
            mTextJdfhl2.setVisibility(View.VISIBLE);
            mTextJdfhl3.setVisibility(View.INVISIBLE);
            mTextJdfhl4.setVisibility(View.INVISIBLE);
            mTextJdfhl5.setVisibility(View.INVISIBLE);
            mViewJdfhlFenGe3.setVisibility(View.INVISIBLE);
            mViewJdfhlFenGe4.setVisibility(View.INVISIBLE);
            setFhlWordData(mTextJdfhl1, items.get(0));
            setFhlWordData(mTextJdfhl2, items.get(1));
        } else if (items.size() == 3) {
            mTextJdfhl1.setVisibility(View.VISIBLE);
            mTextJdfhl2.setVisibility(View.VISIBLE);
            mTextJdfhl3.setVisibility(View.VISIBLE);
            mTextJdfhl4.setVisibility(View.GONE);
            mTextJdfhl5.setVisibility(View.GONE);
            mViewJdfhlFenGe3.setVisibility(View.GONE);
            mViewJdfhlFenGe4.setVisibility(View.GONE);
            setFhlWordData(mTextJdfhl1, items.get(0));
            setFhlWordData(mTextJdfhl2, items.get(1));
            setFhlWordData(mTextJdfhl3, items.get(2));
        } else if (items.size() == 4) {
            mTextJdfhl1.setVisibility(View.VISIBLE);
            mTextJdfhl2.setVisibility(View.VISIBLE);
            mTextJdfhl3.setVisibility(View.VISIBLE);
            mTextJdfhl4.setVisibility(View.VISIBLE);
            mTextJdfhl5.setVisibility(View.GONE);
            mViewJdfhlFenGe3.setVisibility(View.VISIBLE);
            mViewJdfhlFenGe4.setVisibility(View.GONE);
            setFhlWordData(mTextJdfhl1, items.get(0));
            setFhlWordData(mTextJdfhl2, items.get(1));
            setFhlWordData(mTextJdfhl3, items.get(2));
            setFhlWordData(mTextJdfhl4, items.get(3));
        } else {
            mTextJdfhl1.setVisibility(View.VISIBLE);
            mTextJdfhl2.setVisibility(View.VISIBLE);
            mTextJdfhl3.setVisibility(View.VISIBLE);
            mTextJdfhl4.setVisibility(View.VISIBLE);
            mTextJdfhl5.setVisibility(View.VISIBLE);
            mViewJdfhlFenGe3.setVisibility(View.VISIBLE);
            mViewJdfhlFenGe4.setVisibility(View.VISIBLE);
            setFhlWordData(mTextJdfhl1, items.get(0));
            setFhlWordData(mTextJdfhl2, items.get(1));
            setFhlWordData(mTextJdfhl3, items.get(2));
            setFhlWordData(mTextJdfhl4, items.get(3));
            setFhlWordData(mTextJdfhl5, items.get(4));
        }

    }

    /**
     * Shows the decoded word and binds a click that checks the lock scene "fhk_danzi_" + word
     * before opening the detail page in "mtype_dz" mode.
     */
    private void setFhlWordData(TextView textView, final FhlWordListBean.ItemsBean itemsBean) {
        // A null view or item returns before anything is set, so the slot keeps its previous text
        // and listener.
        if (textView == null || itemsBean == null) {
            return;
        }
        String text = "";
        if (!TextUtils.isEmpty(itemsBean.getWord())) {
            text = URLDecoder.decode(itemsBean.getWord());
        }
        textView.setText(text);
        final String word = text;
        textView.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View view) {
                // The key is built from the decoded word, so an empty word gives just
                // "fhk_danzi_". locktype comes straight from the item.
                String lockScene = "fhk_danzi_" + word;
                String locktype = itemsBean.getLocktype();
                LockPointBean lockPointBean =
                        LockUtil.checkUnLockStatus(mActivity, lockScene, locktype);

                final Runnable intoRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Intent lingpaiDetailIntent = new Intent(mActivity, LingPaiDetailActivity.class);
                        lingpaiDetailIntent.putExtra("lingpai", word);
                        lingpaiDetailIntent.putExtra("mtype", "mtype_dz");
                        startActivity(lingpaiDetailIntent);
                    }
                };
                // As with the zhuti slots, the detail page opens only when unLockScene calls
                // success.
                LockUtil.unLockScene(mActivity, lockPointBean, new ISuccess() {
                    @Override
                    public void success() {
                        intoRunnable.run();
                    }
                });
            }
        });
    }


    /**
     * 获取首页名句数据
     */
    private void getJdmjData() {
        // Called only from initView and the refresh icon. A tap while a load is pending is dropped
        // by this guard.
        if (mBooleanIsGetJdmjData) {
            return;
        }
        mBooleanIsGetJdmjData = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "queryFhlMingJuIndex");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://api.example//miniapp/fhl/fhl.ashx", params, "",
                new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        mBooleanIsGetJdmjData = false;

                        IndexJdmjBean indexJdmjBean = mGson.fromJson(result, IndexJdmjBean.class);
                        if (indexJdmjBean.getStatus() == 0) {
                            List<IndexJdmjBean.ItemsBean> items = indexJdmjBean.getItems();
                            // An empty list hides the frame and leaves its old rows untouched.
                            if (items == null || items.size() <= 0) {
                                mFrameJdmj.setVisibility(View.GONE);
                                return;
                            }
                            mFrameJdmj.setVisibility(View.VISIBLE);
                            // Rows are reused: every existing row is hidden, then one row is shown
                            // per item, and a new row is inflated only when items outnumber rows.
                            // With 5 rows and 3 items, rows 0-2 show and rows 3-4 stay GONE. With
                            // 2 rows and 4 items, two rows are inflated and appended.
                            int childCount = mLinearJdmj.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                mLinearJdmj.getChildAt(i).setVisibility(View.GONE);
                            }
                            for (int i = 0; i < items.size(); i++) {
                                View childAt;
                                if (i < childCount) {
                                    childAt = mLinearJdmj.getChildAt(i);
                                } else {
                                    //创建新的
                                    childAt = View.inflate(mActivity, R.layout.item_index_jdmj, null);
                                    // New rows are appended at the end, so item i always binds to
                                    // child i, and the next load finds them in the same order.
                                    mLinearJdmj.addView(childAt, ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                }
                                childAt.setVisibility(View.VISIBLE);
                                // Declared final so each row's click listener captures its own
                                // item.
                                final IndexJdmjBean.ItemsBean mjItemsBean = items.get(i);
                                //单字
                                TextView tv_lingpai = (TextView) childAt.findViewById(R.id.tv_lingpai);
                                String word = mjItemsBean.getWord();
                                if (!TextUtils.isEmpty(word)) {
                                    String words2 = URLDecoder.decode(word);
                                    // A word of more than one char uses 16dp, and a single char
                                    // uses 21dp. The chars are stacked one per line with no
                                    // trailing newline, so "AB" becomes "A\nB".
                                    if (words2.length() > 1) {
                                        tv_lingpai.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                                    } else {
                                        tv_lingpai.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
                                    }
                                    String words = "";
                                    for (int j = 0; j < words2.length(); j++) {
                                        char item = words2.charAt(j);
                                        if (j == words2.length() - 1) {
                                            words += item;
                                        } else {
                                            words += item + "\n";
                                        }
                                    }
                                    tv_lingpai.setText(words);
                                } else {
                                    tv_lingpai.setText("");
                                }
                                //内容
                                TextView tv_mj_content = (TextView) childAt.findViewById(R.id.tv_mj_content);
                                String timian = mjItemsBean.getTimian();
                                tv_mj_content.setText(URLDecoder.decode(timian));
                                //题目
                                TextView tv_mj_title = (TextView) childAt.findViewById(R.id.tv_mj_title);
                                // The attribution line is "—— " followed by the author, then the
                                // title in 《》, each added only when present. With neither it stays
                                // "—— ".
                                String title = "—— ";
                                if (!TextUtils.isEmpty(mjItemsBean.getAuthor())) {
                                    title += URLDecoder.decode(mjItemsBean.getAuthor());
                                }
                                if (!TextUtils.isEmpty(mjItemsBean.getTitle())) {
                                    title += "《" + URLDecoder.decode(mjItemsBean.getTitle()) + "》";
                                }
                                tv_mj_title.setText(title);
                                //分割线
                                View bottonline = childAt.findViewById(R.id.view_bottom_line);
                                // The last row hides its bottom divider. The divider is set again
                                // on every load, so a row that was last before gets its divider
                                // back when more items follow.
                                if (i == items.size() - 1) {
                                    bottonline.setVisibility(View.GONE);
                                } else {
                                    bottonline.setVisibility(View.VISIBLE);
                                }
                                // Each shown row gets a new listener for its current item,
                                // replacing the one from the previous load. It opens
                                // GSDetailActivity with only the "gsid" extra.
                                childAt.setOnClickListener(new CustClickListener() {
                                    @Override
                                    protected void onViewClick(View v) {
                                        //跳转详细信息
                                        Intent shiDetailIntent = new Intent(mActivity, GSDetailActivity.class);
                                        shiDetailIntent.putExtra("gsid", mjItemsBean.getGsid());
                                        startActivity(shiDetailIntent);
                                    }
                                });
                            }
                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // Only this loader shows a toast on network failure; the other loaders
                        // just clear their guard.
                        ToastUtils.showShortToast("请检查当前网络");
                        mBooleanIsGetJdmjData = false;

                    }
                });
    }

}
