/*
 * Builds a level-complete panel that shows one GsBean's decoded title, era, author and body text,
 * lets the player collect or uncollect it, and offers buttons for the next level, going back and
 * opening the detail screen. The constructor inflates the layout and wires the fixed buttons once.
 * setData fills the text, checks the collected state on a ThreadPoolUtils worker and posts the
 * icon change back with runOnUiThread, then registers one-shot global layout listeners that set
 * paddings, margins and max heights once real sizes exist. The bean's hasCollection flag is the
 * state shared between the initial database check and the collect icon's click handler.
 */
package com.lz.localgamefhl.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.activity.GSDetailActivity;
import com.lz.localgamefhl.bean.GsBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.IOnBtnClick;
import com.lz.localgamefhl.utils.CollectionUtils;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.ThreadPoolUtils;
import com.lz.localgamefhl.utils.db.DbService;

import java.net.URLDecoder;
import java.util.regex.Pattern;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * 闪夺慧智通关页面
 */
public class ScxcPassLevelView extends FitSizeFrameLayout {

    /**
     * Kept for the back button, which casts it to Activity to finish it, and for starting the
     * detail screen.
     */
    private Context mContext;
    private ImageView mImageSc;
    /**
     * Receives next-level taps; while it is null the next-level button does nothing.
     */
    private IOnBtnClick iOnBtnClick;
    private TextView mTextGsTitle;
    private TextView mTextGsChaoDai;
    private TextView mTextGsAuthor;
    private TextView mTextGsContet;
    private FitSizeFrameLayout mFrameGsTitle;
    /**
     * Positioned in setData's layout pass relative to the left edge of the body text.
     */
    private FitSizeLinearLayout mLinearLearn;
    /**
     * Its max height is capped once, after the first layout of ll_content.
     */
    private FitSizeFrameLayout mFrameContent;
    private FrameLayout mFrameGsContent;
    private FrameLayout mFrameContentKK;

    public void setiOnBtnClick(IOnBtnClick iOnBtnClick) {
        this.iOnBtnClick = iOnBtnClick;
    }

    public ScxcPassLevelView(Context context) {
        this(context, null);
    }

    public ScxcPassLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScxcPassLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        setClipChildren(false);
        // Inflated without a parent and then added with MATCH_PARENT size; setClipChildren(false)
        // above lets children draw past this view's bounds.
        View view = View.inflate(context, R.layout.view_scxc_pass_level_float, null);
        mTextGsTitle = view.findViewById(R.id.tv_gs_title);
        // Overrides the layout's title size with 25 screen-fitted dp, given in pixels.
        mTextGsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getFitScreenSizeDp2Px(context, 25));

        mTextGsChaoDai = view.findViewById(R.id.tv_gs_chaidai);
        mTextGsAuthor = view.findViewById(R.id.tv_gs_author);
        mTextGsContet = view.findViewById(R.id.tv_gs_content);
        mFrameContentKK = view.findViewById(R.id.fl_content_kk);
        mLinearLearn = view.findViewById(R.id.ll_learn);

        mFrameGsTitle = view.findViewById(R.id.fl_gs_title);
        mImageSc = view.findViewById(R.id.iv_sc);
        mFrameGsContent = view.findViewById(R.id.fl_gs_content);

        ScrollView scrollView = view.findViewById(R.id.scrollview);

        OverScrollDecoratorHelper.setUpOverScroll(scrollView);

        view.findViewById(R.id.fl_next_level_btn).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                if (iOnBtnClick != null) {
                    iOnBtnClick.onClick();
                }
            }
        });

        // Requires the context to be an Activity, because it is cast in order to finish the
        // screen.
        view.findViewById(R.id.ll_back_index).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                ((Activity) mContext).finish();
            }
        });

        addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout llContent = view.findViewById(R.id.ll_content);
        mFrameContent = view.findViewById(R.id.fl_content);

        llContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed on its first call, so the cap comes only from the first
                // measured height; later size changes do not recompute it.
                llContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int height = llContent.getHeight();
                // Reserves 140 screen-fitted dp for the rest of the panel; for example, a 1000 px
                // container where 140 fitted dp is 280 px leaves 720 px for the content frame.
                height -= ScreenUtils.getFitScreenSizeDp2Px(context, 140);

                mFrameContent.setMaxHeight(ScreenUtils.getPxFromFitScreenSizePx(context, height));
            }
        });
    }

    /**
     * A null bean leaves the panel untouched. Each call registers new click and layout listeners
     * bound to the given bean, replacing the handlers set by an earlier call.
     */
    public void setData(final GsBean gsBean) {

        if (gsBean == null) {
            return;
        }
        String gsTitle = gsBean.getTitle();
        if (!TextUtils.isEmpty(gsTitle)) {
            // Percent-decoding of the stored text; the one-argument decode uses the platform
            // default charset.
            String title = URLDecoder.decode(gsTitle);

            // Keeps the text before the first '.', then the text before the first '·'; for example
            // "Title·Part.x" becomes "Title·Part" and then "Title".
            if (title.contains(".")) {
                title = title.substring(0, title.indexOf("."));
            }
            if (title.contains("·")) {
                title = title.split("·")[0];
            }
            mTextGsTitle.setText(title);
            mTextGsTitle.requestLayout();
        }

        String chaodai = gsBean.getChaodai();
        if (!TextUtils.isEmpty(chaodai)) {
            String decode = URLDecoder.decode(chaodai);
            // Puts each character on its own line so the era reads vertically; for example "ABC"
            // becomes "A\nB\nC", with no trailing newline.
            String str = "";
            for (int i = 0; i < decode.length(); i++) {
                str += decode.charAt(i);
                if (i != decode.length() - 1) {
                    str += "\n";
                }
            }
            mTextGsChaoDai.setText(str);
        }

        String u_author = gsBean.getAuthor();
        if (!TextUtils.isEmpty(u_author)) {
            // Same one-character-per-line stacking as the era, for a vertical author column.
            String decode = URLDecoder.decode(u_author);
            String str = "";
            for (int i = 0; i < decode.length(); i++) {
                str += decode.charAt(i);
                if (i != decode.length() - 1) {
                    str += "\n";
                }
            }
            mTextGsAuthor.setText(str);
        }

        String u_zhengwen = gsBean.getZhengwen();
        if (!TextUtils.isEmpty(u_zhengwen)) {
            u_zhengwen = URLDecoder.decode(u_zhengwen);
            String s = "";
            char[] chars = u_zhengwen.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                char aChar = chars[i];
                s += aChar;
                // Breaks the line after every punctuation character that matches \p{P}, except at
                // the very end; for example "ab,cd." becomes "ab,\ncd.".
                if (Pattern.matches("\\p{P}", "" + aChar)) {
                    if (i != chars.length - 1) {
                        s += "\n";
                    }
                }
            }
            mTextGsContet.setText(s);
        }
        // The database lookup runs off the UI thread, and only the flag and icon update are posted
        // back. The flag set here decides whether a later tap removes or adds the collection.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {

                if (gsBean == null) {
                    return;
                }
                final String id = gsBean.getGsid();
                final boolean hasGS = DbService.getInstance().hasCollectGS(getContext(), id);
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int icScId = 0;
                        if (hasGS) {
                            gsBean.setHasCollection(true);
                            icScId = R.mipmap.play_icon_sced;
                        } else {
                            gsBean.setHasCollection(false);
                            icScId = R.mipmap.play_icon_sc;
                        }
                        if (mImageSc != null) {
                            mImageSc.setImageResource(icScId);
                        }

                    }
                });
            }
        });

        // Toggles collection on a worker thread using the bean's flag: it removes the item when
        // the flag is set and adds it otherwise. The flag and icon change only when the
        // CollectionUtils call returns true, so a failed call leaves both as they were.
        mImageSc.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                //加入收藏
                ThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (gsBean == null) {
                            return;
                        }
                        if (gsBean.isHasCollection()) {
                            //删除收藏
                            boolean removeCollect = CollectionUtils.getInstance().removeCollect(getContext(), gsBean.getGsid());
                            if (removeCollect) {
                                gsBean.setHasCollection(false);
                            }
                            if (removeCollect && gsBean != null) {
                                ((Activity) getContext()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mImageSc.setImageResource(R.mipmap.play_icon_sc);
                                    }
                                });
                            }
                        } else {
                            //添加收藏
                            boolean addCollect = CollectionUtils.getInstance().addCollect(getContext(), gsBean);
                            if (addCollect) {
                                gsBean.setHasCollection(true);
                            }
                            if (addCollect && mImageSc != null) {
                                ((Activity) getContext()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mImageSc.setImageResource(R.mipmap.play_icon_sced);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        });

        // Opens the detail screen for this bean, passing its gsid as the "gsid" extra.
        mLinearLearn.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                if (gsBean != null && mContext != null) {
                    Intent intent = new Intent(mContext, GSDetailActivity.class);
                    intent.putExtra("gsid", gsBean.getGsid());
                    mContext.startActivity(intent);
                }
            }
        });
        final TextView reviewContent = mTextGsContet;
        reviewContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                reviewContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Default padding is 40 fitted dp on top and 20 at the bottom inside a 210 fitted
                // dp box. If content plus both paddings fits, the spare space is split evenly
                // instead; at 1 px per fitted dp, 100 px of content gives 160 ≤ 210, so top and
                // bottom are each (210 − 100) / 2 = 55.
                int contentHeight = reviewContent.getHeight();
                int maxHeight = 210;
                maxHeight = ScreenUtils.getFitScreenSizeDp2Px(mContext, maxHeight);
                int defPadding = 40;
                defPadding = ScreenUtils.getFitScreenSizeDp2Px(mContext, defPadding);
                int defBottomPadding = 20;
                defBottomPadding = ScreenUtils.getFitScreenSizeDp2Px(mContext, defBottomPadding);

                // 内容较短时上下等距居中
                if (contentHeight + defPadding + defBottomPadding <= maxHeight) {
                    defPadding = (int) (0.5f * (maxHeight - contentHeight));
                    defBottomPadding = defPadding;
                }

                mFrameGsContent.setPadding(0, defPadding, 0, defBottomPadding);

                // Aligns the learn button with the body text's left edge, which getLeft gives
                // relative to its parent. The value is shifted left by 14 plain dp (dp2px, not
                // fitted), and the button gets a 15 dp bottom margin.
                int left1 = reviewContent.getLeft();
                FrameLayout.LayoutParams fl_params = (FrameLayout.LayoutParams) mLinearLearn.getLayoutParams();
                int leftMargin = ScreenUtils.getPxFromFitScreenSizePx(mContext, left1);
                int defRedius = 14;
                defRedius = ScreenUtils.dp2px(mContext, defRedius);
                leftMargin = leftMargin - defRedius;
                fl_params.leftMargin = leftMargin;
                int bottom = ScreenUtils.dp2px(mContext, 15);
                fl_params.bottomMargin = bottom;
                mLinearLearn.setLayoutParams(fl_params);
            }
        });

        final View viewContent = mFrameContentKK;
        viewContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // The title frame's max height is the height of fl_content_kk minus 95 fitted dp,
                // measured once on the first layout.
                int contentHeight = viewContent.getHeight();
                int removeHeight = 95;
                removeHeight = ScreenUtils.getFitScreenSizeDp2Px(mContext, removeHeight);
                contentHeight = contentHeight - removeHeight;


                mFrameGsTitle.setMaxHeight(ScreenUtils.getPxFromFitScreenSizePx(mContext, contentHeight));
            }
        });
    }
}
