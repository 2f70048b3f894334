/*
 * Drives a fill-in puzzle made of question grids and answer tiles. setAnswerQuestionLevel selects
 * the first clear question grid and attaches click listeners to every grid and tile. Tapping a
 * question grid moves the selection there and returns any tile it held; tapping an unused tile
 * writes its text into the selected grid and marks the tile used. The board is then checked, and
 * the code either advances the selection, reports success, or reports failure and may reset after
 * a delay. All listeners share the selection, the canGameClick lock and a main-thread Handler,
 * taps are ignored until setCanGameClick(true) is called, and clearLevel or release cancel pending
 * delayed work.
 */
package com.lz.localgamefhl.adapter.game;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lz.localgamefhl.R;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.IOplayGameStatus;
import com.lz.localgamefhl.utils.LitteGameUtils.SoundPoolUtil;

import java.util.List;

public class AnswerFhlQuestionAdapter {

    /**
     * Question grid states 0 to 6 and answer tile states 7 and 8 never overlap, so the two ranges
     * stay apart. During play a question grid moves between clear, selected and filled, while this
     * class never changes the status of a default_fill grid.
     */
    public static final int grid_queation_status_default_fill = 0;  //固定填充  空格不可选
    public static final int grid_queation_status_clear = 1;  //没填充
    public static final int grid_queation_status_filled = 2;  //被填充了
    public static final int grid_queation_status_right = 3; //是对的
    public static final int grid_queation_status_error = 4; //错误的
    public static final int grid_queation_status_selected = 5; //当前选择的
    public static final int grid_queation_status_ok = 6;

    public static final int grid_answer_status_unused = 7;  //未使用的
    public static final int grid_answer_status_used = 8;  //被使用了的

    /**
     * Text colors for grid characters: color_error marks wrong cells after a failed check, and the
     * delayed reset restores color_normal_dz when type is 1 and color_normal otherwise.
     */
    public static final int color_default = Color.parseColor("#191716");
    public static final int color_normal = Color.parseColor("#191716");
    public static final int color_error = Color.parseColor("#a51804");
    public static final int color_default_dz = Color.parseColor("#191716");
    public static final int color_normal_dz = Color.parseColor("#191716");
    /**
     * The question grid that the next tapped answer tile fills. When it is set, its view_bg
     * highlight is visible and its status is selected. It is null before setup, after clearLevel,
     * and briefly while the selection moves.
     */
    private FhlQuestionShowAdapter.QuestionGrid mGridSelected;
    /**
     * When true, a wrong complete answer is wiped 2000 ms later and play resumes. When false, the
     * board stays as filled and canGameClick remains false.
     */
    private boolean resumeLevelWhenWrong = true;

    /**
     *  设置答案填好以后错误 关卡 是否恢复成初始原来状态
     * @param resumeLevelWhenWrong
     */
    public void setResumeLevelWhenWrong(boolean resumeLevelWhenWrong) {
        this.resumeLevelWhenWrong = resumeLevelWhenWrong;
    }

    public boolean isCanGameClick() {
        return canGameClick;
    }

    public void setCanGameClick(boolean canGameClick) {
        this.canGameClick = canGameClick;
    }

    /**
     * Lock shared by all listeners: each handled tap sets it false and restores it at the end, so
     * a second tap during processing is dropped. It starts false, and after a successful finish
     * nothing here sets it back to true, so the caller has to re-enable it.
     */
    private boolean canGameClick = false;

    /**
     * Every listener looks up child views by id, so the grids' views must already exist.
     * successAnimationTime is the per-grid delay step of the success zoom, and type picks the
     * color restored by the reset.
     */
    public void setAnswerQuestionLevel(final Context context, List<FhlQuestionShowAdapter.QuestionGrid> lsitGrid, final List<FhlAnswerShowAdapter.AnswerGrids> listAnswerGrids, final IOplayGameStatus iOplayGameStatus, final int successAnimationTime, final int type) {
        // With a null list, no listeners are attached and nothing is selected.
        if (lsitGrid == null || listAnswerGrids == null) {
            return;
        }
        // Selects the first clear grid so a tile can be placed right away; if none is clear,
        // mGridSelected keeps its previous value.
        for (FhlQuestionShowAdapter.QuestionGrid questionGrid : lsitGrid) {
            if(questionGrid==null){
                continue;
            }
            int status = questionGrid.getStatus();
            View viewS = questionGrid.getView();
            if (status == grid_queation_status_clear) {
                mGridSelected = questionGrid;
                viewS.findViewById(R.id.view_bg).setVisibility(View.VISIBLE);
                mGridSelected.setStatus(grid_queation_status_selected);
                break;
            }
        }


        // Question grid listener: lets the player move the selection or take back a placed tile.
        for (final FhlQuestionShowAdapter.QuestionGrid questionGrid : lsitGrid) {
            if(questionGrid==null){
                continue;
            }
            View view = questionGrid.getView();
            LinearLayout linearGridContainer = (LinearLayout) view.findViewById(R.id.ll_grid_container);
            final TextView tvGrid = (TextView) view.findViewById(R.id.tv_grid);
            final View viewBG = view.findViewById(R.id.view_bg);
            linearGridContainer.setOnClickListener(new CustClickListener() {
                @Override
                public void onViewClick(View v) {
                    if(!canGameClick){
                        return;
                    }
                    // Lock before handling; every path below restores it.
                    canGameClick = false;
                    int status = questionGrid.getStatus();
                    boolean isBiaodian = questionGrid.isBiaoDian();//是否是标点符号
                    // Taps on fixed cells, on punctuation and on the grid already selected do
                    // nothing.
                    if(status == grid_queation_status_default_fill||status== grid_queation_status_selected||isBiaodian){
                        canGameClick = true;
                        return;
                    }
                    // Both an empty and a filled grid can be chosen; any other status (right,
                    // error, ok) goes to the else branch and is ignored.
                    if (status == grid_queation_status_clear || status == grid_queation_status_filled) {
                        SoundPoolUtil.getInstance().playSelGrid(context);
                        // The previously selected grid goes back to clear. This matches its empty
                        // text, because selecting a grid always empties it.
                        if (mGridSelected != null) {
                            mGridSelected.getView().findViewById(R.id.view_bg).setVisibility(View.INVISIBLE);
                            mGridSelected.setStatus(grid_queation_status_clear);
                            mGridSelected = null;
                        }

                        // Taking back a placed character: the tile that filled this grid is shown
                        // again and marked unused, so it can be tapped again elsewhere.
                        FhlAnswerShowAdapter.AnswerGrids answerGridsFilled = questionGrid.getAnswerGrids();
                        if(answerGridsFilled!=null){
                            View viewFilled = answerGridsFilled.getViewGrid();
                            TextView tvGridFilled = (TextView) viewFilled.findViewById(R.id.tv_grid);
                            ImageView ivBG = (ImageView) viewFilled.findViewById(R.id.iv_grid_bg2);
                            ivBG.setVisibility(View.VISIBLE);
                            tvGridFilled.setVisibility(View.VISIBLE);
                            answerGridsFilled.setStatus(grid_answer_status_unused);

                            questionGrid.setAnswerGrids(null);
                        }

                        // Empty this grid and make it the new selection.
                        tvGrid.setText("");
                        viewBG.setVisibility(View.VISIBLE);
                        questionGrid.setStatus(grid_queation_status_selected);
                        mGridSelected = questionGrid;
                        canGameClick = true;
                    } else {
                        canGameClick = true;
                    }
                }
            });
        }



        // Answer tile listener: places the tile's text in the selected grid and then evaluates the
        // whole board.
        for (final FhlAnswerShowAdapter.AnswerGrids answerG : listAnswerGrids) {
            if(answerG==null){
                continue;
            }
            View viewGrid = answerG.getViewGrid();
            RelativeLayout linearGridContainer = (RelativeLayout) viewGrid.findViewById(R.id.rl_grid);
            final TextView tvAnswerGrid = (TextView) viewGrid.findViewById(R.id.tv_grid);
             final ImageView ivBG = (ImageView) viewGrid.findViewById(R.id.iv_grid_bg2);
            linearGridContainer.setOnClickListener(new CustClickListener() {
                @Override
                public void onViewClick(View v) {
                    // A used tile is already in some grid and cannot be placed twice.
                    if(answerG.getStatus()==grid_answer_status_used){
                        return;
                    }

                    // Needs a selected grid and a free lock; otherwise the tap is dropped without
                    // sound.
                    if (mGridSelected != null && canGameClick) {
                        canGameClick = false;
                        View viewSelectGride = mGridSelected.getView();
                        TextView tvGridxz = (TextView) viewSelectGride.findViewById(R.id.tv_grid);
                        viewSelectGride.findViewById(R.id.view_bg).setVisibility(View.INVISIBLE);
                        // The tile's text is copied into the grid, and the grid keeps a link to
                        // the tile so the tile can be given back later.
                        String answer = tvAnswerGrid.getText().toString();
                        tvGridxz.setText(answer);

                        mGridSelected.setStatus(grid_queation_status_filled);
                        ivBG.setVisibility(View.INVISIBLE);
                        tvAnswerGrid.setVisibility(View.INVISIBLE);
                        answerG.setStatus(grid_answer_status_used);

                        mGridSelected.setAnswerGrids(answerG);
                        // One pass computes both flags. isFinish is false while any
                        // non-punctuation grid is neither filled nor fixed. isSuccess is false
                        // when any non-punctuation grid's text is empty or differs from
                        // getRightString. Example: grids holding A, B, B with right strings A, B,
                        // C give isFinish true and isSuccess false.
                        boolean isFinish = true;
                        boolean isSuccess = true;
                        for (FhlQuestionShowAdapter.QuestionGrid ques : lsitGrid) {
                            View viewGrid = ques.getView();
                            String rightString = ques.getRightString();
                            TextView tv = (TextView) viewGrid.findViewById(R.id.tv_grid);
                            String stringResult = tv.getText().toString();
                            boolean isOk = ques.isBiaoDian() || !TextUtils.isEmpty(stringResult) && stringResult.equals(rightString);//标点符号算作正确
                            if (!isOk) {
                                isSuccess = false;
                            }
                            int status = ques.getStatus();
                            boolean isBiaodian = ques.isBiaoDian();//是否是标点符号
                            if ((!isBiaodian) && status != grid_queation_status_filled&&status!=grid_queation_status_default_fill) {
                                isFinish = false;
                            }
                        }

                        if (isFinish) {
                            if (isSuccess) {

                                // On success the grids zoom in one after another: grid x starts x
                                // * successAnimationTime ms later, so with the default 100 the
                                // fourth grid (x = 3) starts at 300 ms. The listener is told at
                                // once, before the animations run, and the lock stays false.
                                SoundPoolUtil.getInstance().playFillOk(context);

                                for (int x = 0; x < lsitGrid.size(); x++) {
                                    final FhlQuestionShowAdapter.QuestionGrid question = lsitGrid.get(x);
                                    if(question!=null){
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(question!=null){
                                                    TextView tvOK = (TextView) question.getView().findViewById(R.id.tv_grid);
                                                    YoYo.with(Techniques.ZoomIn).duration(100).playOn(tvOK);
                                                }
                                            }
                                        },x*successAnimationTime);
                                    }
                                }

                                if (iOplayGameStatus != null) {
                                    iOplayGameStatus.onGameSuccess();
                                }
                            }else{
                                // On failure every grid shakes. A cell turns color_error only if
                                // it is not punctuation, not fixed, has a non-empty right string
                                // and its text differs from it. answerse joins the texts of all
                                // non-punctuation grids in list order and is passed to
                                // onGameFailed.
                                String answerse = "";
                                for (FhlQuestionShowAdapter.QuestionGrid ques : lsitGrid) {

                                    View viewGrid = ques.getView();
                                    TextView tv = (TextView) viewGrid.findViewById(R.id.tv_grid);
                                    String stringResult = tv.getText().toString();
                                    String rightString = ques.getRightString();
                                    boolean isOk = ques.isBiaoDian() || ques.getStatus()==grid_queation_status_default_fill || TextUtils.isEmpty(rightString) || rightString.equals(stringResult);
                                    if (!isOk) {
                                        tv.setTextColor(color_error);
                                    }

                                    if(!ques.isBiaoDian()){
                                        answerse = answerse+stringResult;
                                    }

                                    YoYo.with(Techniques.Shake).duration(100).playOn(tv);
                                }
                                SoundPoolUtil.getInstance().playFillError(context);
                                //延迟一段事件后，回复到原来未点击状态
                                if(resumeLevelWhenWrong){
                                    // After 2000 ms every non-fixed, non-punctuation grid is
                                    // emptied, recolored, set clear and unhighlighted, and its
                                    // tile goes back to the pool. Then the first clear grid is
                                    // selected and taps are re-enabled; clearLevel or release
                                    // removes this pending reset.
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (FhlQuestionShowAdapter.QuestionGrid ques : lsitGrid) {
                                                int status = ques.getStatus();
                                                if (status != grid_queation_status_default_fill&&!ques.isBiaoDian()) {
                                                    View viewGrid = ques.getView();
                                                    TextView tv = (TextView) viewGrid.findViewById(R.id.tv_grid);
                                                    tv.setText("");
                                                    if (type == 1) {
                                                        tv.setTextColor(color_normal_dz);
                                                    } else {
                                                        tv.setTextColor(color_normal);
                                                    }
                                                    ques.setStatus(grid_queation_status_clear);

                                                    viewGrid.findViewById(R.id.view_bg).setVisibility(View.INVISIBLE);
                                                    FhlAnswerShowAdapter.AnswerGrids filledAnswer = ques.getAnswerGrids();//之前被填充的答案
                                                    if (filledAnswer != null) {
                                                        View viewFilled = filledAnswer.getViewGrid();
                                                        TextView tvGridFilled = (TextView) viewFilled.findViewById(R.id.tv_grid);
                                                        ImageView ivBG = (ImageView) viewFilled.findViewById(R.id.iv_grid_bg2);
                                                        ivBG.setVisibility(View.VISIBLE);
                                                        tvGridFilled.setVisibility(View.VISIBLE);
                                                        filledAnswer.setStatus(grid_answer_status_unused);
                                                        ques.setAnswerGrids(null);
                                                    }
                                                }
                                            }

                                            for (FhlQuestionShowAdapter.QuestionGrid questionGrid : lsitGrid) {
                                                if(questionGrid==null){
                                                    continue;
                                                }
                                                int status = questionGrid.getStatus();
                                                View viewS = questionGrid.getView();
                                                if (status == grid_queation_status_clear) {
                                                    //之前的点击过得位置还原，回复到未点击的状态，第一个位置选中
                                                    mGridSelected = questionGrid;
                                                    viewS.findViewById(R.id.view_bg).setVisibility(View.VISIBLE);
                                                    mGridSelected.setStatus(grid_queation_status_selected);
                                                    break;
                                                }
                                            }

                                            canGameClick = true;
                                        }
                                    },2000);
                                }

                                if (iOplayGameStatus != null) {
                                    iOplayGameStatus.onGameFailed(answerse);
                                }
                            }
                        } else {
                            // The board is not complete, so the selection moves to the next clear
                            // grid after the one just filled, wrapping to the start. Example: with
                            // six grids, grid 3 just filled and grids 1 and 4 clear, grid 4 is
                            // chosen; if only grid 1 were clear, the wrap-around pass picks it.
                            SoundPoolUtil.getInstance().playFillChar(context);

                            boolean hasFind = false;
                            int position = 0;
                            // Finds the grid just filled by identity, since mGridSelected still
                            // points to it here. If it is not found, position stays 0 and the
                            // forward search starts at index 1.
                            for(int x = 0; x < lsitGrid.size(); x++){
                                if(mGridSelected==lsitGrid.get(x)){
                                    position = x;
                                    break;
                                }
                            }

                            for (int p = position+1; p <lsitGrid.size(); p++) {
                                final FhlQuestionShowAdapter.QuestionGrid question = lsitGrid.get(p);
                                int status = question.getStatus();
                                if (status == grid_queation_status_clear) {
                                    View viewBG = question.getView().findViewById(R.id.view_bg);
                                    viewBG.setVisibility(View.VISIBLE);
                                    question.setStatus(grid_queation_status_selected);
                                    mGridSelected = question;
                                    hasFind = true;
                                    break;
                                }
                            }

                            //后面都没有找到，再从头开始找一遍
                            if(!hasFind){
                                for (FhlQuestionShowAdapter.QuestionGrid question : lsitGrid) {
                                    int status = question.getStatus();
                                    if (status == grid_queation_status_clear) {
                                        View viewBG = question.getView().findViewById(R.id.view_bg);
                                        viewBG.setVisibility(View.VISIBLE);
                                        question.setStatus(grid_queation_status_selected);
                                        mGridSelected = question;
                                        break;
                                    }
                                }
                            }

                            canGameClick = true;
                        }
                    }
                }
            });
        }

    }

    /**
     * Uses a 100 ms delay step for the success animation and type 0, so the reset restores
     * color_normal.
     */
    public void setAnswerQuestionLevel(final Context context, List<FhlQuestionShowAdapter.QuestionGrid> lsitGrid, final List<FhlAnswerShowAdapter.AnswerGrids> listAnswerGrids, final IOplayGameStatus iOplayGameStatus) {
        setAnswerQuestionLevel( context,  lsitGrid, listAnswerGrids,  iOplayGameStatus,100, 0);
    }

    /**
     * Drops the selection, locks clicks and removes pending handler callbacks.
     */
    public void clearLevel() {
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
        // Listeners attached earlier stay on the views, but with no selection and the lock false
        // they ignore taps until setCanGameClick(true).
        mGridSelected = null;
        canGameClick = false;
    }

    /**
     * Cancels pending animations and the delayed reset; unlike clearLevel, it also drops the
     * handler reference.
     */
    public void release(){
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Bound to the main looper, so the delayed animation and reset runnables run on the UI thread
     * where the grid views are touched.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
}
