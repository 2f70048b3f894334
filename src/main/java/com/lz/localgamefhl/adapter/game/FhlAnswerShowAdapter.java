/*
 * Lays out one answer tile per string in a FrameLayout as a centered grid placed by margins. It
 * returns one AnswerGrids record per tile for AnswerFhlQuestionAdapter to wire up. Inflated tile
 * views are cached in mListAllGrids and reused by index across levels, and clearLevel detaches
 * them so the next showAnsers call can add them again.
 */
package com.lz.localgamefhl.adapter.game;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.view.FitSizeTextView;

import java.util.ArrayList;
import java.util.List;

public class FhlAnswerShowAdapter {
    /**
     * Cache of inflated tile views, where index i holds the view for the i-th answer; it only
     * grows.
     */
    private List<View> mListAllGrids = new ArrayList<>();

    /**
     * Returns null for a missing container or an empty list. Views are added without removing the
     * container's existing children, so clearLevel should run first, because Android throws when a
     * view that still has a parent is added again.
     */
    public List<AnswerGrids> showAnsers(Context context, FrameLayout rlAnswerContainerTotal, List<String> listAnswers, int screenWidth, int columns, int size, int margin,String colorStr) {
        if (rlAnswerContainerTotal == null || listAnswers == null || listAnswers.size() <= 0) {
            return null;
        }

        List<AnswerGrids> listViews = new ArrayList<>();

        ViewGroup.LayoutParams linearAnswerParams = rlAnswerContainerTotal.getLayoutParams();
        // Rows are rounded up: 10 answers in 4 columns give ceil(2.5) = 3 rows, and the container
        // height becomes 3 * size + 2 * margin.
        int rowsNum = (int) Math.ceil(listAnswers.size() * 1.0 / columns);
        linearAnswerParams.height = rowsNum * size + (rowsNum - 1) * margin;
        rlAnswerContainerTotal.setLayoutParams(linearAnswerParams);

        int gridSize = listAnswers.size();
        int startX = 0;
        // With several rows the full column width is centered: screenWidth 1080, size 100, 4
        // columns and margin 20 give startX = (1080 - 400 - 60) / 2 = 310. A single row centers
        // only the tiles present, so 3 answers give (1080 - 300 - 40) / 2 = 370.
        if (rowsNum > 1) {
            startX = (screenWidth - size * columns - (columns - 1) * margin) / 2;
        } else {
            startX = (screenWidth - listAnswers.size() * size - (listAnswers.size() - 1) * margin) / 2;//行数为1，单独计算
        }

        for (int i = 0; i < gridSize; i++) {
            View gridView;
            if (mListAllGrids.size() > i) {
                gridView = mListAllGrids.get(i);
            } else {
                gridView = View.inflate(context, R.layout.view_game_bottom_grid, null);
                mListAllGrids.add(gridView);
            }

            rlAnswerContainerTotal.addView(gridView);

            int position = i;
            // Index 5 in 4 columns lands at row 1, column 1, so with size 100 and margin 20 its
            // left margin is startX + 120 and its top margin is 120.
            int row = position / columns;
            int line = position % columns;

            int realOff = size + margin;
            // The cast relies on addView above, which gives a view without parameters the
            // FrameLayout's default layout parameters.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) gridView.getLayoutParams();
            layoutParams.width = size;
            layoutParams.height = size;
            layoutParams.leftMargin = startX + line * realOff;
            layoutParams.topMargin = row * realOff;
            gridView.setLayoutParams(layoutParams);

            RelativeLayout rlViewGrid = (RelativeLayout) gridView.findViewById(R.id.rl_grid);
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) rlViewGrid.getLayoutParams();
            linearLayoutParams.height = size;
            linearLayoutParams.width = size;
            rlViewGrid.setLayoutParams(linearLayoutParams);

            FitSizeTextView tvGrid = (FitSizeTextView) gridView.findViewById(R.id.tv_grid);
            // Text scales with the tile: size 110 px gives 23 * 110 / 55 = 46 px, and integer
            // division truncates.
            int textSize = 23 * size / 55;
            tvGrid.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tvGrid.setText(listAnswers.get(i));
            tvGrid.setVisibility(View.VISIBLE);

            // An empty colorStr keeps whatever text color the reused view already has.
            if(!TextUtils.isEmpty(colorStr)){
                tvGrid.setTextColor(Color.parseColor(colorStr));
            }

            ImageView ivGridBG = (ImageView) gridView.findViewById(R.id.iv_grid_bg2);
            ivGridBG.setVisibility(View.VISIBLE);

            // Every tile starts visible and unused, so a reused view carries no state from an
            // earlier level.
            AnswerGrids answerGrids = new AnswerGrids();
            answerGrids.setStatus(AnswerFhlQuestionAdapter.grid_answer_status_unused);
            answerGrids.setViewGrid(gridView);
            listViews.add(answerGrids);
        }

        return listViews;
    }

    /**
     * Uses the same color string as AnswerFhlQuestionAdapter.color_default.
     */
    public List<AnswerGrids> showAnsers(Context context, FrameLayout rlAnswerContainerTotal, List<String> listAnswers, int screenWidth, int columns, int size, int margin) {
        return showAnsers( context,  rlAnswerContainerTotal,  listAnswers,  screenWidth,  columns,  size,  margin,"#191716");
    }

    /**
     * Detaches every cached view from its parent but keeps the cache, so showAnsers can add the
     * same views again.
     */
    public void clearLevel(){
        if(mListAllGrids!=null){
            for(View view:mListAllGrids){
                ViewParent viewParent = view.getParent();
                if(viewParent!=null){
                    ((ViewGroup)viewParent).removeView(view);
                }
            }
        }

    }

    /**
     * Pairs a tile view with its state, grid_answer_status_unused or grid_answer_status_used,
     * which AnswerFhlQuestionAdapter toggles as the tile is placed and taken back.
     */
    public class AnswerGrids {
        private View viewGrid;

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

        private int status;
    }
}
