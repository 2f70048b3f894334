/*
 * Lays out a fill-in puzzle as one centered horizontal row per entry of leftString, with one
 * square cell per character of that row's text, and returns a QuestionGrid for each cell in
 * display order. A row's text is leftString[i], plus rightString[i] when that entry is non-empty;
 * the last character of such a row is then treated as punctuation. Row layouts and cell views are
 * cached in two lists and reused by index on later calls. Call clearLevel before showing again,
 * because Android's addView fails on a view that still has a parent.
 */
package com.lz.localgamefhl.adapter.game;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lz.localgamefhl.R;
import com.lz.localgamefhl.utils.LayoutParamsUtil;
import com.lz.localgamefhl.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class FhlQuestionShowAdapter {
    /**
     * Cell views cached by a running index across all rows, not per row; the list only grows, and
     * showQuestion reuses entry n for the n-th character overall.
     */
    private List<View> mListAllGrids = new ArrayList<>();
    /**
     * Row layouts cached by row index; reused on later calls and never removed from the list.
     */
    private List<LinearLayout> mListAllRows = new ArrayList<>();

    /**
     * Uses modelType 0, so the cells get the non-"_dz" colour set.
     */
    public List<QuestionGrid> showQuestion(Context context, LinearLayout ll_game_scene, int w,
                                           String[] leftString, String[] rightString,
                                           List<Integer> listEmptyPos) {
        return showQuestion(context, ll_game_scene, w, leftString, rightString, listEmptyPos, 0);
    }

    /**
     * Returns null for a null or empty leftString or a non-positive w; rightString and
     * listEmptyPos may be null or shorter than leftString.
     */
    public List<QuestionGrid> showQuestion(Context context, LinearLayout ll_game_scene, int w,
                                           String[] leftString, String[] rightString,
                                           List<Integer> listEmptyPos, int modelType) {
        if (leftString == null || leftString.length <= 0 || w <= 0) {
            return null;
        }
        List<QuestionGrid> mQuestions = new ArrayList<>();
        // k counts only non-punctuation grids and is matched against listEmptyPos
        int k = 0;
        // Keeps counting across rows so each character gets its own cached view; rows "ab," and
        // "cd" use indices 0–2 and 3–4.
        int grid_index = 0;
        LinearLayout mLinearLayout;
        for (int i = 0; i < leftString.length; i++) {
            if (mListAllRows.size() > i) {
                mLinearLayout = mListAllRows.get(i);
            } else {
                mLinearLayout = new LinearLayout(context);
                mListAllRows.add(mLinearLayout);
            }
            mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // The row is added before its params are read, because a fresh view has no params
            // until a parent gives it some; the LinearLayout scene supplies
            // LinearLayout.LayoutParams, so the cast holds.
            ll_game_scene.addView(mLinearLayout);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLinearLayout.getLayoutParams();
            // The first row sits flush at the top; each later row gets a 7 dp gap, scaled by
            // ScreenUtils.
            if (i == 0) {
                params.topMargin = 0;
            } else {
                params.topMargin = ScreenUtils.getFitScreenSizeDp2Px(context, 7);
            }
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            mLinearLayout.setGravity(Gravity.CENTER);
            mLinearLayout.setLayoutParams(params);
            // Only the last character of fullString is flagged, so a multi-character rightString
            // entry adds ordinary cells before that punctuation cell.
            boolean hasBiaodianFu = false;
            String fullString = leftString[i];
            if (rightString != null && rightString.length > i) {
                if (!TextUtils.isEmpty(rightString[i])) {
                    fullString += rightString[i];
                    hasBiaodianFu = true;
                }
            }
            char[] chars = fullString.toCharArray();
            for (int j = 0; j < chars.length; j++, grid_index++) {
                View gridView;
                if (mListAllGrids.size() > grid_index) {
                    gridView = mListAllGrids.get(grid_index);
                } else {
                    gridView = View.inflate(context, R.layout.view_dzcsquestion_grid, null);
                    mListAllGrids.add(gridView);
                }
                mLinearLayout.addView(gridView);
                // Runs on every cell each time the question is shown, including reused views.
                YoYo.with(Techniques.BounceIn)
                        .duration(500)
                        .playOn(gridView);
                FrameLayout fl_grid_text = gridView.findViewById(R.id.fl_grid_text);
                // Makes each cell a w-by-w square.
                LayoutParamsUtil.setLinearLayoutParams(fl_grid_text, w, w, null);
                View view_bg = gridView.findViewById(R.id.view_bg);
                TextView tv_grid = gridView.findViewById(R.id.tv_grid);
                // Text is 24/33 of the cell width in pixels; with w = 66 the size is 48 px.
                tv_grid.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 24 / 33.0f);
                View view_bottom_line = gridView.findViewById(R.id.view_gird_bottom_line);
                // Resets visibility on every pass because a reused view may still be GONE from a
                // punctuation cell in an earlier call.
                view_bg.setVisibility(View.INVISIBLE);
                view_bottom_line.setVisibility(View.VISIBLE);

                QuestionGrid questionGrid = new QuestionGrid();
                questionGrid.setRightString(String.valueOf(chars[j]));
                // k counts only non-punctuation cells across all rows. With rows "ab,"/"cd" and
                // listEmptyPos [0, 2], "a" and "c" are shown filled, "b" and "d" are blank, and
                // "," is filled as punctuation.
                if (listEmptyPos != null && listEmptyPos.contains(k)) {
                    questionGrid.setBiaoDian(false);
                    questionGrid.setStatus(AnswerFhlQuestionAdapter.grid_queation_status_default_fill);
                    tv_grid.setText(String.valueOf(chars[j]));
                    if (modelType == 1) {
                        tv_grid.setTextColor(AnswerFhlQuestionAdapter.color_default_dz);
                    } else {
                        tv_grid.setTextColor(AnswerFhlQuestionAdapter.color_default);
                    }
                    // A zero-width bottom line hides the underline on cells that already show
                    // their character.
                    LayoutParamsUtil.setLinearLayoutParams(view_bottom_line, 0, ViewGroup.LayoutParams.MATCH_PARENT, null);
                } else {
                    // The punctuation cell is always shown filled and is never matched against
                    // listEmptyPos.
                    if (hasBiaodianFu && j == chars.length - 1) {
                        // 是标点符号
                        questionGrid.setBiaoDian(true);
                        questionGrid.setStatus(AnswerFhlQuestionAdapter.grid_queation_status_default_fill);
                        tv_grid.setText(String.valueOf(chars[j]));
                        if (modelType == 1) {
                            tv_grid.setTextColor(AnswerFhlQuestionAdapter.color_default_dz);
                        } else {
                            tv_grid.setTextColor(AnswerFhlQuestionAdapter.color_default);

                        }
                        LayoutParamsUtil.setLinearLayoutParams(view_bottom_line, 0, ViewGroup.LayoutParams.MATCH_PARENT, null);
                    } else {
                        // Blank cell: the status is clear, the text is empty, and the underline is
                        // 26/33 of w wide (52 px when w = 66).
                        questionGrid.setBiaoDian(false);
                        questionGrid.setStatus(AnswerFhlQuestionAdapter.grid_queation_status_clear);
                        tv_grid.setText("");
                        if (modelType == 1) {
                            tv_grid.setTextColor(AnswerFhlQuestionAdapter.color_normal_dz);
                        } else {
                            tv_grid.setTextColor(AnswerFhlQuestionAdapter.color_normal);
                        }
                        LayoutParamsUtil.setLinearLayoutParams(view_bottom_line, (int) (w * 26 / 33.0f), ViewGroup.LayoutParams.MATCH_PARENT, null);
                    }
                }
                questionGrid.setView(gridView);
                mQuestions.add(questionGrid);
                // The punctuation cell loses its background and does not advance k, so positions
                // in listEmptyPos skip over punctuation.
                if (hasBiaodianFu && j == chars.length - 1) {
                    view_bg.setVisibility(View.GONE);
                } else {
                    k++;
                }
            }
        }
        return mQuestions;
    }

    /**
     * Detaches each row from its parent and empties it, then detaches any cell still attached
     * elsewhere. Both caches keep their views for reuse by the next showQuestion.
     */
    public void clearLevel() {
        if (mListAllRows != null) {
            for (LinearLayout linearLayout : mListAllRows) {
                ViewParent parent = linearLayout.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(linearLayout);
                }
                linearLayout.removeAllViews();
            }
        }
        if (mListAllGrids != null) {
            for (View grid : mListAllGrids) {
                ViewParent parent = grid.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(grid);
                }
            }
        }
    }

    /**
     * State of one displayed character: its view, the expected character, a status constant from
     * AnswerFhlQuestionAdapter and the punctuation flag. showQuestion never sets answerGrids, so
     * it stays null until setAnswerGrids is called.
     */
    public class QuestionGrid {
        private FhlAnswerShowAdapter.AnswerGrids answerGrids;
        private View view;
        private String rightString;
        /**
         * showQuestion sets this only to grid_queation_status_default_fill or
         * grid_queation_status_clear.
         */
        private int status;
        private boolean isBiaoDian;

        public FhlAnswerShowAdapter.AnswerGrids getAnswerGrids() {
            return answerGrids;
        }

        public void setAnswerGrids(FhlAnswerShowAdapter.AnswerGrids answerGrids) {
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
}
