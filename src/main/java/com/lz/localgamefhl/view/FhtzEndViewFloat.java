/*
 * Shows an end-of-round float with the round's score, the best score and a label, and forwards the
 * continue, again and close taps through FhtzEndPageClick. initView only inflates and finds views.
 * setPageData fills in the values and installs every click listener, so the buttons do nothing
 * until it has been called. Close hides the float through the shared FloatShowManager before
 * notifying the callback.
 */
package com.lz.localgamefhl.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.utils.FloatShowManager;
import com.lz.localgamefhl.utils.UserAccountUtil;

public class FhtzEndViewFloat extends FitSizeFrameLayout {
    private Context mContext;
    private TextView mTextLingPai;
    private TextView mTextCj;
    private TextView mTextBestCj;
    private LinearLayout mLinearContinue;
    private FrameLayout mFrameAgain;

    private View mViewClose;
    private ImageView mImageContinueAd;

    public FhtzEndViewFloat(Context context) {
        this(context, null, 0);
    }

    public FhtzEndViewFloat(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public FhtzEndViewFloat(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        setClipChildren(false);
        View vContent = View.inflate(context, R.layout.view_fhtz_end_float, null);
        mViewClose = vContent.findViewById(R.id.view_close);
        mLinearContinue = vContent.findViewById(R.id.ll_continue);
        mImageContinueAd = vContent.findViewById(R.id.iv_continue_ad);
        mFrameAgain = vContent.findViewById(R.id.fl_again);
        mTextLingPai = vContent.findViewById(R.id.tv_lingpai);
        mTextCj = vContent.findViewById(R.id.tv_cj);
        mTextBestCj = vContent.findViewById(R.id.tv_best_cj);
        addView(vContent, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * When title is "mtype_cj", the label joins leftstr and rightstr around a coloured plus sign
     * parsed as HTML; for example, "A" and "B" show as A+B. Any other title shows word as plain
     * text. Scores are shown as decimal text.
     */
    public void setPageData(String title,String word,String leftstr,String rightstr,  int cj, int bestcj, boolean hideContinue, final FhtzEndPageClick fhtzEndPageClick) {
        mTextCj.setText(cj + "");
        mTextBestCj.setText(bestcj + "");

        if("mtype_cj".equals(title)){
            mTextLingPai.setText(Html.fromHtml(leftstr + "<font color=#d59f66>+</font>"+ rightstr));
        }else{
            mTextLingPai.setText(word);
        }

        // The ad marker on the continue button is hidden for users who can use VIP and shown for
        // everyone else.
        if (UserAccountUtil.canUseVip(mContext)) {
            mImageContinueAd.setVisibility(GONE);
        } else {
            mImageContinueAd.setVisibility(VISIBLE);

        }
        // When continue is hidden, its listener is also cleared; otherwise a new listener is
        // installed on each call.
        if (!hideContinue) {
            mLinearContinue.setVisibility(VISIBLE);
            mLinearContinue.setOnClickListener(new CustClickListener() {
                @Override
                protected void onViewClick(View v) {
                    if (fhtzEndPageClick != null) fhtzEndPageClick.onContinue();
                }
            });
        } else {
            mLinearContinue.setVisibility(GONE);
            mLinearContinue.setOnClickListener(null);
        }

        // A null callback leaves again and continue doing nothing, while close still hides the
        // float.
        mFrameAgain.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                if (fhtzEndPageClick != null) fhtzEndPageClick.onAgain();
            }
        });

        mViewClose.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                // The float is hidden before the callback runs, so it goes away even when no
                // callback is given.
                hideFc();
                if (fhtzEndPageClick != null) fhtzEndPageClick.onCloseClicik();
            }
        });
    }

    /**
     * Passes this view to the shared FloatShowManager instance so that the manager removes it.
     */
    private void hideFc() {
        FloatShowManager.getInstance().HideFC(this);
    }


    public interface FhtzEndPageClick {
        void onContinue();
        void onAgain();

        void onCloseClicik();
    }
}
