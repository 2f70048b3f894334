/*
 * Shows a full-size completion panel whose only wired control is a back button that finishes the
 * hosting Activity.
 */
package com.lz.localgamefhl.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.interfac.CustClickListener;

/**
 * 闪夺慧智通关页面
 */
public class ScxcTongGuanView extends FitSizeFrameLayout {

    public ScxcTongGuanView(Context context) {
        this(context, null);
    }

    public ScxcTongGuanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScxcTongGuanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The context must be an Activity, since the back handler casts it in order to finish;
     * clipping is turned off so children may draw outside this view.
     */
    private void initView(Context context) {
        setClipChildren(false);
        View view = View.inflate(context, R.layout.view_scxc_tongguan_float, null);
        view.findViewById(R.id.fl_back_index).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                ((Activity) context).finish();
            }
        });
        addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
