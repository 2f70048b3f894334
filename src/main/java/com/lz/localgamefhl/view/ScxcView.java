/*
 * Renders a poem as a swap puzzle. setData parses the decoded text into rows split at punctuation,
 * scrambles several character cells among their positions, lays out pooled cell views and
 * punctuation labels in the question container, and bounces them in before clicks are enabled. A
 * tap selects one scrambled cell, and a tap on a second one swaps the pair through translateView,
 * whose callback updates the GridData list and checks for completion. The click handler and the
 * hint button share mBooleanCanClick, mSelectedView and mSelectedIndex, so every path that
 * finishes a tap must restore the flag unless the level is solved. The hint path checks a
 * per-period use count kept in AccountManager, goes through TiLiUtil, then clicks cells on the
 * user's behalf.
 */
package com.lz.localgamefhl.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.devilist.advancedtextview.VerticalTextView;
import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.GsBean;
import com.lz.localgamefhl.bean.TiliBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.ISuccess;
import com.lz.localgamefhl.utils.AccountManager;
import com.lz.localgamefhl.utils.FloatShowManager;
import com.lz.localgamefhl.utils.LitteGameUtils.SoundPoolUtil;
import com.lz.localgamefhl.utils.RandomUtils;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.TiLiUtil;
import com.lz.localgamefhl.utils.ToastUtils;
import com.lz.localgamefhl.utils.UserAccountUtil;
import com.lz.lzadutis.utils.CalendarUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class ScxcView extends FitSizeFrameLayout {
    private Context mContext;
    private VerticalTextView mTextGsTitle;
    private TextView mTextGsChaoDai;
    private TextView mTextGsAuthor;
    //古诗文中的字
    private List<GridData> mListGridData = new ArrayList<>();

    private FrameLayout mFrameQuestionContainer;
    /**
     * Pool of inflated cell views kept across levels; setData takes from it by global word index
     * and inflates only when it runs short, so its size is the most cells any level has needed.
     */
    private List<View> mListAllGrids = new ArrayList<>();
    /**
     * Cells of the current level in reading order; index i holds the view built for word i, and
     * the bounce-in counter and the hint search walk this list.
     */
    private List<View> mListCurrentLevelGrids = new ArrayList<>();
    /**
     * Pool of punctuation labels, one per row, reused the same way as the cell pool.
     */
    private List<TextView> mListAllRecyclerBiaoDian = new ArrayList<>();

    /**
     * Cell highlighted as the first of a swap pair, or null; setData preselects the first
     * scrambled cell it builds.
     */
    private View mSelectedView;
    /**
     * Receives success once every scrambled cell shows its right character.
     */
    private ISuccess iSuccess;
    /**
     * Gate for all taps and hints: false while cells bounce in, while a swap animates and after
     * the puzzle is solved.
     */
    private boolean mBooleanCanClick = false;
    /**
     * Passed to TiLiUtil.getXcTsTiLiScene to pick the scene name the hint limits are looked up
     * under.
     */
    private String mStringMtype;
    /**
     * Tag of mSelectedView, the word index of the position it occupies, or -1 when nothing is
     * selected.
     */
    private int mSelectedIndex = -1;

    public void setmStringMtype(String mStringMtype) {
        this.mStringMtype = mStringMtype;
    }

    public ScxcView(Context context) {
        this(context, null);
    }

    public ScxcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScxcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout once, sizes the vertical title through ScreenUtils and wires the hint
     * button; child clipping is turned off so cells can draw outside their own bounds while they
     * animate.
     */
    private void initView(Context context) {
        mContext = context;
        setClipChildren(false);
        View view = View.inflate(mContext, R.layout.view_scxc, null);
        mTextGsTitle = view.findViewById(R.id.tv_gs_title);
        mTextGsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getFitScreenSizeDp2Px(mContext, 25));
        mTextGsChaoDai = view.findViewById(R.id.tv_gs_chaidai);
        mTextGsAuthor = view.findViewById(R.id.tv_gs_author);
        mFrameQuestionContainer = view.findViewById(R.id.fl_question_content);
        view.findViewById(R.id.tv_tishi).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View view) {
                clickTiShi();
            }
        });
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setiSuccess(ISuccess iSuccess) {
        this.iSuccess = iSuccess;
    }

    /**
     * Rebuilds the whole level from a bean; levelClear runs first, so a null bean leaves an empty
     * view with taps locked.
     */
    public void setData(GsBean gsBean) {
        levelClear();
        if (gsBean == null) {
            return;
        }
        String title = gsBean.getTitle();
        if (!TextUtils.isEmpty(title)) {
            // The title is URL-decoded, then cut before the first '.' and before the first '·', so
            // 'A·B' shows as 'A'.
            String s = URLDecoder.decode(title);
            if (s.contains(".")) {
                s = s.split("\\.")[0];
            }
            if (s.contains("·")) {
                s = s.split("·")[0];
            }
            mTextGsTitle.setText(s);
            mTextGsTitle.requestLayout();
        }
        String s1 = gsBean.getChaodai();
        if (!TextUtils.isEmpty(s1)) {
            s1 = URLDecoder.decode(s1);
            String s = "";
            // Puts one character per line for vertical display, so 'ABC' becomes 'A\nB\nC' with no
            // trailing newline.
            for (int i = 0; i < s1.length(); i++) {
                s += s1.charAt(i);
                if (i != s1.length() - 1) {
                    s += "\n";
                }
            }
            mTextGsChaoDai.setText(s);
        }
        String s2 = gsBean.getAuthor();
        if (!TextUtils.isEmpty(s2)) {
            s2 = URLDecoder.decode(s2);
            String s = "";
            for (int i = 0; i < s2.length(); i++) {
                s += s2.charAt(i);
                if (i != s2.length() - 1) {
                    s += "\n";
                }
            }
            mTextGsAuthor.setText(s);
        }

        String line = gsBean.getTimian();
        String s3 = URLDecoder.decode(line);

        //需要隐藏的字，记录Index
        List<Integer> mListIndex = new ArrayList<>();

        // Parsing splits the text at each punctuation mark: lineList gets each row, biaoditList
        // the mark that ended it, allWords every other character in order, and mListWordIndex the
        // word indices from 0 up. For 'AB,CD.' that gives rows AB and CD, marks ',' and '.', words
        // A B C D and a longest row of 2.
        List<String> lineList = new ArrayList<>();
        List<String> allWords = new ArrayList<>();
        List<String> biaoditList = new ArrayList<>();
        List<Integer> mListWordIndex = new ArrayList<>();
        char[] charArray = s3.toCharArray();
        String actualString = "";
        String sigleLine = "";
        int length_line = 0;
        int count = 0;
        for (int i = 0; i < charArray.length; i++) {
            char c = charArray[i];
            actualString += c;
            String pattern = "\\p{P}";
            // \p{P} matches one character of the Unicode punctuation category; two marks in a row
            // produce an empty row.
            boolean isPunc = Pattern.matches(pattern, c + "");
            if (isPunc) {
                biaoditList.add(c + "");
                lineList.add(sigleLine);
                length_line = Math.max(length_line, sigleLine.length());
                sigleLine = "";
            } else {
                sigleLine += c;
                mListWordIndex.add(count);
                allWords.add(c + "");
                count++;
            }
        }

        // Text with no closing mark still keeps its last row, which later gets an empty
        // punctuation label.
        if (!sigleLine.isEmpty()) {
            lineList.add(sigleLine);
            length_line = Math.max(length_line, sigleLine.length());
        }

        int wordMargin = ScreenUtils.getFitScreenSizeDp2Px(mContext, 0);
        Float wordSize = 0f;
        // 按最长一行的字数计算格子大小
        wordSize = 315f / length_line;

        // Cell side is 315 divided by the longest row's length before ScreenUtils scaling: a
        // longest row of 7 gives 45, so the widest row spans about the same width whatever its
        // length.
        int r_wordSize = ScreenUtils.getFitScreenSizeDp2Px(mContext, wordSize);


        // 随机选出要打乱的字
        Collections.shuffle(mListWordIndex);
        // The scramble count depends on the decoded length including punctuation: over 14
        // characters uses RandomUtils.getRandom(7, 9), otherwise getRandom(5, 7). The first
        // r_count shuffled word indices become the candidates, so the text must hold at least that
        // many words or get(i) throws.
        int length = s3.length();
        int r_count = 0;
        if (length > 14) {
            r_count = RandomUtils.getRandom(7, 9);
        } else {
            r_count = RandomUtils.getRandom(5, 7);
        }
        for (int i = 0; i < r_count; i++) {
            mListIndex.add(mListWordIndex.get(i));
        }
        List<Integer> r_mList = new ArrayList<>();
        // Each pass deals a fresh permutation: cell copyIndex[ii] shows the word at mListIndex[ii]
        // and expects its own word. Candidates that draw their own character are dropped, and the
        // pass repeats until at least 4 cells are wrong. Candidates [3, 8, 1] with copy [8, 1, 3]
        // put word 3 at cell 8, word 8 at cell 1 and word 1 at cell 3. Only equal pairs are
        // removed, so the shown and right characters kept form the same multiset and the puzzle
        // stays solvable.
        do {
            //这里要乱序，不能固定
            mListGridData.clear();
            r_mList.clear();
            List<Integer> copyIndex = new ArrayList<>();
            copyIndex.addAll(mListIndex);
            Collections.shuffle(copyIndex);
            for (int ii = 0; ii < copyIndex.size(); ii++) {
                Integer integer = copyIndex.get(ii); //随机取出来的index
                String rightS = allWords.get(integer);
                Integer integer1 = mListIndex.get(ii);
                String s = allWords.get(integer1);
                if (!rightS.equals(s)) {
                    GridData gridData = new GridData();
                    gridData.setFillString(s);
                    gridData.setIndex(integer);
                    gridData.setRightString(rightS);
                    mListGridData.add(gridData);
                    r_mList.add(integer);
                }
            }
        } while (mListGridData.size() < 4);

        // Left inset is 0.85 of the cell side scaled by 27/63; a 90 px cell gives 32 px after the
        // int cast.
        int left_margin_w = (int) ((r_wordSize * 0.85f) * 27 / 63);

        // count_global runs over words across all rows, so it matches the allWords index, the
        // GridData index and the tag set on each scrambled cell.
        int count_global = 0;
        for (int scx_index = 0; scx_index < lineList.size(); scx_index++) {
            String word = lineList.get(scx_index);
            for (int ii = 0; ii < word.length(); ii++) {
                View view1 = null;
                // Reuses the pooled view at this index when one exists; levelClear has already
                // detached it, so addView below does not find an existing parent.
                if (mListAllGrids.size() > count_global) {
                    view1 = mListAllGrids.get(count_global);
                } else {
                    view1 = View.inflate(mContext, R.layout.view_grid_scxc, null);
                    mListAllGrids.add(view1);
                }
                // 复位位移
                view1.setTranslationY(0);
                view1.setTranslationX(0);
                mListCurrentLevelGrids.add(view1);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(r_wordSize, r_wordSize);
                //有几个字，就平均分布
                int space = r_wordSize + wordMargin;
                // Cells sit one space apart after the inset and each row drops by one space, so
                // row r, column c lands at (inset + c*space, r*space).
                layoutParams.leftMargin = left_margin_w + space * ii;
                layoutParams.topMargin = scx_index * (space);
                mFrameQuestionContainer.addView(view1, layoutParams);
                TextView textView = view1.findViewById(R.id.tv_grid);
                // Text is 27/63 of the cell side with int division: a 90 px cell gives 38 px.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, r_wordSize * 27 / 63);
                ImageView imageView = view1.findViewById(R.id.iv_grid_bg);
                // Only cells that survived the scramble get a tag, a click handler and the on/off
                // background; every other cell is fixed, unclickable and shows its own word.
                if (r_mList.size() > 0 && r_mList.contains(count_global)) {
                    view1.setTag(count_global);
                    View finalView1 = view1;
                    view1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //点击后会交换位置
                            if (!mBooleanCanClick) {
                                return;
                            }
                            // Locks taps while this handler runs; each exit path below restores
                            // the flag except the solved case.
                            mBooleanCanClick = false;
                            // First tap of a pair: highlight the cell and remember its position.
                            if (mSelectedView == null) {
                                mSelectedView = finalView1;
                                mSelectedIndex = (int) mSelectedView.getTag();
                                ImageView imageView = (ImageView) mSelectedView.findViewById(R.id.iv_grid_bg);
                                imageView.setImageResource(R.mipmap.scxc_fontbg_on);
                                SoundPoolUtil.getInstance().playSelGrid(mContext);
                                mBooleanCanClick = true;
                                return;
                            }
                            // 如果点击的View与当前View相同，那么取消选中
                            if (mSelectedView == finalView1) {
                                ImageView imageView = (ImageView) (mSelectedView.findViewById(R.id.iv_grid_bg));
                                imageView.setImageResource(R.mipmap.scxc_fontbg_off);
                                mSelectedView = null;
                                mSelectedIndex = -1;
                                mBooleanCanClick = true;
                                SoundPoolUtil.getInstance().playSelGrid(mContext);
                                mBooleanCanClick = true;
                                return;
                            }
                            // A different second cell starts the swap animation; the data update
                            // runs in the callback once both views have traded layout params.
                            translateView(mSelectedView, finalView1, new ISuccess() {
                                @Override
                                public void success() {
                                    // Tags still hold the pre-swap positions here, so
                                    // index_selected is where the first cell came from and
                                    // index_finalView where the second came from.
                                    int index_selected = (int) mSelectedView.getTag();
                                    int index_finalView = (int) finalView1.getTag();
                                    String selected_text = ((TextView) (mSelectedView.findViewById(R.id.tv_grid))).getText().toString();
                                    String final_text = textView.getText().toString();
                                    View selectedView = null;
                                    View finalView = null;
                                    GridData selectedData = null;
                                    GridData finalData = null;
                                    // Finds the GridData for each view by position index; if
                                    // either is missing, the state is left unchanged and taps
                                    // reopen.
                                    for (GridData gridData : mListGridData) {
                                        int index = gridData.getIndex();
                                        if (index == mSelectedIndex) {
                                            //选中的view
                                            selectedView = mSelectedView;
                                            selectedData = gridData;
                                        }
                                        if (index == (int) finalView1.getTag()) {
                                            finalView = finalView1;
                                            finalData = gridData;
                                        }
                                    }
                                    if (selectedData == null || finalData == null || selectedView == null || finalView == null) {
                                        mBooleanCanClick = true;
                                        return;
                                    }
                                    // Copies the second cell's data before it is overwritten
                                    // below.
                                    GridData tag_of_finalView = new GridData();
                                    tag_of_finalView.setIndex(finalData.getIndex());
                                    tag_of_finalView.setFillString(finalData.getFillString());
                                    tag_of_finalView.setRightString(finalData.getRightString());
                                    // rightBefore records whether either moved cell now shows its
                                    // right character, and picks the sound played.
                                    boolean rightBefore = false;

                                    //当前view，对应的正确string , 与 selectedView 的文字一样，选中的正确
                                    if (final_text.equals(selectedData.getRightString())) {
                                        // The second cell now sits at the first cell's old
                                        // position, so it is right when its text matches that
                                        // position's right string; right cells turn normal and
                                        // stop taking taps.
                                        ImageView imageView = (ImageView) (finalView.findViewById(R.id.iv_grid_bg));
                                        imageView.setImageResource(R.mipmap.scxc_fontbg_normal);
                                        finalView.setOnClickListener(null);
                                        finalView.setClickable(false);
                                        rightBefore = true;
                                    }
                                    // Same test for the first cell at the second cell's old
                                    // position; a wrong first cell drops back to the off
                                    // background, while a wrong second cell keeps the one it had.
                                    if (selected_text.equals(finalData.getRightString())) {
                                        ImageView imageView = (ImageView) (selectedView.findViewById(R.id.iv_grid_bg));
                                        imageView.setImageResource(R.mipmap.scxc_fontbg_normal);
                                        selectedView.setOnClickListener(null);
                                        selectedView.setClickable(false);
                                        rightBefore = true;
                                    } else {
                                        ImageView imageView = (ImageView) (selectedView.findViewById(R.id.iv_grid_bg));
                                        imageView.setImageResource(R.mipmap.scxc_fontbg_off);
                                    }
                                    // Index and right string follow the position while the fill
                                    // string stays with the view, keeping each GridData paired
                                    // with the view that shows its fill string.
                                    finalData.setIndex(selectedData.getIndex());
                                    finalData.setRightString(selectedData.getRightString());

                                    selectedData.setIndex(tag_of_finalView.getIndex());
                                    selectedData.setRightString(tag_of_finalView.getRightString());

                                    // Tags are swapped to match the positions the views now
                                    // occupy.
                                    selectedView.setTag(index_finalView);
                                    finalView.setTag(index_selected);
                                    mSelectedView = null;
                                    mSelectedIndex = -1;

                                    if (rightBefore) {
                                        SoundPoolUtil.getInstance().playFillOk(mContext);
                                    } else {
                                        SoundPoolUtil.getInstance().playFillChar(mContext);
                                    }
                                    // The level is solved once every GridData shows its right
                                    // string; taps stay locked after success is reported.
                                    boolean canSuccess = true;
                                    for (GridData gridData : mListGridData) {
                                        if (!gridData.getFillString().equals(gridData.getRightString())) {
                                            canSuccess = false;
                                        }
                                    }
                                    if (canSuccess && iSuccess != null) {
                                        iSuccess.success();
                                        return;
                                    }
                                    mBooleanCanClick = true;
                                }
                            });
                        }
                    });
                    view1.setClickable(true);
                    // The first scrambled cell in reading order starts selected; later ones start
                    // off.
                    if (mSelectedView == null) {
                        mSelectedView = view1;
                        mSelectedIndex = count_global;
                        imageView.setImageResource(R.mipmap.scxc_fontbg_on);
                    } else {
                        imageView.setImageResource(R.mipmap.scxc_fontbg_off);
                    }

                    // Shows the scrambled character dealt to this position.
                    for (GridData gridData : mListGridData) {
                        if (gridData.getIndex() == count_global) {
                            //随机挖掉了一个字
                            textView.setText(gridData.getFillString());
                        }
                    }
                } else {
                    // Pooled views may carry a listener from an earlier level, so fixed cells
                    // clear it.
                    view1.setOnClickListener(null);
                    view1.setClickable(false);
                    imageView.setImageResource(R.mipmap.scxc_fontbg_normal);
                    String string = allWords.get(count_global);
                    textView.setText(string);
                }
                count_global++;
            }
            TextView textPunc = null;
            // Each row gets one punctuation label, placed right after its last cell.
            if (mListAllRecyclerBiaoDian.size() > scx_index) {
                textPunc = mListAllRecyclerBiaoDian.get(scx_index);
            } else {
                textPunc = new TextView(mContext);
                mListAllRecyclerBiaoDian.add(textPunc);
            }

            int index = word.length();

            int space = r_wordSize + wordMargin;
            FrameLayout.LayoutParams textPuncLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, r_wordSize);
            // For a 2-word row with a 90 px space and a 32 px inset, the label starts at 212 px.
            textPuncLayoutParams.leftMargin = index * space + left_margin_w;
            textPuncLayoutParams.topMargin = scx_index * (space);
            mFrameQuestionContainer.addView(textPunc, textPuncLayoutParams);
            textPunc.setTextColor(Color.parseColor("#1a1817"));
            textPunc.setTextSize(TypedValue.COMPLEX_UNIT_PX, r_wordSize * 27 / 63);
            textPunc.setGravity(Gravity.BOTTOM);
            // Bottom padding of 5/63 of the cell side, 7 px for a 90 px cell, lifts the
            // bottom-aligned mark inside the row.
            int u = r_wordSize * 5 / 63;
            textPunc.setPadding(0, 0, 0, u);

            // Rows and marks pair by index; a trailing row without a mark gets empty text.
            if (scx_index < biaoditList.size()) {
                textPunc.setText(biaoditList.get(scx_index));
            } else {
                textPunc.setText("");
            }
        }

        // A one-element array serves as a counter the anonymous listeners can change; taps open
        // only after every cell's 500 ms BounceIn has ended.
        final int[] ii = {0};
        for (View view1 : mListCurrentLevelGrids) {
            // Posting runs each animation from the view's message queue after this setData call
            // has returned.
            view1.post(new Runnable() {
                @Override
                public void run() {
                    YoYo.with(Techniques.BounceIn).duration(500).withListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            ii[0]++;
                            if (ii[0] == mListCurrentLevelGrids.size()) {
                                mBooleanCanClick = true;
                            }
                        }
                    }).playOn(view1);
                }
            });
        }
    }

    /**
     * Hint: checks the period limit, goes through TiLiUtil for tili, then performs up to two
     * clicks so the selected cell swaps with a clickable cell that shows its right character.
     */
    private void clickTiShi() {
        if (!mBooleanCanClick) {
            return;
        }
        String s = TiLiUtil.getXcTsTiLiScene(mStringMtype);
        if (!canTsTiLiEnable(s)) {
            ToastUtils.showShortToast("今日提示次数已用完，善用每一次提示，让挑战更有乐趣！");
            return;
        }
        // Without tili, a NoTiShiTiLiFloat is shown through FloatShowManager, and its success
        // reruns this method from the start, limit check included; mContext must be an Activity
        // for the cast.
        if (!TiLiUtil.hasTili(mContext, s)) {
            //                弹窗,无体力，看视频
            FloatShowManager.getInstance().ShowFC(((Activity) mContext), new NoTiShiTiLiFloat(mContext, s, new ISuccess() {
                @Override
                public void success() {
                    clickTiShi();
                }
            }));
            return;
        }
        TiLiUtil.cutTili(mContext, s);
        addTsTiliEnableCnt(s);
        // With nothing selected, clicking the first clickable cell selects it, since taps are open
        // here.
        if (mSelectedView == null) {
            for (View view : mListCurrentLevelGrids) {
                if (view.isClickable()) {
                    view.performClick();
                    break;
                }
            }
        }
        if (mSelectedView == null) {
            return;
        }
        String s1 = "";
        // Looks up the right string for the selected position.
        for (GridData data : mListGridData) {
            if (data.getIndex() == mSelectedIndex) {
                String rightString = data.getRightString();
                s1 = rightString;
                break;
            }
        }
        if (TextUtils.isEmpty(s1)) {
            return;
        }
        // 如果有，那么要查找点击
        for (View view : mListCurrentLevelGrids) {
            TextView textView = (TextView) view.findViewById(R.id.tv_grid);
            String text = textView.getText().toString();
            // Clicking the first clickable cell that shows that character swaps it into the
            // selected position.
            if (view.isClickable() && s1.equals(text)) {
                view.performClick();
                break;
            }
        }


    }

    //    使用体力后，查看是否还能添加提示次数
    private void addTsTiliEnableCnt(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        // The config key depends on UserAccountUtil.canUseVip and on whether the scene name
        // contains 'zonghe', giving one of four keys.
        String s1 = "";
        if (UserAccountUtil.canUseVip(mContext)) {
            if (s.contains("zonghe")) {
                s1 = "vip_xc_ts_zonghe_max";
            } else {
                s1 = "vip_xc_ts_max";
            }
        } else {
            if (s.contains("zonghe")) {
                s1 = "default_xc_ts_zonghe_max";
            } else {
                s1 = "default_xc_ts_max";
            }
        }
        addTsTiliEnableCntByRealScene(s1);
    }

    /**
     * Follows TiLiUtil.getParentScene recursively until a scene has no parent, then updates the
     * count under key_use_tili_cnt_xc and the last-use time under key_use_tili_time_xc; these two
     * keys are the same for every scene.
     */
    private void addTsTiliEnableCntByRealScene(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        TiliBean parentScene = TiLiUtil.getParentScene(s);
        if (parentScene != null && !TextUtils.isEmpty(parentScene.getScene())) {
            addTsTiliEnableCntByRealScene(parentScene.getScene());
            return;
        }
        // Reset period defaults to 1 day unless the scene sets tl_reset_day; a non-numeric value
        // makes parseInt throw NumberFormatException.
        int day = 1; //重置天数
        TiliBean currentScene = TiLiUtil.getCurrentScene(s);
        if (currentScene != null && !TextUtils.isEmpty(currentScene.getTl_reset_day())) {
            day = Integer.parseInt(currentScene.getTl_reset_day());
        }
        // With no stored time, or once the CalendarUtil.getDayDiffer gap reaches the period, the
        // count restarts at 1 for this use; otherwise it grows by one. The time is stored on every
        // use, so the gap is measured from the latest use.
        long cutApplyTime = AccountManager.getInstance(mContext).getLong("key_use_tili_time_xc", 0);
        long curTime = System.currentTimeMillis();
        //上次时间为0，就代表都可以
        if (cutApplyTime == 0 || CalendarUtil.getDayDiffer(cutApplyTime, curTime) >= day) {
            //如果已经超过了时间，儿没有存入，那就把时间也作为上次时间
            AccountManager.getInstance(mContext).putInt("key_use_tili_cnt_xc", 1);
        } else {
            int num = AccountManager.getInstance(mContext).getInt("key_use_tili_cnt_xc", 0);
            AccountManager.getInstance(mContext).putInt("key_use_tili_cnt_xc", num + 1);
        }
        AccountManager.getInstance(mContext).putLong("key_use_tili_time_xc", curTime);
    }

    //是否能使用提示
    private boolean canTsTiLiEnable(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        // Key choice mirrors addTsTiliEnableCnt, so the check and the count read the same limit.
        String s1 = "";
        if (UserAccountUtil.canUseVip(mContext)) {
            if (s.contains("zonghe")) {
                s1 = "vip_xc_ts_zonghe_max";
            } else {
                s1 = "vip_xc_ts_max";
            }
        } else {
            if (s.contains("zonghe")) {
                s1 = "default_xc_ts_zonghe_max";
            } else {
                s1 = "default_xc_ts_max";
            }
        }

        return canTsTiLiEnableByRealScene(s1);
    }

    /**
     * Resolves the parent chain like the count method, then compares the stored count with the
     * limit.
     */
    private boolean canTsTiLiEnableByRealScene(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        TiliBean parentScene = TiLiUtil.getParentScene(s);
        if (parentScene != null && !TextUtils.isEmpty(parentScene.getScene())) {
            return canTsTiLiEnableByRealScene(parentScene.getScene());
        }
        int day = 1; //重置天数
        // Defaults of 1 day and 3 uses apply unless the scene sets both tl_reset_day and tl_num;
        // the count method only needs tl_reset_day.
        int num = 3; //次数
        TiliBean currentScene = TiLiUtil.getCurrentScene(s);
        if (currentScene != null && !TextUtils.isEmpty(currentScene.getTl_reset_day()) && !TextUtils.isEmpty(currentScene.getTl_num())) {
            day = Integer.parseInt(currentScene.getTl_reset_day());
            num = Integer.parseInt(currentScene.getTl_num());
        }
        long cutApplyTime = AccountManager.getInstance(mContext).getLong("key_use_tili_time_xc", 0);
        long curTime = System.currentTimeMillis();
        // An expired period also zeroes the stored count, so the check itself resets state. With
        // limit 3, counts 0, 1 and 2 pass, and once the third use stores 3 the next check fails
        // until the period passes.
        int alArNum = 0;
        //上次时间为0，就代表都可以
        if (cutApplyTime == 0 || CalendarUtil.getDayDiffer(cutApplyTime, curTime) >= day) {
            //如果已经超过了时间，儿没有存入，那就把时间也作为上次时间
            AccountManager.getInstance(mContext).putInt("key_use_tili_cnt_xc", 0);
            alArNum = 0;
        } else {
            alArNum = AccountManager.getInstance(mContext).getInt("key_use_tili_cnt_xc", 0);
        }
        if (alArNum < num) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * One scrambled cell: index is the word position its view occupies (also the view's tag),
     * rightString the word that belongs there and fillString the character the view shows. The
     * swap callback moves index and rightString between entries while fillString stays put.
     */
    class GridData {
        private int index;
        private String rightString;
        private String fillString;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }


        public String getRightString() {
            return rightString;
        }

        public void setRightString(String rightString) {
            this.rightString = rightString;
        }

        public String getFillString() {
            return fillString;
        }

        public void setFillString(String fillString) {
            this.fillString = fillString;
        }
    }

    /**
     * Resets selection and lock, empties the per-level lists but keeps both pools, and detaches
     * each pooled view from any parent so setData can add it again; adding a view that still has a
     * parent makes addView throw IllegalStateException.
     */
    private void levelClear() {
        mTextGsTitle.setText("");
        mTextGsChaoDai.setText("");
        mTextGsAuthor.setText("");
        mListCurrentLevelGrids.clear();
        mListGridData.clear();
        mSelectedIndex = -1;
        mSelectedView = null;
        mBooleanCanClick = false;
        if (mListAllGrids != null) {
            for (View gridView : mListAllGrids) {
                ViewParent parent = gridView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(gridView);
                }
            }
        }

        if (mListAllRecyclerBiaoDian != null) {
            for (View gridView : mListAllRecyclerBiaoDian) {
                ViewParent parent = gridView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(gridView);
                }
            }
        }
        if (mFrameQuestionContainer != null) {
            mFrameQuestionContainer.removeAllViews();
        }
    }


    /**
     * Animates viewA and viewB to each other's on-screen spots, then makes the move lasting by
     * swapping layout params and zeroing translation before calling back. A cancelled animation
     * only zeroes translation and does not call iSuccess.
     */
    private void translateView(final View viewA, final View viewB, final ISuccess iSuccess) {
        // 提高视图层级，确保在动画过程中不被遮挡
        viewA.setZ(1.0f);
        viewB.setZ(1.0f);

        // 获取视图A在屏幕中的原始位置
        int[] aLoc = new int[2];
        // Screen coordinates give the offset even between rows: with A at (100, 200) and B at
        // (190, 290), A moves by (90, 90) and B by (-90, -90).
        viewA.getLocationOnScreen(aLoc);
        int aX = aLoc[0];
        int aY = aLoc[1];

        // 获取视图B在屏幕中的位置
        int[] bLoc = new int[2];
        viewB.getLocationOnScreen(bLoc);
        int bX = bLoc[0];
        int bY = bLoc[1];

        // 创建属性动画
        final ObjectAnimator animatorA_X = ObjectAnimator.ofFloat(viewA, "translationX", 0, bX - aX);
        final ObjectAnimator animatorA_Y = ObjectAnimator.ofFloat(viewA, "translationY", 0, bY - aY);
        final ObjectAnimator animatorB_X = ObjectAnimator.ofFloat(viewB, "translationX", 0, aX - bX);
        final ObjectAnimator animatorB_Y = ObjectAnimator.ofFloat(viewB, "translationY", 0, aY - bY);

        // 设置动画集
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorA_X, animatorA_Y, animatorB_X, animatorB_Y);
        animatorSet.setDuration(350);
        animatorSet.setInterpolator(new DecelerateInterpolator(1.2f));
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束后交换布局参数
                swapFrameLayoutParams(viewA, viewB);
                // 重置位移属性
                viewA.setTranslationX(0);
                viewA.setTranslationY(0);
                viewB.setTranslationX(0);
                viewB.setTranslationY(0);
                // 恢复视图层级
                viewA.setZ(0);
                viewB.setZ(0);
                if (iSuccess != null) {
                    iSuccess.success();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // 取消动画时重置位移
                viewA.setTranslationX(0);
                viewA.setTranslationY(0);
                viewB.setTranslationX(0);
                viewB.setTranslationY(0);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animatorSet.start();
    }

    /**
     * Swaps width, height, gravity and all four margins in place on both params objects, using a
     * copy of A's values; other layout fields are left as they were.
     */
    private void swapFrameLayoutParams(View viewA, View viewB) {
        FrameLayout.LayoutParams paramsA = (FrameLayout.LayoutParams) viewA.getLayoutParams();
        FrameLayout.LayoutParams paramsB = (FrameLayout.LayoutParams) viewB.getLayoutParams();

        // 完全交换两个视图的布局参数
        FrameLayout.LayoutParams tempParams = new FrameLayout.LayoutParams(
                paramsA.width, paramsA.height);
        tempParams.gravity = paramsA.gravity;
        tempParams.leftMargin = paramsA.leftMargin;
        tempParams.topMargin = paramsA.topMargin;
        tempParams.rightMargin = paramsA.rightMargin;
        tempParams.bottomMargin = paramsA.bottomMargin;

        paramsA.width = paramsB.width;
        paramsA.height = paramsB.height;
        paramsA.gravity = paramsB.gravity;
        paramsA.leftMargin = paramsB.leftMargin;
        paramsA.topMargin = paramsB.topMargin;
        paramsA.rightMargin = paramsB.rightMargin;
        paramsA.bottomMargin = paramsB.bottomMargin;

        paramsB.width = tempParams.width;
        paramsB.height = tempParams.height;
        paramsB.gravity = tempParams.gravity;
        paramsB.leftMargin = tempParams.leftMargin;
        paramsB.topMargin = tempParams.topMargin;
        paramsB.rightMargin = tempParams.rightMargin;
        paramsB.bottomMargin = tempParams.bottomMargin;

        // 请求布局更新
        viewA.requestLayout();
        viewB.requestLayout();
    }


}
