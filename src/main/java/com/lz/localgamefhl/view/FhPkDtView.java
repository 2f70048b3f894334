/*
 * Runs one round of a fill-in-the-missing-characters puzzle inside a custom frame layout.
 * setDtData splits a sentence at punctuation, shows most letters in rows of question grids, and
 * turns up to five hidden letters into shuffled answer tiles, which are laid out once the bottom
 * container has a width. setAnswerQuestionLevel then wires the taps: a question grid becomes the
 * single selected blank, an answer tile fills it, and the whole sentence is checked once no blank
 * is left. A 30-second countdown, an error count set from outside and a hint button all act on
 * shared state (mGridSelected, mBooleanCanClick, the cached view lists), and results leave through
 * IOnFhPkDtStatus.
 */
package com.lz.localgamefhl.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.PkListItemBean;
import com.lz.localgamefhl.bean.TiliBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.ISuccess;
import com.lz.localgamefhl.utils.FloatShowManager;
import com.lz.localgamefhl.utils.LitteGameUtils.SoundPoolUtil;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.TiLiUtil;
import com.lz.localgamefhl.utils.ToastUtils;
import com.lz.localgamefhl.utils.UserAccountUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Holds the inflated puzzle layout as its only child, and keeps grid and row views in caches so a
 * new round can reuse them instead of inflating again.
 */
public class FhPkDtView extends FitSizeFrameLayout {

    private Context mContext;
    private LinearLayout mLinearQuestionContainer;
    private FrameLayout mFrameBottomWait;
    private FrameLayout mFrameBottoomGridContainer;
    private ImageView mImageErrorIcon;
    private ImageView mImageTiShi;
    private ProgressBar mPbCutDown;
    private TextView mTextMaxWrongCnt;
    private TextView mTextWrongCnt;
    /**
     * Bound to the main looper, so the delayed reveal, reset and next-round steps run on the UI
     * thread; release() clears every pending post.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The three lists below are caches indexed by position: round N reuses entry i if it exists,
     * otherwise inflates a new view and appends it, so each list only grows.
     */
    private List<View> mListAllQuestionGrids = new ArrayList<>();//所有问题空格
    private List<LinearLayout> mListAllRows = new ArrayList<>();//问题行数
    private List<View> mListAllAnswerGrids = new ArrayList<>();//问题答案
    /**
     * The one question grid that the next answer tile will fill; null before setup, after
     * clearLevel, or when no clear grid is left.
     */
    private QuestionGrid mGridSelected;//当前被选中的问题
    /**
     * Created lazily by the first startTimeCutDown call and reused by every later round.
     */
    private ValueAnimator mValueAnimatorCutDown;//倒计时动画
    /**
     * Gate for every tap handler; each handler sets it false while it works and back to true when
     * done, so overlapping taps are dropped.
     */
    private boolean mBooleanCanClick;//当前是否可以点击
    /**
     * Written by setWrongInfo and read only at the end of the 1500 ms wrong-answer delay, to
     * decide whether the countdown resumes and taps are re-enabled.
     */
    private boolean mBooleanOutOfMaxErrorCnt;//当前是否超过最大错误次数

    /**
     * color_default paints prefilled letters and punctuation, color_normal paints blanks and
     * letters the player placed; both hold the same value.
     */
    public static final int color_default = Color.parseColor("#1a1817");//正确
    public static final int color_normal = Color.parseColor("#1a1817");//正常
    /**
     * Applied only after a full but wrong sentence, to letters the player placed that differ from
     * the expected character.
     */
    public static final int color_error = Color.parseColor("#a51804");
    /**
     * Question grid states: default_fill for prefilled letters and punctuation, clear for an empty
     * blank, selected for the blank that answer taps will fill, and filled for a blank that holds
     * a tile's letter.
     */
    public static final int grid_queation_status_default_fill = 0;
    public static final int grid_queation_status_clear = 1;
    public static final int grid_queation_status_filled = 2;
    public static final int grid_queation_status_right = 3;
    public static final int grid_queation_status_error = 4;
    public static final int grid_queation_status_selected = 5;
    public static final int grid_queation_status_ok = 6;
    /**
     * Answer tile states, kept apart from the question values: unused tiles can be tapped, used
     * tiles show the off background and their letter is hidden.
     */
    public static final int grid_answer_status_unused = 7;
    public static final int grid_answer_status_used = 8;

    /**
     * Hints used so far; compared with the scene limit in canTsTiLiEnableByRealScene and reset to
     * zero only when setWrongInfo sees the error limit passed.
     */
    private int mIntUserTiShiCnt;

    /**
     * Both shorter constructors chain to the three-argument one, so initView runs once whichever
     * one the layout inflater or code calls.
     */
    public FhPkDtView(Context context) {
        this(context, null);
    }

    public FhPkDtView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FhPkDtView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the puzzle layout with no parent and then adds it as a full-width, wrap-height
     * child, so the layout's own root parameters are replaced by these.
     */
    private void initView(Context mContext) {
        this.mContext = mContext;
        // Lets children draw outside their bounds, which keeps the zoom, shake and bounce
        // animations from being cut off at the edges.
        setClipChildren(false);
        View view = View.inflate(mContext, R.layout.view_fhpk_dt, null);
        mFrameBottomWait = view.findViewById(R.id.fl_bottom_wait);
        mFrameBottomWait.setVisibility(INVISIBLE);

        mLinearQuestionContainer = view.findViewById(R.id.ll_question_container);
        mFrameBottoomGridContainer = view.findViewById(R.id.fl_bottom_grid_container);
        mImageErrorIcon = view.findViewById(R.id.iv_error_icon);
        mImageTiShi = view.findViewById(R.id.iv_tishi);
        mImageTiShi.setVisibility(GONE);

        mPbCutDown = view.findViewById(R.id.pv_cutdown_time);
        mTextWrongCnt = view.findViewById(R.id.tv_wrong_cnt);
        mTextMaxWrongCnt = view.findViewById(R.id.tv_max_wrong_cnt);

        addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    //设置数据
    public void setDtData(final PkListItemBean bean, final String mtype, String fromWhere, final IOnFhPkDtStatus iOnFhPkDtStatus) {
        // Starts a new round: hides the waiting frame, detaches the old rows and grids, and picks
        // which letters are hidden. Only letters, never punctuation, can be hidden. With n
        // letters, all but five are shown directly, so at most five become answer tiles; with five
        // or fewer letters every letter is blank. The tiles are built later in a layout callback,
        // because their positions need the container's measured width.
        mFrameBottomWait.setVisibility(INVISIBLE);
        mLinearQuestionContainer.removeAllViews();
        clearLevel();
        // Only the tz_where_fhb source hides the hint button; any other value, null included,
        // shows it.
        if ("tz_where_fhb".equals(fromWhere)) {
            mImageTiShi.setVisibility(GONE);
        } else {
            mImageTiShi.setVisibility(VISIBLE);
        }
        String juzi = bean.getJuzi();//句子
        List<Integer> deletChar = new ArrayList<>();
        // Collects the string positions of all non-punctuation characters; \p{P} matches a single
        // Unicode punctuation character.
        for (int i = 0; i < juzi.length(); i++) {
            if (!Pattern.matches("\\p{P}", juzi.charAt(i) + "")) {//非标点符号
                deletChar.add(i);
            }
        }
        // After the shuffle, the first size-5 positions become prefilled letters and the last five
        // stay hidden. If size is 5 or less the loop below adds nothing and every letter is
        // hidden.
        Collections.shuffle(deletChar);
        List<Integer> tempIndex = new ArrayList<>();
        for (int i = 0; i < deletChar.size() - 5; i++) {
            tempIndex.add(deletChar.get(i));
        }
        List<String> mListSingle_question = new ArrayList<>();//所有的标点符号隔开的句子
        List<String> mListSingle_Biaodian = new ArrayList<>();//标点符号
        List<Integer> mListAnswerIndex = new ArrayList<>();//直接显示的字的下标（不计标点符号）
        //获取被去除的字符
        char[] charsQuestion = juzi.toCharArray();
        // Walks the sentence once. Each punctuation mark closes the current segment, and each
        // letter either records its letter-only index as shown or is appended to the hidden pool.
        // Example: for "ab,cdefg." with tempIndex {1,5}, segments are ["ab","cdefg"], marks
        // [",","."], shown letter indices [1,4] and the hidden pool is "acdfg".
        String brokenQuesion = "";//句子被打碎后的临时拼接
        String noUseChar = "";//未被使用的字符
        // Counts letters only, so it matches the answerIndex counter in showQuestion, which also
        // skips punctuation grids; the string positions in tempIndex are translated into this
        // index.
        int index = 0;
        for (int i = 0; i < charsQuestion.length; i++) {
            char c = charsQuestion[i];
            // Two marks in a row close an empty segment, which becomes a row holding only that
            // mark.
            if (Pattern.matches("\\p{P}", c + "")) {//符号
                mListSingle_Biaodian.add(c + "");//添加标点符号
                mListSingle_question.add(brokenQuesion);
                brokenQuesion = "";
            } else {
                brokenQuesion += c;
                if (tempIndex.contains(i)) {
                    mListAnswerIndex.add(index);
                } else {
                    noUseChar += c;
                }
                index += 1;
            }
        }
        // Text after the last mark forms a final segment without a mark; a sentence ending in
        // punctuation leaves this empty and adds nothing.
        if (!TextUtils.isEmpty(brokenQuesion)) {
            mListSingle_question.add(brokenQuesion);
        }
        // Question grids are built right away, while answer tiles wait for layout; the list is
        // final so the listener below can capture it.
        final List<QuestionGrid> questionGridList = showQuestion(mListSingle_question.toArray(new String[]{}), mListSingle_Biaodian.toArray(new String[]{}), mListAnswerIndex);
        char[] charsAnswer = noUseChar.toCharArray();
        final List<String> shuffledChars = new ArrayList<>();//打乱后的答案字符

        if (charsAnswer != null) {
            for (int i = 0; i < charsAnswer.length; i++) {
                shuffledChars.add(charsAnswer[i] + "");
            }
        }
        // Tiles are shuffled separately from the hidden positions, so tile order gives no hint
        // about which blank each letter belongs to.
        Collections.shuffle(shuffledChars);

        // mBooleanCanClick was set false by clearLevel, so no tap is handled until this callback
        // has built the tiles and wired the listeners.
        mFrameBottoomGridContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the round is set up a single time, not on every later layout
                // pass.
                mFrameBottoomGridContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Five tiles per row, laid out from the container's measured pixel width.
                List<AnswerGrids> answerGridsList = showAnsers(shuffledChars, mFrameBottoomGridContainer.getWidth(), 5);
                setAnswerQuestionLevel(questionGridList, answerGridsList, mtype, fromWhere, iOnFhPkDtStatus);
                // Set after setAnswerQuestionLevel has started the countdown, so the first tap can
                // only come once a blank is selected and the timer is running.
                mBooleanCanClick = true;
            }
        });
    }

    /**
     * 设置错误计数
     *
     * @param mErrorCnt   被错误计数
     * @param mMaxErrorCnt 最大错误计数
     */
    public void setWrongInfo(int mErrorCnt, int mMaxErrorCnt) {
        // Shows the count capped at the maximum: with 4 errors and a maximum of 3 the label reads
        // "3/3". Passing the maximum stops taps and the timer and resets the hint count, until
        // continueDt re-enables them.
        if (mErrorCnt > mMaxErrorCnt) {//结束了，不让点了
            mBooleanCanClick = false;
            pauseTimeCutDown();
            mIntUserTiShiCnt = 0;
        }
        mTextWrongCnt.setText(Math.min(mErrorCnt, mMaxErrorCnt) + "");
        mTextMaxWrongCnt.setText("/" + mMaxErrorCnt);
        // Equality still counts as within the limit: 3 of 3 leaves this false, so the wrong-answer
        // reset resumes play.
        mBooleanOutOfMaxErrorCnt = (mErrorCnt > mMaxErrorCnt);
    }

    //第一块
    public List<QuestionGrid> showQuestion(String[] questionArray, String[] biaodianArray, List<Integer> mListAnswerIndex) {
        // Builds one horizontal row per segment and one grid per character, with a segment's mark
        // as the row's last grid. Returns the grids in sentence order, which the selection scan
        // and the hint depend on, or null when there are no segments.
        if (questionArray != null && questionArray.length > 0) {
            List<QuestionGrid> questionGridsList = new ArrayList<>();

            // Counts letter grids only and is compared with mListAnswerIndex to decide which
            // letters are shown; allGridCnt counts every grid and indexes the view cache.
            int answerIndex = 0;
            int allGridCnt = 0;
            for (int i = 0; i < questionArray.length; i++) {
                LinearLayout linearLayout;
                // Reuses a cached row if present; clearLevel has already detached it from its old
                // parent, so adding it again cannot fail on a view that still has a parent.
                if (mListAllRows.size() > i) {
                    linearLayout = mListAllRows.get(i);
                } else {
                    linearLayout = new LinearLayout(mContext);
                    mListAllRows.add(linearLayout);
                }
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                mLinearQuestionContainer.addView(linearLayout);
                // The cast holds because addView into the LinearLayout container gives the row
                // LinearLayout parameters; the first row has no top gap, the others an 11 dp
                // scaled gap.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                if (i == 0) {
                    layoutParams.topMargin = 0;
                } else {
                    layoutParams.topMargin = ScreenUtils.getFitScreenSizeDp2Px(mContext, 11);
                }
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.CENTER;
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setLayoutParams(layoutParams);
                //取出当前行的文字，如果有标点符号则加上标点符号
                String string = questionArray[i];
                // biaodianArray[i] is the mark that closed segment i, so only the final unclosed
                // segment has no trailing mark.
                boolean isHasBiaodian = false;
                if (biaodianArray != null && biaodianArray.length > i && !TextUtils.isEmpty(biaodianArray[i])) {
                    isHasBiaodian = true;
                    string += biaodianArray[i];
                }
                char[] charsArray = string.toCharArray();
                for (int j = 0; j < charsArray.length; j++) {
                    char aChar = charsArray[j];
                    View view;
                    // Reused grid views keep their old text and visibility, so the next lines
                    // reset them before this round's state is applied.
                    if (mListAllQuestionGrids.size() > allGridCnt) {
                        view = mListAllQuestionGrids.get(allGridCnt);
                    } else {
                        view = View.inflate(mContext, R.layout.view_fhtz_question_grid, null);
                        mListAllQuestionGrids.add(view);
                    }
                    linearLayout.addView(view);
                    View view_bg = view.findViewById(R.id.view_bg);
                    TextView textQuestionGrid = view.findViewById(R.id.tv_grid);
                    View view_gird_bottom_line = view.findViewById(R.id.view_gird_bottom_line);
                    textQuestionGrid.setText("");
                    view_bg.setVisibility(View.INVISIBLE);
                    view_gird_bottom_line.setVisibility(View.INVISIBLE);
                    QuestionGrid questionGrid = new QuestionGrid();
                    questionGrid.setRightString(aChar + "");
                    // Only the last character of a segment that had a mark is punctuation; every
                    // earlier character is a letter.
                    boolean isBiaoDianGrid = isHasBiaodian && j == charsArray.length - 1;
                    // Letter whose index was chosen as shown: it is displayed with no underline
                    // and gets default_fill, so taps on it are ignored and the final check skips
                    // it. Example: with shown indices [1,4], the second and fifth letters are
                    // prefilled.
                    if (!isBiaoDianGrid && mListAnswerIndex != null && mListAnswerIndex.contains(answerIndex)) {//这个位置直接显示正确的字
                        questionGrid.setBiaoDian(false);
                        questionGrid.setStatus(grid_queation_status_default_fill);
                        textQuestionGrid.setText(aChar+"");
                        textQuestionGrid.setTextColor(color_default);
                        view_gird_bottom_line.setVisibility(View.INVISIBLE);
                    } else if (isBiaoDianGrid) {//最后一个格子并且有标点符号
                        questionGrid.setBiaoDian(true);
                        questionGrid.setStatus(grid_queation_status_default_fill);
                        textQuestionGrid.setText(aChar+"");
                        textQuestionGrid.setTextColor(color_default);
                        view_gird_bottom_line.setVisibility(View.INVISIBLE);

                    } else {
                        questionGrid.setBiaoDian(false);
                        questionGrid.setStatus(grid_queation_status_clear);
                        textQuestionGrid.setText("");
                        textQuestionGrid.setTextColor(color_normal);
                        view_gird_bottom_line.setVisibility(View.VISIBLE);
                    }
                    questionGrid.setView(view);
                    questionGridsList.add(questionGrid);
                    // Punctuation grids hide their background entirely and do not advance
                    // answerIndex, which keeps letter indices aligned with setDtData.
                    if (isBiaoDianGrid) {
                        view_bg.setVisibility(View.GONE);
                    } else {
                        answerIndex += 1;
                    }
                    allGridCnt += 1;
                }
            }
            return questionGridsList;
        }
        // Callers must handle null, since setAnswerQuestionLevel does nothing when either list is
        // null.
        return null;
    }

    //第二块
    public List<AnswerGrids> showAnsers(List<String> questAnswersArray, int containerWidth, int oneRowCnt) {
        // Places the tiles absolutely by margins in the frame container, in rows of oneRowCnt,
        // centred horizontally, and sets the container's height to fit. Returns null for an empty
        // list, for example when the sentence has no letters.
        if (questAnswersArray != null && questAnswersArray.size() > 0) {
            List<AnswerGrids> answserGridsList = new ArrayList<>();

            int itemWidth = ScreenUtils.getFitScreenSizeDp2Px(mContext, 56);
            int itemHeight = ScreenUtils.getFitScreenSizeDp2Px(mContext, 45);
            int itemMargin = ScreenUtils.getFitScreenSizeDp2Px(mContext, 7);

            ViewGroup.LayoutParams layoutParams = mFrameBottoomGridContainer.getLayoutParams();
            // Number of tile rows; the container height is rows times tile height plus one margin
            // between each pair of rows.
            double ceil = Math.ceil(questAnswersArray.size() * 1.0 / oneRowCnt);
            // Example in pixels with tile height 90 and margin 14: seven tiles at five per row
            // give 2 rows and a height of 90*2+14 = 194.
            layoutParams.height = (int) (itemHeight * ceil + itemMargin * (ceil - 1));
            mFrameBottoomGridContainer.setLayoutParams(layoutParams);

            int gridCnt = questAnswersArray.size();
            int left = 0;
            int leftStart = 0;

            // A full row sets the left offset when there is more than one row; a single row is
            // centred on its own tile count. Example: width 1000, tile width 112, margin 14 and 3
            // tiles give (1000-336-28)/2 = 318.
            if (ceil > 1) {
                leftStart = (containerWidth - oneRowCnt * itemWidth - (oneRowCnt - 1) * itemMargin) / 2;
            } else {
                leftStart = (containerWidth - questAnswersArray.size() * itemWidth - (questAnswersArray.size() - 1) * itemMargin) / 2;
            }
            for (int i = 0; i < gridCnt; i++) {

                View view;
                // Same index-based cache as the question grids; cached tiles keep their old click
                // listeners until setAnswerQuestionLevel replaces them.
                if (mListAllAnswerGrids.size() > i) {
                    view = mListAllAnswerGrids.get(i);
                } else {
                    view = View.inflate(mContext, R.layout.view_fhtz_answer_grid, null);
                    mListAllAnswerGrids.add(view);
                }

                // Added before reading the layout parameters, so the container supplies
                // FrameLayout parameters for the cast below.
                mFrameBottoomGridContainer.addView(view);

                // Row and column come from the index: with five per row, tile 6 is row 1, column
                // 1.
                int rowCurrent = i / oneRowCnt;
                int leftIndex = i % oneRowCnt;
                String textString = questAnswersArray.get(i);
                FrameLayout.LayoutParams frameIconContainerLayoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                frameIconContainerLayoutParams.width = itemWidth;
                frameIconContainerLayoutParams.height = itemHeight;
                // Example with leftStart 192, width 112, margin 14: column 1 sits at 192+126 = 318
                // and row 1 at 90+14 = 104 from the top.
                left = leftStart + leftIndex * (itemWidth + itemMargin);
                frameIconContainerLayoutParams.leftMargin = left;
                frameIconContainerLayoutParams.topMargin = rowCurrent * (itemHeight + itemMargin);
                view.setLayoutParams(frameIconContainerLayoutParams);

                TextView textAnswer = view.findViewById(R.id.tv_grid);
                textAnswer.setText(textString);
                textAnswer.setVisibility(VISIBLE);
                ImageView viewBg = view.findViewById(R.id.iv_grid_bg);
                // Every tile starts with the normal background and visible text, undoing the used
                // look a cached tile may carry from the last round.
                viewBg.setImageResource(R.mipmap.fhtz_play_fbg);

                AnswerGrids answerGrids = new AnswerGrids();
                answerGrids.setStatus(grid_answer_status_unused);
                answerGrids.setViewGrid(view);
                answserGridsList.add(answerGrids);
            }
            return answserGridsList;
        }
        return null;
    }

    //设置玩法的关卡
    private void setAnswerQuestionLevel(List<QuestionGrid> questionGridList, List<AnswerGrids> answserGridsList,
                                        String mtype, String fromWhere, final IOnFhPkDtStatus iOnFhPkDtStatus) {
        // Selects the first blank, wires taps on question grids, answer tiles and the hint button,
        // then starts the countdown. All closures share questionGridList and answserGridsList, so
        // later resets and hint fills act on the same objects the taps change.
        if (questionGridList != null && answserGridsList != null) {

            // Default selection: the first clear grid in sentence order. When every letter is
            // prefilled nothing is selected and answer taps are ignored.
            for (final QuestionGrid questionGrid : questionGridList) {
                if (questionGrid == null) {
                    continue;
                }
                int status = questionGrid.getStatus();
                View view = questionGrid.getView();
                if (status == grid_queation_status_clear) {//清空状态，可以点击
                    //设置默认选中的
                    mGridSelected = questionGrid;
                    View view_bg = view.findViewById(R.id.view_bg);
                    View view_gird_bottom_line = view.findViewById(R.id.view_gird_bottom_line);
                    view_bg.setVisibility(View.VISIBLE);
                    view_gird_bottom_line.setVisibility(View.INVISIBLE);
                    mGridSelected.setStatus(grid_queation_status_selected);//选中
                    break;
                }
            }

            // Tapping a blank or filled grid makes it the selected one. A filled grid gives its
            // tile back to the pool before it is emptied.
            for (final QuestionGrid questionGrid : questionGridList) {
                if (questionGrid == null) {
                    continue;
                }
                View view = questionGrid.getView();
                final TextView textQuestionGrid = view.findViewById(R.id.tv_grid);
                final View view_bg = view.findViewById(R.id.view_bg);
                final View view_gird_bottom_line = view.findViewById(R.id.view_gird_bottom_line);
                //选择问题空格
                view.setOnClickListener(new CustClickListener() {
                    @Override
                    public void onViewClick(View clickView) {
                        // The gate is closed while work runs and reopened on every path, including
                        // the early returns.
                        if (!mBooleanCanClick) {
                            return;
                        }
                        mBooleanCanClick = false;
                        int status = questionGrid.getStatus();
                        boolean isBiaoDian = questionGrid.isBiaoDian();
                        // Tapping the grid that is already selected, a prefilled letter or a mark
                        // changes nothing.
                        if (status == grid_queation_status_selected || status == grid_queation_status_default_fill||isBiaoDian) {//已经设置过选中，或者自动填充
                            mBooleanCanClick = true;
                            return;
                        }
                        // Only clear and filled grids can be selected or refilled; any other
                        // status just reopens the gate.
                        if (status == grid_queation_status_clear || status == grid_queation_status_filled) {//可以选中或者可以重送

                            SoundPoolUtil.getInstance().playSelGrid(mContext);

                            //替换原来的
                            if (mGridSelected != null) {
                                // The old selection goes back to clear with its underline shown;
                                // it has no tile, because a grid's tile is removed when it is
                                // selected.
                                View viewold = mGridSelected.getView();
                                View view_bg = viewold.findViewById(R.id.view_bg);
                                View view_gird_bottom_line = viewold.findViewById(R.id.view_gird_bottom_line);
                                view_bg.setVisibility(View.INVISIBLE);
                                view_gird_bottom_line.setVisibility(View.VISIBLE);
                                mGridSelected.setStatus(grid_queation_status_clear);
                                mGridSelected = null;
                            }
                            //如果有答案，就清除答案
                            AnswerGrids answerGrids = questionGrid.getAnswerGrids();
                            // Returns the tile this grid was holding: normal background, visible
                            // text and unused again, so it can be tapped for another blank.
                            if (answerGrids != null) {
                                View viewGrid = answerGrids.getViewGrid();
                                final TextView textAnswer = viewGrid.findViewById(R.id.tv_grid);
                                ImageView viewBg = viewGrid.findViewById(R.id.iv_grid_bg);
                                viewBg.setImageResource(R.mipmap.fhtz_play_fbg);
                                textAnswer.setVisibility(VISIBLE);
                                answerGrids.setStatus(grid_answer_status_unused);
                                questionGrid.setAnswerGrids(null);
                            }

                            // Emptied even when it held nothing, so the grid shows no letter while
                            // it is selected.
                            textQuestionGrid.setText("");
                            view_bg.setVisibility(View.VISIBLE);
                            view_gird_bottom_line.setVisibility(View.INVISIBLE);
                            questionGrid.setStatus(grid_queation_status_selected);
                            mGridSelected = questionGrid;

                            mBooleanCanClick = true;
                        } else {
                            mBooleanCanClick = true;
                        }
                    }
                });
            }

            // Tapping an unused tile puts its letter into the selected grid, then either moves the
            // selection on or, when no blank is left, checks the whole sentence.
            for (final AnswerGrids answerGrids : answserGridsList) {
                if (answerGrids == null) {
                    continue;
                }
                View viewGrid = answerGrids.getViewGrid();
                final TextView textAnswer = viewGrid.findViewById(R.id.tv_grid);
                final ImageView viewBg = viewGrid.findViewById(R.id.iv_grid_bg);
                //选择答案
                viewGrid.setOnClickListener(new CustClickListener() {
                    @Override
                    public void onViewClick(View clickView) {
                        // Used tiles are ignored before the gate is touched, so taps on them never
                        // close it.
                        if (answerGrids.getStatus() == grid_answer_status_used) {//已被使用
                            return;
                        }
                        // Nothing to fill when no grid is selected, for example after every blank
                        // is full or during the wrong-answer delay.
                        if (mGridSelected == null || !mBooleanCanClick) {
                            return;
                        }
                        // Closed here and reopened only if blanks remain, so after the final fill
                        // the gate stays closed through the result handling.
                        mBooleanCanClick = false;
                        //设置成已选
                        View view = mGridSelected.getView();
                        final TextView textSelectedGrid = view.findViewById(R.id.tv_grid);
                        View selectedBg = view.findViewById(R.id.view_bg);
                        View selectedBottomLine = view.findViewById(R.id.view_gird_bottom_line);
                        selectedBg.setVisibility(View.INVISIBLE);
                        selectedBottomLine.setVisibility(View.VISIBLE);
                        // Grids store the letter as their own text; the check below compares this
                        // text, not the tile, with rightString.
                        textSelectedGrid.setText(textAnswer.getText().toString());
                        mGridSelected.setStatus(grid_queation_status_filled);
                        viewBg.setImageResource(R.mipmap.fhtz_play_fbgoff);
                        textAnswer.setVisibility(INVISIBLE);
                        answerGrids.setStatus(grid_answer_status_used);
                        mGridSelected.setAnswerGrids(answerGrids);
                        //判断是否全部选择完成，完成之后再判断是否全部正确
                        boolean isAllSelected = true;
                        // One pass sets both flags: isAllRight is false if any letter grid differs
                        // from rightString, and isAllSelected is false if any letter grid is
                        // neither prefilled nor filled.
                        boolean isAllRight = true;

                        // Marks are always counted as right and as filled, so only letter grids
                        // decide the result.
                        for (QuestionGrid questionGrid : questionGridList) {
                            View view_old = questionGrid.getView();
                            String rightString = questionGrid.getRightString();
                            TextView textQuestionGrid = view_old.findViewById(R.id.tv_grid);
                            String currentString = textQuestionGrid.getText().toString();
                            boolean isRight = true;
                            if (!questionGrid.isBiaoDian()) {//不是标点符号，比较对错,如果是标点符号就一定正确
                                if (TextUtils.isEmpty(currentString) || (!currentString.equals(rightString))) {
                                    isRight = false;
                                }
                            }
                            if (!isRight) {
                                isAllRight = false;
                            }
                            int status = questionGrid.getStatus();
                            // A grid still clear or selected means the sentence is not complete
                            // yet.
                            if (status != grid_queation_status_default_fill && status != grid_queation_status_filled
                                    && !questionGrid.isBiaoDian()) {
                                isAllSelected = false;
                            }
                        }

                        if (!isAllSelected) {//还没选择完
                            SoundPoolUtil.getInstance().playFillChar(mContext);
                            //从当前点击的开始往后扫描
                            int currentIndex = 0;
                            // Finds where the grid just filled sits in sentence order;
                            // currentIndex stays 0 if it is not found.
                            for (int j = 0; j < questionGridList.size(); j++) {
                                QuestionGrid questionGrid = questionGridList.get(j);
                                if (mGridSelected == questionGrid) {
                                    currentIndex = j;
                                    break;
                                }
                            }

                            // Moves the selection to the next clear grid after the one just
                            // filled, and wraps to the first clear grid from the start if none is
                            // left after it.
                            boolean setNewSelected = false;
                            //从下一个开始循环，找到为空的，进行填充
                            for (int j = currentIndex + 1; j < questionGridList.size(); j++) {
                                // Only clear grids are candidates; filled and prefilled ones are
                                // skipped, so earlier choices are never overwritten.
                                QuestionGrid questionGrid = questionGridList.get(j);
                                int status = questionGrid.getStatus();
                                if (status == grid_queation_status_clear) {
                                    View view_old = questionGrid.getView();
                                    View view_bg = view_old.findViewById(R.id.view_bg);
                                    View view_gird_bottom_line = view_old.findViewById(R.id.view_gird_bottom_line);
                                    view_bg.setVisibility(View.VISIBLE);
                                    view_gird_bottom_line.setVisibility(View.INVISIBLE);
                                    questionGrid.setStatus(grid_queation_status_selected);
                                    mGridSelected = questionGrid;
                                    setNewSelected = true;
                                    break;
                                }
                            }

                            // Reached when the fill was the last blank in order but an earlier
                            // blank is still clear, for example after the player tapped a later
                            // grid first.
                            if (!setNewSelected) {
                                //切换到没有填写的问题
                                for (QuestionGrid questionGrid : questionGridList) {
                                    int status = questionGrid.getStatus();
                                    if (status == grid_queation_status_clear) {
                                        View view_old = questionGrid.getView();
                                        View view_bg = view_old.findViewById(R.id.view_bg);
                                        View view_gird_bottom_line = view_old.findViewById(R.id.view_gird_bottom_line);
                                        view_bg.setVisibility(View.VISIBLE);
                                        view_gird_bottom_line.setVisibility(View.INVISIBLE);
                                        questionGrid.setStatus(grid_queation_status_selected);
                                        mGridSelected = questionGrid;
                                        break;
                                    }
                                }

                            }
                            // Gate reopened only on this incomplete path; the complete paths below
                            // leave it closed.
                            mBooleanCanClick = true;
                            return;
                        }
                        //都填完了，比较对错
                        pauseTimeCutDown();
                        // Every blank is filled. The timer is paused before either outcome, so a
                        // timeout cannot fire during the animations.
                        if (isAllRight) {
                            SoundPoolUtil.getInstance().playFillOk(mContext);
                            // Staggers a 100 ms zoom on every grid, 50 ms apart: grid i starts at
                            // i*50 ms.
                            for (int i = 0; i < questionGridList.size(); i++) {
                                final QuestionGrid questionGrid = questionGridList.get(i);
                                if (questionGrid != null) {
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (questionGrid != null) {
                                                View view = questionGrid.getView();
                                                YoYo.with(Techniques.ZoomIn)
                                                        .duration(100)
                                                        .playOn(view);
                                            }
                                        }
                                    }, i * 50);
                                }
                            }

                            // Runs 50 ms after the last zoom starts, (size+1)*50 ms; with 12 grids
                            // that is 650 ms. It clears the board, shows the waiting frame and
                            // then calls onGameNext.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    clearLevel();
                                    mFrameBottomWait.setVisibility(VISIBLE);
                                    YoYo.with(Techniques.ZoomIn)
                                            .duration(170)
                                            .playOn(mFrameBottomWait);
                                    if (iOnFhPkDtStatus != null) {
                                        iOnFhPkDtStatus.onGameNext();
                                    }
                                }
                            }, (questionGridList.size() + 1) * 50);

                            // onGameSuccess is called right away, before the delayed onGameNext,
                            // so listeners see success first and the next-round signal later.
                            if (iOnFhPkDtStatus != null) {
                                iOnFhPkDtStatus.onGameSuccess();
                            }
                        } else {
                            // Gathers the current text of every letter grid, prefilled letters
                            // included, in sentence order, and passes it to onGameFailed.
                            String wrongAnswer = "";

                            // Colours wrong letters placed by the player red and shakes every
                            // grid, marks included.
                            for (QuestionGrid questionGrid : questionGridList) {
                                View view_old = questionGrid.getView();
                                final TextView textQuestionGrid = view_old.findViewById(R.id.tv_grid);
                                String currentString = textQuestionGrid.getText().toString();
                                String rightString = questionGrid.getRightString();
                                if (!questionGrid.isBiaoDian()){//不是标点符号
                                    // Prefilled letters always match, so only placed letters can
                                    // turn red.
                                    if (questionGrid.getStatus() != grid_queation_status_default_fill){//不是默认填充
                                        if (!TextUtils.isEmpty(rightString) && (!rightString.equals(currentString))) {
                                            textQuestionGrid.setTextColor(color_error);
                                        }
                                    }
                                }
                                if(!questionGrid.isBiaoDian()){
                                    wrongAnswer += currentString;
                                }
                                YoYo.with(Techniques.Shake)
                                        .duration(100)
                                        .playOn(view_old);
                            }
                            SoundPoolUtil.getInstance().playFillError(mContext);

                            // After 1500 ms, empties every placed letter, frees its tile and
                            // reselects the first blank. Taps stay blocked during the delay
                            // because the gate is still closed from the tile tap.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The error icon shown right after this post is hidden again
                                    // when the delay ends.
                                    mImageErrorIcon.setVisibility(INVISIBLE);

                                    // Prefilled letters and marks keep their state; every other
                                    // grid goes back to clear, with its tile made unused again.
                                    for (QuestionGrid questionGrid : questionGridList) {
                                        if (questionGrid.getStatus() == grid_queation_status_default_fill){
                                            continue;
                                        }
                                        //画面重置
                                        if ( questionGrid.isBiaoDian()) {
                                            continue;
                                        }
                                        View view_old = questionGrid.getView();
                                        final TextView textQuestionGrid = view_old.findViewById(R.id.tv_grid);
                                        textQuestionGrid.setText("");
                                        textQuestionGrid.setTextColor(color_normal);
                                        questionGrid.setStatus(grid_queation_status_clear);
                                        View view_bg = view_old.findViewById(R.id.view_bg);
                                        View view_gird_bottom_line = view_old.findViewById(R.id.view_gird_bottom_line);
                                        view_bg.setVisibility(View.INVISIBLE);
                                        view_gird_bottom_line.setVisibility(View.VISIBLE);
                                        //如果有答案，就清除答案
                                        AnswerGrids answerGrids = questionGrid.getAnswerGrids();
                                        if (answerGrids != null) {
                                            View viewGrid = answerGrids.getViewGrid();
                                            final TextView textAnswer = viewGrid.findViewById(R.id.tv_grid);
                                            ImageView viewBg = viewGrid.findViewById(R.id.iv_grid_bg);
                                            viewBg.setImageResource(R.mipmap.fhtz_play_fbg);
                                            textAnswer.setVisibility(VISIBLE);
                                            answerGrids.setStatus(grid_answer_status_unused);
                                            questionGrid.setAnswerGrids(null);
                                        }
                                    }

                                    //重新设置默认选中的
                                    for (QuestionGrid questionGrid : questionGridList) {
                                        // Same default selection as the start of the round: the
                                        // first clear grid becomes selected.
                                        if (questionGrid == null) {
                                            continue;
                                        }
                                        int status = questionGrid.getStatus();
                                        View view = questionGrid.getView();
                                        if (status == grid_queation_status_clear) {//清空状态，可以点击
                                            //设置默认选中的
                                            mGridSelected = questionGrid;
                                            View view_bg = view.findViewById(R.id.view_bg);
                                            View view_gird_bottom_line = view.findViewById(R.id.view_gird_bottom_line);
                                            view_bg.setVisibility(View.VISIBLE);
                                            view_gird_bottom_line.setVisibility(View.INVISIBLE);
                                            mGridSelected.setStatus(grid_queation_status_selected);//选中
                                            break;
                                        }
                                    }
                                    // When setWrongInfo has reported the limit as passed, the
                                    // timer stays paused and taps stay blocked until continueDt.
                                    if (mBooleanOutOfMaxErrorCnt){//超过最大错误次数

                                    }else {
                                        // Resumes from where the timer was paused, so the wrong
                                        // attempt still uses up the time already spent.
                                        resumeTimeCutDown();//继续倒计时
                                        mBooleanCanClick = true;
                                    }
                                }
                            }, 1500);
                            // The icon appears at once and bounces for 500 ms while the 1500 ms
                            // reset is pending.
                            mImageErrorIcon.setVisibility(VISIBLE);
                            YoYo.with(Techniques.BounceIn)
                                    .duration(500)
                                    .playOn(mImageErrorIcon);
                            // Called right away, before the delayed reset, so setWrongInfo can run
                            // from this callback and set mBooleanOutOfMaxErrorCnt before the reset
                            // reads it.
                            if (iOnFhPkDtStatus != null) {
                                iOnFhPkDtStatus.onGameFailed(wrongAnswer);
                            }
                        }
                    }
                });
            }
            // The hint wipes the player's placed letters, reselects the first blank, then fills
            // the selected blank with its correct tile. Its cost in stamina and the per-round
            // limit depend on fromWhere when that is set, otherwise on mtype.
            mImageTiShi.setOnClickListener(new CustClickListener() {
                @Override
                public void onViewClick(View clickView) {
                    // Hints are refused while another action or a result animation holds the gate.
                    if (!mBooleanCanClick) {
                        return;
                    }
                    // tzTsTiliUseMax is the cost scene passed to the stamina utilities, and
                    // tzTsTiliMtype picks which hint limit canTsTiLiEnable checks.
                    String tzTsTiliUseMax;
                    String tzTsTiliMtype;
                    if (!TextUtils.isEmpty(fromWhere)) {
                        tzTsTiliUseMax = TiLiUtil.getTzTsTiLiScene(fromWhere, 0);
                        tzTsTiliMtype = fromWhere;
                    } else {
                        tzTsTiliUseMax = TiLiUtil.getTzTsTiLiScene(mtype, 0);
                        tzTsTiliMtype = mtype;
                    }
                    // Checked before any stamina is spent, so a round already at its hint limit
                    // only shows a toast.
                    if (!canTsTiLiEnable(tzTsTiliMtype)){//本轮提示的次数被用完了
                        ToastUtils.showShortToast("本轮提示次数已用完，善用每一次提示，让挑战更有乐趣！");
                        return;
                    }
                    // Copied into a final local so the runnable below can capture it.
                    final String tsScene = tzTsTiliUseMax;
                    // Shared by both paths: run at once when stamina is enough, or later from the
                    // stamina popup's success callback.
                    final Runnable runnable=new Runnable() {
                        @Override
                        public void run() {
                            // Stamina is deducted and the hint count raised before the board is
                            // changed.
                            TiLiUtil.cutTili(mContext, tsScene);
                            addTsTiliEnableCnt();
                            //重置所有的
                            for (QuestionGrid questionGrid : questionGridList) {
                                // Same reset as after a wrong answer: placed letters are cleared
                                // and their tiles freed, while prefilled letters and marks stay as
                                // they are.
                                if (questionGrid.getStatus() == grid_queation_status_default_fill){
                                    continue;
                                }
                                //画面重置
                                if ( questionGrid.isBiaoDian()) {
                                    continue;
                                }
                                View view_old = questionGrid.getView();
                                final TextView textQuestionGrid = view_old.findViewById(R.id.tv_grid);
                                textQuestionGrid.setText("");
                                textQuestionGrid.setTextColor(color_normal);
                                questionGrid.setStatus(grid_queation_status_clear);
                                View view_bg = view_old.findViewById(R.id.view_bg);
                                View view_gird_bottom_line = view_old.findViewById(R.id.view_gird_bottom_line);
                                view_bg.setVisibility(View.INVISIBLE);
                                view_gird_bottom_line.setVisibility(View.VISIBLE);
                                //如果有答案，就清除答案
                                AnswerGrids answerGrids = questionGrid.getAnswerGrids();
                                if (answerGrids != null) {
                                    View viewGrid = answerGrids.getViewGrid();
                                    final TextView textAnswer = viewGrid.findViewById(R.id.tv_grid);
                                    ImageView viewBg = viewGrid.findViewById(R.id.iv_grid_bg);
                                    viewBg.setImageResource(R.mipmap.fhtz_play_fbg);
                                    textAnswer.setVisibility(VISIBLE);
                                    answerGrids.setStatus(grid_answer_status_unused);
                                    questionGrid.setAnswerGrids(null);
                                }
                            }

                            //重新设置默认选中的
                            for (QuestionGrid questionGrid : questionGridList) {
                                if (questionGrid == null) {
                                    continue;
                                }
                                int status = questionGrid.getStatus();
                                View view = questionGrid.getView();
                                if (status == grid_queation_status_clear) {//清空状态，可以点击
                                    //设置默认选中的
                                    mGridSelected = questionGrid;
                                    View view_bg = view.findViewById(R.id.view_bg);
                                    View view_gird_bottom_line = view.findViewById(R.id.view_gird_bottom_line);
                                    view_bg.setVisibility(View.VISIBLE);
                                    view_gird_bottom_line.setVisibility(View.INVISIBLE);
                                    mGridSelected.setStatus(grid_queation_status_selected);//选中
                                    break;
                                }
                            }
                            //依次找到没有填写的，找到结果

                            for (QuestionGrid questionGrid : questionGridList) {
                                // For each grid that is selected, finds an unused tile whose text
                                // equals its expected character and taps it in code, so the fill,
                                // selection move and completion check all go through the tile
                                // listener.
                                int status = questionGrid.getStatus();
                                if (status == grid_queation_status_selected) {
                                    if(questionGrid.isBiaoDian()){//标点符号跳过
                                        continue;
                                    }
                                    String rightString = questionGrid.getRightString();
                                    for (AnswerGrids answerGrids : answserGridsList) {
                                        View viewGrid = answerGrids.getViewGrid();
                                        final TextView textAnswer = viewGrid.findViewById(R.id.tv_grid);
                                        int answerGridStatus = answerGrids.getStatus();
                                        String textAnserString = textAnswer.getText().toString();
                                        // With repeated characters, any unused tile with the same
                                        // text works, because grids compare text, not tile
                                        // identity.
                                        if (answerGridStatus == grid_answer_status_unused && textAnserString.equals(rightString)){
                                            // The tap moves the selection to a later clear grid,
                                            // so this loop can meet that grid further on and fill
                                            // it in the same pass.
                                            viewGrid.performClick();
                                            break;
                                        }
                                    }
                                }

                            }

                            // Reported after the fills, so a completion reached through the
                            // simulated taps has already called onGameSuccess.
                            if (iOnFhPkDtStatus != null) {
                                iOnFhPkDtStatus.onTiShiSuccess();
                            }
                        }
                    };

                    //有体力就直接使用，没有就弹出浮窗
                    if (TiLiUtil.hasTili(mContext, tzTsTiliUseMax)) {
                        // Enough stamina: the hint is applied right away without pausing the
                        // timer.
                        runnable.run();
                    } else {
                        //体力不足，显示浮窗
                        pauseTimeCutDown();
                        // Not enough stamina: the timer is paused while the popup is open. The
                        // popup's success callback applies the hint and its dismissal resumes the
                        // countdown.
                        NoTiShiTiLiFloat tiShiTiLiFloat = new NoTiShiTiLiFloat(mContext, tzTsTiliUseMax, new ISuccess() {
                            @Override
                            public void success() {
                                runnable.run();
                            }
                        });
                        tiShiTiLiFloat.setiOnDismissFloat(new NoTiShiTiLiFloat.IOnDismissFloat() {
                            @Override
                            public void onDismissFloat() {
                                resumeTimeCutDown();
                            }
                        });
                        // The cast requires this view's context to be an Activity.
                        FloatShowManager.getInstance().ShowFC((Activity) mContext, tiShiTiLiFloat);
                    }

                }

            });

            // The countdown starts only after the listeners are wired; at zero it blocks taps and
            // reports a timeout.
            startTimeCutDown(new ISuccess() {
                @Override
                public void success() {
                    // Blocks further taps but leaves the board as it is; the listener decides what
                    // happens after the timeout.
                    mBooleanCanClick = false;
                    if (iOnFhPkDtStatus != null) {
                        iOnFhPkDtStatus.onGameTimeOut();
                    }
                }
            });
        }
    }

    /**
     * Called only from inside the hint runnable, after stamina is deducted.
     */
    private void addTsTiliEnableCnt() {
        mIntUserTiShiCnt ++;
    }

    /**
     * 本轮提示次数是否可用
     */
    private boolean canTsTiLiEnable(String mtype) {
        // Maps the source to a limit scene, with separate names for VIP and default users, and for
        // the index source, the tz_where_fhb source and everything else. An empty source means no
        // hint.
        if (TextUtils.isEmpty(mtype)) {
            return false;
        }
        // The account's VIP status, read on every hint tap, chooses the vip_ or default_ scene
        // family.
        boolean isUser = UserAccountUtil.canUseVip(mContext);
        String tiliscene;
        if (isUser) {
            if (mtype.equals("tz_where_index")) {
                tiliscene = "vip_fhpk_ts_zonghe_max";
            } else if (mtype.equals("tz_where_fhb")) {
                tiliscene = "vip_fhpk_ts_fhb_max";
            } else {
                tiliscene = "vip_fhpk_ts_max";
            }
        } else {
            if (mtype.equals("tz_where_index")) {
                tiliscene = "default_fhpk_ts_zonghe_max";
            } else if (mtype.equals("tz_where_fhb")) {
                tiliscene = "default_fhpk_ts_fhb_max";
            } else {
                tiliscene = "default_fhpk_ts_max";
            }
        }
        if (TextUtils.isEmpty(tiliscene)) {
            return false;
        }
        // The chosen name is never empty here, so this always defers to the scene lookup.
        return canTsTiLiEnableByRealScene(tiliscene);
    }

    /**
     * Follows parent scenes recursively until one has no parent, then compares the used hint count
     * with that scene's tl_num. Example: tl_num "2" allows hints while the count is 0 or 1.
     */
    private boolean canTsTiLiEnableByRealScene(String mtype) {
        if (TextUtils.isEmpty(mtype)) {
            return false;
        }
        // A parent with a non-empty scene name replaces this one entirely, so only the top scene's
        // limit is used.
        TiliBean parentScene = TiLiUtil.getParentScene(mtype);
        if (parentScene != null && !TextUtils.isEmpty(parentScene.getScene())) {
            return canTsTiLiEnableByRealScene(parentScene.getScene());
        }
        TiliBean currentScene = TiLiUtil.getCurrentScene(mtype);
        // Default limit used when the scene or its tl_num is missing.
        int maxCnt = 3;
        if (currentScene != null && !TextUtils.isEmpty(currentScene.getTl_num())) {
            String tlmax = currentScene.getTl_num();
            // A tl_num that is not an integer makes parseInt throw NumberFormatException.
            maxCnt = Integer.parseInt(tlmax);
        }
        // Hints used so far are counted across rounds, since setDtData does not reset the count.
        if (mIntUserTiShiCnt < maxCnt) {
            return true;
        }
        return false;
    }

    /**
     * 开始30秒倒计时
     *
     * @param success 超过时间了
     */
    private void startTimeCutDown(final ISuccess success) {
        // The update listener, and the callback it captures, is attached only on the first call.
        // Later calls reuse the same animator, so the timeout goes to the callback from the first
        // round.
        if (mValueAnimatorCutDown == null) {
            // Counts 10000 down to 0 linearly, giving the progress bar a fine step: one unit per 3
            // ms over 30 seconds.
            mValueAnimatorCutDown = ValueAnimator.ofInt(10000, 0);
            mValueAnimatorCutDown.setInterpolator(new LinearInterpolator());
            mValueAnimatorCutDown.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int progress = (int) valueAnimator.getAnimatedValue();
                    if (mPbCutDown != null) {
                        mPbCutDown.setProgress(progress);
                    }
                    if (progress == 0) {
                        if (success != null) {
                            success.success();
                        }
                    }
                }
            });
        }
        // The bar is filled before the animator restarts, so a new round never shows the last
        // round's leftover progress.
        mPbCutDown.setMax(10000);
        mPbCutDown.setProgress(10000);
        // 30000 ms for the full range; the timeout fires on the update where the animated value
        // reaches 0.
        mValueAnimatorCutDown.setDuration(30000);
        // Cancel then start restarts from 10000 even if the previous round's countdown is still
        // running or paused.
        mValueAnimatorCutDown.cancel();
        mValueAnimatorCutDown.start();
    }

    /**
     * A no-op before the first round has created the animator; the paused position is kept for
     * resumeTimeCutDown.
     */
    private void pauseTimeCutDown() {//结束当前轮，点了提示之后，但是最终没有完成，也调用
        if (mValueAnimatorCutDown != null) {
            mValueAnimatorCutDown.pause();
        }
    }

    /**
     * A no-op before the first round; continues from the paused value rather than restarting.
     */
    private void resumeTimeCutDown() {
        if (mValueAnimatorCutDown != null) {
            mValueAnimatorCutDown.resume();
        }
    }

    /**
     * 错误超过上限后，继续答题
     */
    public void continueDt() {
        // Refills the bar and restarts the animator from the top, giving a full 30 seconds again,
        // then reopens taps that setWrongInfo closed.
        mPbCutDown.setProgress(mPbCutDown.getMax());
        if (mValueAnimatorCutDown != null) {
            if (mValueAnimatorCutDown.isRunning()) {
                mValueAnimatorCutDown.cancel();
            }
            // Requires a prior startTimeCutDown; otherwise only the bar and the gate change.
            mValueAnimatorCutDown.start();
        }
        mBooleanCanClick = true;
    }

    /**
     * Detaches every cached row, grid and tile from its parent so the next round can add them
     * again; a view can have only one parent, and addView on an attached view throws.
     */
    private void clearLevel() {
        mGridSelected = null;
        mBooleanCanClick = false;
        mImageErrorIcon.setVisibility(View.INVISIBLE);
        // Rows are emptied as well, so grids are not still attached to an old row when they are
        // moved into a new one.
        if (mListAllRows != null) {
            for (LinearLayout linearLayout : mListAllRows) {
                ViewParent parent = linearLayout.getParent();
                if (parent != null) {
                    ViewGroup parent1 = (ViewGroup) parent;
                    parent1.removeView(linearLayout);
                }
                // Runs even for rows already detached, so each row is empty before reuse.
                linearLayout.removeAllViews();
            }
        }

        // Grids were already removed from their rows above, so this mainly catches grids attached
        // elsewhere.
        if (mListAllQuestionGrids != null) {
            for (View view : mListAllQuestionGrids) {
                ViewParent parent = view.getParent();
                if (parent != null) {
                    ViewGroup parent1 = (ViewGroup) parent;
                    parent1.removeView(view);
                }
            }
        }

        // Tiles are removed from the bottom container, so the next showAnsers starts from an empty
        // frame.
        if (mListAllAnswerGrids != null) {
            for (View view : mListAllAnswerGrids) {
                ViewParent parent = view.getParent();
                if (parent != null) {
                    ViewGroup parent1 = (ViewGroup) parent;
                    parent1.removeView(view);
                }
            }
        }
    }

    /**
     * Stops pending delays and the countdown, so no callback reaches the listener after the host
     * is done with this view.
     */
    public void release() {
        // A null token removes every pending runnable and message on this handler: staggered
        // zooms, the next-round step and the wrong-answer reset.
        mHandler.removeCallbacksAndMessages(null);
        if (mValueAnimatorCutDown != null) {
            mValueAnimatorCutDown.cancel();
        }
    }


    /**
     * One position in the sentence: its view, the expected character, its state, and the tile
     * currently filling it, if any.
     */
    class QuestionGrid {
        private View view;
        /**
         * The character this position must hold; for a mark it is the mark itself, and it is
         * ignored when checking.
         */
        private String rightString;
        /**
         * One of the grid_queation_status values; clear, selected and filled change as the player
         * acts.
         */
        private int status;
        private AnswerGrids answerGrids;//关联问题
        private boolean isBiaoDian;

        public AnswerGrids getAnswerGrids() {
            return answerGrids;
        }

        public void setAnswerGrids(AnswerGrids answerGrids) {
            this.answerGrids = answerGrids;
        }

        public View getView() {
            return view;
        }

        public void setView(View view) {
            this.view = view;
        }

        public String getRightString() {
            return rightString;
        }

        public void setRightString(String rightString) {
            this.rightString = rightString;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isBiaoDian() {
            return isBiaoDian;
        }

        public void setBiaoDian(boolean biaoDian) {
            isBiaoDian = biaoDian;
        }
    }

    /**
     * One answer tile: its view and whether it is used; a used tile is linked from exactly the
     * question grid it fills.
     */
    class AnswerGrids {
        private View viewGrid;
        /**
         * Either grid_answer_status_unused or grid_answer_status_used.
         */
        private int status;

        public View getViewGrid() {
            return viewGrid;
        }

        public void setViewGrid(View viewGrid) {
            this.viewGrid = viewGrid;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Callbacks from the view to its host for each outcome of a round.
     */
    public interface IOnFhPkDtStatus {
        /**
         * Receives the text of every letter grid after a full wrong attempt, prefilled letters
         * included and marks left out.
         */
        void onGameFailed(String string);

        /**
         * Fired at once when every letter is right, before the success animation ends.
         */
        void onGameSuccess();

        /**
         * Fired when the countdown reaches zero, after taps are blocked.
         */
        void onGameTimeOut();

        /**
         * Fired about (grid count+1)*50 ms after success, once the board is cleared and the
         * waiting frame is shown.
         */
        void onGameNext();

        /**
         * Fired after a hint has been paid for and its fills applied.
         */
        void onTiShiSuccess();
    }
}
