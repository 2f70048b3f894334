/*
 * Shows the user's word list from the server in a RecyclerView and lets them pick words to reset
 * through a selection mode. onResume calls getListData, which posts a queryUserLevelList form
 * request and refills the list shared with the adapter. A click on mRelativeChongZhi turns on
 * selection mode by setting showSelect on every item. The confirm float then hands the chosen
 * words to startChongZhi, which posts resetUserLevel and reloads the list. Selection mode has no
 * field of its own: it is read from the first item's showSelect flag, and mBooleanIsGetListData
 * doubles as a busy guard for the mode buttons.
 */
package com.lz.localgamefhl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.adapter.FhlWordListAdapter;
import com.lz.localgamefhl.bean.ClickBean;
import com.lz.localgamefhl.bean.FhlWordListBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.IOnBtnClick;
import com.lz.localgamefhl.utils.ClickUtil;
import com.lz.localgamefhl.utils.FloatShowUtil;
import com.lz.localgamefhl.utils.HTTPUtils.HttpUtil;
import com.lz.localgamefhl.utils.JsonUtil;
import com.lz.localgamefhl.utils.LayoutParamsUtil;
import com.lz.localgamefhl.utils.RequestFailStausUtil;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamefhl.utils.TiLiUtil;
import com.lz.localgamefhl.utils.ToastUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Uses mAntiShake and mGson, which BaseActivity supplies; this class does not declare them.
 */
public class SelectFhlWordActivity extends BaseActivity {

    /**
     * This same list instance is given to the adapter, so it is only changed in place (clear,
     * addAll, per-item flags) and then followed by notifyDataSetChanged; assigning a new list
     * would leave the adapter on the old one.
     */
    private List<FhlWordListBean.ItemsBean> mListData;
    private FhlWordListAdapter mAdaper;
    /**
     * Container for FloatShowUtil overlays; the public getter below gives other code access to it.
     */
    private FrameLayout mFrameFloat;

    public FrameLayout getmFrameFloat() {
        return mFrameFloat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_fhl_word);

        initView();
    }

    /**
     * Must run after setContentView, because every findViewById here depends on that layout.
     */
    private void initView() {
        ScreenUtils.hideSystemUI(this);

        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);

        // With a translucent status bar, content starts under the bar, so the title frame gets a
        // top margin equal to the status bar height.
        FrameLayout frameTitle = findViewById(R.id.fl_title);
        LayoutParamsUtil.setLinearLayoutParams(frameTitle, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
                new int[]{0, StatusBarUtils.getStatusBarHeight(this), 0, 0});

        mFrameFloat = findViewById(R.id.fl_float);
        ImageView mImageBack = findViewById(R.id.iv_back);
        mImageBack.setOnClickListener(mClickListener);
        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mListData = new ArrayList<>();
        mAdaper = new FhlWordListAdapter(this, R.layout.item_fhl_word, mListData);
        mRecyclerView.setAdapter(mAdaper);
        // A bottom margin of zero means normal mode; selection mode changes it to 72dp while
        // mFrameChongZhiContent is shown.
        LayoutParamsUtil.setFrameLayoutParams(mRecyclerView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                new int[]{0, 0, 0, 0});
        OverScrollDecoratorHelper.setUpOverScroll(mRecyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        // Normal mode is the starting state: the panel and the cancel button are hidden and
        // mRelativeChongZhi is visible.
        mFrameChongZhiContent = findViewById(R.id.fl_chongzhi_content);
        mImageSelectAllChongZhi = findViewById(R.id.iv_selectall_status);
        mImageSelectAllChongZhi.setOnClickListener(mClickListener);
        mTextStartChongZhi = findViewById(R.id.tv_start_chongzhi);
        mTextStartChongZhi.setOnClickListener(mClickListener);
        mFrameChongZhiContent.setVisibility(View.GONE);
        mRelativeChongZhi = findViewById(R.id.rl_chongzhi);
        mRelativeChongZhi.setOnClickListener(mClickListener);
        mRelativeChongZhi.setVisibility(View.VISIBLE);

        mImageChongZhiVipTag = findViewById(R.id.iv_chongzhi_vip_tag);

        mTextCancleChongZhi = findViewById(R.id.tv_cancle_chongzhi);
        mTextCancleChongZhi.setOnClickListener(mClickListener);
        mTextCancleChongZhi.setVisibility(View.GONE);
    }

    /**
     * Runs on first start and each time the screen returns, including after a purchase screen
     * closes.
     */
    @Override
    protected void onResume() {
        super.onResume();

        resumeListData();
        // When TiLiUtil.hasTili is false for tl_reset, the VIP tag is shown, and a click on
        // mRelativeChongZhi then goes to purchase instead of selection mode.
        if (TiLiUtil.hasTili(this, "tl_reset")) {
            mImageChongZhiVipTag.setVisibility(View.GONE);
        } else {
            mImageChongZhiVipTag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The reload is skipped in selection mode, because refilling the list would drop the user's
     * checkmarks and reset every showSelect flag.
     */
    private void resumeListData() {
        if (isShowChongZhiMode()) {
            return;
        }
        getListData();
    }

    /**
     * Guards against overlapping list fetches, and is also set briefly by the mode toggles in
     * onPageViewClick. While a fetch is in flight, those toggles do nothing.
     */
    private boolean mBooleanIsGetListData;

    private void getListData() {
        if (mBooleanIsGetListData) {
            return;
        }
        mBooleanIsGetListData = true;

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "queryUserLevelList");
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/fhl/fhl.ashx", params, "",
                new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // The flag is cleared before parsing, so an empty result or a Gson
                        // exception cannot leave later fetches blocked.
                        mBooleanIsGetListData = false;
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        FhlWordListBean fhlWordListBean = mGson.fromJson(result, FhlWordListBean.class);
                        int intStatus = fhlWordListBean.getStatus();
                        if (intStatus == 0) {
                            List<FhlWordListBean.ItemsBean> listData = fhlWordListBean.getItems();
                            // An empty or null item list keeps the current rows instead of
                            // clearing them.
                            if (listData != null && listData.size() > 0) {
                                mListData.clear();
                                mListData.addAll(listData);
                                mAdaper.notifyDataSetChanged();
                            }
                        } else {
                            // Status values other than 0 go to RequestFailStausUtil with the raw
                            // response.
                            RequestFailStausUtil.handlerRequestErrorStatus(SelectFhlWordActivity.this, result);
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // On network failure the flag is cleared here as well; otherwise
                        // getListData could never run again.
                        mBooleanIsGetListData = false;
                        ToastUtils.showShortToast("请检查当前网络！");
                    }
                });
    }

    /**
     * Whether every row is currently selected. It decides which way the select-all icon toggles
     * next, and checkSelectAll resyncs it.
     */
    private boolean mBooleanSelectAll;
    private RecyclerView mRecyclerView;
    private FrameLayout mFrameChongZhiContent;
    private TextView mTextCancleChongZhi, mTextStartChongZhi;
    private ImageView mImageSelectAllChongZhi;
    private RelativeLayout mRelativeChongZhi;
    private ImageView mImageChongZhiVipTag;

    /**
     * All clickable views pass through here via mClickListener, and the view id picks the branch.
     */
    private void onPageViewClick(View view) {
        // Clicks that mAntiShake.check reports as repeats are dropped before any branch runs.
        if (mAntiShake.check(view)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.rl_chongzhi) {
            // A visible VIP tag means no tl_reset allowance, so the click queues a runnable and
            // starts the czVip purchase flow instead of entering the mode.
            if (mImageChongZhiVipTag.getVisibility() == View.VISIBLE) {
                // After buying VIP, re-trigger this click to enter reset mode
                setmRunnableAfterBuyVip(new Runnable() {
                    @Override
                    public void run() {
                        mImageChongZhiVipTag.setVisibility(View.GONE);
                        mRelativeChongZhi.performClick();
                    }
                });
                ClickBean clickBean = new ClickBean();
                clickBean.setMethod("czVip");
                ClickUtil.click(SelectFhlWordActivity.this, clickBean);
                return;
            }
            // Selection mode opens only with a non-empty list, when not already in the mode and
            // not during a fetch.
            if (mListData == null || mListData.size() <= 0) {
                return;
            }
            if (mAdaper == null) {
                return;
            }
            if (isShowChongZhiMode()) {
                return;
            }
            if (mBooleanIsGetListData) {
                return;
            }
            // Set and cleared within this same click, so the mode switch cannot interleave with a
            // list fetch that starts in between.
            mBooleanIsGetListData = true;
            mRelativeChongZhi.setVisibility(View.GONE);
            mTextCancleChongZhi.setVisibility(View.VISIBLE);
            mBooleanSelectAll = false;
            mImageSelectAllChongZhi.setImageResource(R.mipmap.li_select_off);
            mFrameChongZhiContent.setVisibility(View.VISIBLE);
            // The 72dp bottom margin stays only while mFrameChongZhiContent is visible; the cancel
            // and startChongZhi paths set it back to 0.
            LayoutParamsUtil.setFrameLayoutParams(mRecyclerView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                    new int[]{0, 0, 0, ScreenUtils.dp2px(this, 72)});
            // Setting showSelect on all items is what isShowChongZhiMode reads, so after this loop
            // the screen counts as being in selection mode.
            for (FhlWordListBean.ItemsBean itemsBean : mListData) {
                itemsBean.setShowSelect(true);
                itemsBean.setSelect(false);
            }
            mAdaper.notifyDataSetChanged();
            mBooleanIsGetListData = false;
        } else if (id == R.id.tv_cancle_chongzhi) {
            if (mBooleanIsGetListData) {
                return;
            }
            mBooleanIsGetListData = true;
            mRelativeChongZhi.setVisibility(View.VISIBLE);
            mTextCancleChongZhi.setVisibility(View.GONE);
            mBooleanSelectAll = false;
            mImageSelectAllChongZhi.setImageResource(R.mipmap.li_select_off);
            mFrameChongZhiContent.setVisibility(View.GONE);
            LayoutParamsUtil.setFrameLayoutParams(mRecyclerView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                    new int[]{0, 0, 0, 0});
            for (FhlWordListBean.ItemsBean itemsBean : mListData) {
                itemsBean.setShowSelect(false);
                itemsBean.setSelect(false);
            }
            mAdaper.notifyDataSetChanged();
            mBooleanIsGetListData = false;
        } else if (id == R.id.iv_selectall_status) {
            if (!isShowChongZhiMode()) {
                return;
            }
            if (mBooleanIsGetListData) {
                return;
            }
            mBooleanIsGetListData = true;
            for (FhlWordListBean.ItemsBean itemsBean : mListData) {
                itemsBean.setShowSelect(true);
                if (mBooleanSelectAll) {
                    itemsBean.setSelect(false);
                } else {
                    itemsBean.setSelect(true);
                }
            }
            if (mBooleanSelectAll) {
                mImageSelectAllChongZhi.setImageResource(R.mipmap.li_select_off);
            } else {
                mImageSelectAllChongZhi.setImageResource(R.mipmap.li_select_on);
            }
            mBooleanSelectAll = !mBooleanSelectAll;
            mAdaper.notifyDataSetChanged();
            mBooleanIsGetListData = false;
        } else if (id == R.id.tv_start_chongzhi) {
            // Blocks a new confirm while a resetUserLevel request is still pending.
            if (mBooleanIsChongZhi) {
                // 正在重置飞花令
                return;
            }
            if (mListData == null || mListData.size() <= 0) {
                return;
            }

            // For example, three selected items with words A, B and C give selectWord "A、B、C、".
            // Each word is URL-decoded before joining, and selected items with an empty word add
            // to selectCount but not to the text.
            String selectWord = "";
            int selectCount = 0;
            for (FhlWordListBean.ItemsBean itemsBean : mListData) {
                if (itemsBean.isSelect()) {
                    selectCount++;
                    String word = itemsBean.getWord();
                    if (TextUtils.isEmpty(word)) {
                        continue;
                    }
                    selectWord += URLDecoder.decode(word) + "、";
                }
            }
            // Empty text covers both no selection and a selection made only of empty words.
            if (TextUtils.isEmpty(selectWord)) {
                ToastUtils.showShortToast("请选择需要重置的飞花令!");
                return;
            }

            // Removes the trailing separator; this is safe because the check above guarantees at
            // least one word plus its separator.
            final String showWord = selectWord.substring(0, selectWord.length() - 1);
            // Compares the count of selected items with the list size. Two selected out of five
            // gives false, and all five gives true, even when some of them have empty words.
            boolean booleanAllSelect = selectCount != mListData.size() ? false : true;
            FloatShowUtil.showConfirmChongZhiFloat(this, mFrameFloat, showWord, booleanAllSelect, new IOnBtnClick() {
                @Override
                public void onClick(Object... datas) {
                    // Only the first callback value, cast to String, is sent to startChongZhi.
                    if (datas == null || datas.length <= 0) {
                        return;
                    }
                    String sendChongZhiWord = (String) datas[0];
                    startChongZhi(sendChongZhiWord);
                }
            });
        }
    }

    /**
     * True while a resetUserLevel request is pending; both network callbacks set it back to false.
     */
    private boolean mBooleanIsChongZhi;

    /**
     * Leaves reset mode on screen before any check, so an empty word or a duplicate call still
     * closes the panel. Item flags are cleared here as well.
     */
    private void startChongZhi(String chongZhiWord) {
        mRelativeChongZhi.setVisibility(View.VISIBLE);
        mTextCancleChongZhi.setVisibility(View.GONE);
        mBooleanSelectAll = false;
        mImageSelectAllChongZhi.setImageResource(R.mipmap.li_select_off);
        mFrameChongZhiContent.setVisibility(View.GONE);
        LayoutParamsUtil.setFrameLayoutParams(mRecyclerView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                new int[]{0, 0, 0, 0});
        for (FhlWordListBean.ItemsBean itemsBean : mListData) {
            itemsBean.setShowSelect(false);
            itemsBean.setSelect(false);
        }
        mAdaper.notifyDataSetChanged();
        // An empty word ends here after the panel has already been closed.
        if (TextUtils.isEmpty(chongZhiWord)) {
            return;
        }
        if (mBooleanIsChongZhi) {
            return;
        }
        mBooleanIsChongZhi = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "resetUserLevel");
        params.put("words", chongZhiWord);
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/fhl/fhl.ashx", params, "",
                new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // Cleared before the JSONObject parse, so malformed JSON does not block
                        // later resets.
                        mBooleanIsChongZhi = false;
                        JSONObject object = new JSONObject(result);
                        // A missing status field reads as -1 and goes to the error handler.
                        int status = JsonUtil.getIntInJson(object, "status", -1);
                        if (status == 0) {
                            ToastUtils.showShortToast("重置成功!");
                            // After a successful reset, tl_reset is reduced, the VIP tag is
                            // updated from what remains, and the list is fetched again.
                            TiLiUtil.cutTili(SelectFhlWordActivity.this, "tl_reset");
                            if (TiLiUtil.hasTili(SelectFhlWordActivity.this, "tl_reset")) {
                                mImageChongZhiVipTag.setVisibility(View.GONE);
                            } else {
                                mImageChongZhiVipTag.setVisibility(View.VISIBLE);
                            }
                            getListData();
                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus(SelectFhlWordActivity.this, result);
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        mBooleanIsChongZhi = false;
                        ToastUtils.showShortToast("请检查当前网络!");
                    }
                });
    }

    /**
     * Every click goes through this CustClickListener to onPageViewClick.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    /**
     * Re-derives mBooleanSelectAll and the icon from the item flags, so a later select-all tap
     * toggles the right way. Outside selection mode it does nothing.
     */
    public void checkSelectAll() {
        if (!isShowChongZhiMode()) {
            return;
        }
        // Stops at the first unselected item; with three items and the second one unchecked, the
        // result is false.
        boolean booleanSelcetAll = true;
        for (FhlWordListBean.ItemsBean itemsBean : mListData) {
            if (!itemsBean.isSelect()) {
                booleanSelcetAll = false;
                break;
            }
        }
        mBooleanSelectAll = booleanSelcetAll;
        if (booleanSelcetAll) {
            mImageSelectAllChongZhi.setImageResource(R.mipmap.li_select_on);
        } else {
            mImageSelectAllChongZhi.setImageResource(R.mipmap.li_select_off);
        }
    }

    /**
     * Selection mode is read from the first item only; this works because every toggle loop sets
     * showSelect on all items together. An empty or null list counts as normal mode.
     */
    private boolean isShowChongZhiMode() {
        if (mListData == null || mListData.size() <= 0) {
            return false;
        }
        FhlWordListBean.ItemsBean itemsBean = mListData.get(0);
        return itemsBean.isShowSelect();
    }

    /**
     * Holds one pending action, set before the czVip purchase flow starts, and run once when a
     * successful purchase result arrives.
     */
    private Runnable mRunnableAfterBuyVip;

    public void setmRunnableAfterBuyVip(Runnable mRunnableAfterBuyVip) {
        this.mRunnableAfterBuyVip = mRunnableAfterBuyVip;
    }

    /**
     * Only request code 1 with RESULT_OK is handled, and only when the paysuccess extra is true.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent is ignored even for request code 1, so the pending runnable stays set.
        if (data == null) {
            return;
        }
        if (1 == requestCode) {
            switch (resultCode) {
                case RESULT_OK: {
                    boolean paysuccess = data.getBooleanExtra("paysuccess", false);
                    if (paysuccess) {
                        if (mRunnableAfterBuyVip != null) {
                            mRunnableAfterBuyVip.run();
                            // Cleared after running, so a second result cannot repeat the click.
                            // The runnable hides the tag and performs a click on
                            // mRelativeChongZhi, which now passes the VIP check and enters
                            // selection mode.
                            mRunnableAfterBuyVip = null;
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    }
}
