/*
 * Builds a word-card picker: it lays out cards four to a row, lets the user choose one card and
 * one of two difficulty modes, and reports the choices through IOnSelectWord. initView inflates
 * the layout once, wires the two mode buttons and sets mode 0 as the default. setData then reuses
 * or inflates card views, positions them with margins and checks each card's lock state through
 * LockUtil. Tapping a locked card starts the unlock flow and, on success, rebuilds the cards and
 * replays the tap. Tapping an unlocked card moves the single highlight tracked in mViewSelectCard,
 * and the start button sends the current mode to startTz.
 */
package com.lz.localgamefhl.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.LingPaiBean;
import com.lz.localgamefhl.bean.LockPointBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.ISuccess;
import com.lz.localgamefhl.utils.LockUtil;
import com.lz.localgamefhl.utils.ScreenUtils;

import java.net.URLDecoder;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class FhpkSelectWordView extends FitSizeFrameLayout {
    private Context mContext;
    private ImageView mImageEasy;
    private TextView mTextEasy;
    private ImageView mImageGaoShou;
    private TextView mTextGaoShou;

    /**
     * Card that currently shows the selected background; null until the first unlocked card is
     * tapped.
     */
    private View mViewSelectCard;
    private TextView mTextLingPai;
    private ImageView mImageStartTz;
    /**
     * Holds 0 or 1 as passed to selectMode, and is read when the start button is tapped.
     */
    private int mIntMode;
    private FrameLayout mFrameLingPaiContainer;

    public FhpkSelectWordView(Context context) {
        this(context, null, 0);
    }

    public FhpkSelectWordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FhpkSelectWordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);

    }


    private void initView(Context context) {
        mContext = context;
        setClipChildren(false);
        View vContent = View.inflate(context, R.layout.view_fhpk_select_word, null);
        mTextLingPai = vContent.findViewById(R.id.tv_lingpai);
        mImageStartTz = vContent.findViewById(R.id.iv_start_tz);
        mImageEasy = vContent.findViewById(R.id.iv_mode_easy);
        mImageGaoShou = vContent.findViewById(R.id.iv_mode_gaoshou);
        mTextEasy = vContent.findViewById(R.id.tv_mode_easy);
        mTextGaoShou = vContent.findViewById(R.id.tv_mode_gaoshou);
        View viewEasy = vContent.findViewById(R.id.ll_mode_easy);
        viewEasy.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                selectMode(0);
            }
        });
        View viewGaoShou = vContent.findViewById(R.id.ll_mode_gaoshou);
        viewGaoShou.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                selectMode(1);
            }
        });
        // Easy mode is applied before any tap, so startTz reports 0 unless the user picks the
        // other option.
        selectMode(0);
        mFrameLingPaiContainer = vContent.findViewById(R.id.fl_lingpai_container);

        ScrollView mScrollview = vContent.findViewById(R.id.scrollview);
        OverScrollDecoratorHelper.setUpOverScroll(mScrollview);

        addView(vContent, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Only 0 gets the first option's styling; any other value styles the second option but is
     * still stored as given.
     */
    private void selectMode(int intMode) {
        mIntMode = intMode;
        if (intMode == 0) {
            mImageEasy.setImageResource(R.mipmap.fhtz_img_selected1);
            mImageGaoShou.setImageResource(R.mipmap.fhtz_img_selectoff);

            mTextEasy.setTextColor(Color.parseColor("#a51210"));
            mTextGaoShou.setTextColor(Color.parseColor("#c69279"));
        } else {
            mImageEasy.setImageResource(R.mipmap.fhtz_img_selectoff);
            mImageGaoShou.setImageResource(R.mipmap.fhtz_img_selected1);
            mTextEasy.setTextColor(Color.parseColor("#c69279"));
            mTextGaoShou.setTextColor(Color.parseColor("#a51210"));
        }
    }

    public void setData(final List<LingPaiBean.WordItemsBean> wordItemsBeans,
                        final IOnSelectWord iOnSelectWord) {
        // All old cards are hidden first so that a shorter list leaves no stale cards visible; the
        // views stay in the container for reuse.
        for (int i = 0; i < mFrameLingPaiContainer.getChildCount(); i++) {
            mFrameLingPaiContainer.getChildAt(i).setVisibility(View.GONE);
        }

        // A null or empty list returns here, so the start button keeps whatever listener an
        // earlier call set.
        if (wordItemsBeans == null || wordItemsBeans.size() <= 0) return;

        int mScreenWidth = ScreenUtils.getScreenWidth(mContext);
        int margin_h = ScreenUtils.getFitScreenSizeDp2Px(mContext, 7);
        int margin_v = ScreenUtils.getFitScreenSizeDp2Px(mContext, 5);
        int item_width = ScreenUtils.getFitScreenSizeDp2Px(mContext, 80);
        int item_height = ScreenUtils.getFitScreenSizeDp2Px(mContext, 113);

        // Four cards per row, centered horizontally
        int start_x = (int) ((mScreenWidth - margin_h * 3 - item_width * 4) * 0.5f);

        // For example, with a 1080 px screen, margin_h 21 and item_width 240, start_x is (1080 -
        // 63 - 960) * 0.5 = 28.5, which is truncated to 28.
        for (int i = 0; i < wordItemsBeans.size(); i++) {
            final View itemView;
            // Child i is reused when it exists and a new card is inflated otherwise, so the
            // container holds as many children as the longest list ever passed in.
            if (i < mFrameLingPaiContainer.getChildCount()) {
                itemView = mFrameLingPaiContainer.getChildAt(i);
            } else {
                itemView = View.inflate(mContext, R.layout.view_fhpk_lingpai_item, null);
                mFrameLingPaiContainer.addView(itemView);
            }
            itemView.setVisibility(View.VISIBLE);

            // Position is column i % 4 and row i / 4; for example, i = 5 gives column 1, row 1, so
            // leftMargin is start_x + item_width + margin_h and topMargin is item_height +
            // margin_v.
            int index_h = i % 4;
            int index_v = i / 4;
            LayoutParams layoutparams = (LayoutParams) itemView.getLayoutParams();
            layoutparams.leftMargin = start_x + index_h * (item_width + margin_h);
            layoutparams.topMargin = index_v * (item_height + margin_v);
            itemView.setLayoutParams(layoutparams);

            final LingPaiBean.WordItemsBean wordItemsBean = wordItemsBeans.get(i);
            // The stored word is URL-encoded; the decoded form is what gets displayed and what
            // builds the lock key.
            final String word = URLDecoder.decode(wordItemsBean.getWord());
            TextView textWord = itemView.findViewById(R.id.tv_lingpai);
            textWord.setText(word);

            // Each decoded word has its own lock key, combined with the item's lock type to look
            // up whether it is unlocked.
            String lockkey = "fhk_danzi_" + word;
            String lockType = wordItemsBean.getLocktype();
            final LockPointBean lockPointBean = LockUtil.checkUnLockStatus(mContext, lockkey, lockType);
            ImageView imageLock = itemView.findViewById(R.id.iv_lock_icon);
            if (!lockPointBean.isUnlock()) {
                imageLock.setVisibility(View.VISIBLE);

                textWord.setTextColor(Color.parseColor("#c9a695"));
            } else {
                imageLock.setVisibility(View.GONE);
                textWord.setTextColor(Color.parseColor("#191716"));
            }
            // Each card starts unhighlighted; the highlight is put back by the first-card click
            // below or by a later user tap.
            setSelect(itemView, false);

            View.OnClickListener clickListener = new CustClickListener() {
                @Override
                protected void onViewClick(View v) {

                    // mContext is cast to Activity here, so this view must be created with an
                    // Activity context for locked cards to work. On success, setData re-reads lock
                    // states and rebinds listeners on the same views, and performClick then runs
                    // the new listener, which now takes the unlocked branch and selects this card.
                    if (!lockPointBean.isUnlock()) {
                        lockPointBean.setFromWhere("tz_where_index");
                        LockUtil.unLockScene((Activity) mContext, lockPointBean, new ISuccess() {
                            @Override
                            public void success() {
                                setData(wordItemsBeans, iOnSelectWord);
                                itemView.performClick();
                            }
                        });
                        // Returning stops a locked card from ever being highlighted or reported
                        // through selectWord.
                        return;
                    }
                    // Clearing the previous card first keeps at most one highlighted card.
                    if (mViewSelectCard != null) {
                        setSelect(mViewSelectCard, false);
                    }
                    setSelect(itemView, true);
                    mViewSelectCard = itemView;
                    mTextLingPai.setText(word);
                    if (iOnSelectWord != null) {
                        iOnSelectWord.selectWord(wordItemsBean);
                    }
                }
            };
            itemView.setOnClickListener(clickListener);
            // Every setData call auto-taps the first card, which reports it through selectWord; if
            // that card is locked, this starts the unlock flow instead.
            if (i == 0) {
                itemView.performClick();
            }

        }

        // The listener is replaced on each call and reads mIntMode at tap time, so it reflects the
        // latest mode choice.
        mImageStartTz.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                if (iOnSelectWord != null) iOnSelectWord.startTz(mIntMode);
            }
        });
    }

    /**
     * Toggles the card's background image and check icon, which requires the item layout to
     * contain fl_item and iv_select_icon.
     */
    private void setSelect(View itemView, boolean isSelect) {
        FrameLayout frameBg = itemView.findViewById(R.id.fl_item);
        ImageView imageSelect = itemView.findViewById(R.id.iv_select_icon);
        if (isSelect) {
            frameBg.setBackgroundResource(R.mipmap.fhtz_img_bgon);
            imageSelect.setVisibility(VISIBLE);
        } else {
            frameBg.setBackgroundResource(R.mipmap.fhtz_img_bg);
            imageSelect.setVisibility(GONE);
        }
    }

    /**
     * selectWord fires for every tap on an unlocked card, including the automatic first-card tap;
     * startTz receives the stored mode value.
     */
    public interface IOnSelectWord {
        void selectWord(LingPaiBean.WordItemsBean wordItemsBean);

        void startTz(int intMode);
    }
}
