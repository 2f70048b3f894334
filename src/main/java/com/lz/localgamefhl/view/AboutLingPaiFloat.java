/*
 * A floating panel that fills its parent with an inflated layout and shows two strings, the
 * ling_pai text and the words text, set through setLingPaiWords. Tapping the close view or the
 * root background removes the panel through FloatShowManager.HideFC.
 */
package com.lz.localgamefhl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.utils.FloatShowManager;

public class AboutLingPaiFloat extends FitSizeFrameLayout {
    public AboutLingPaiFloat(Context context) {
        this(context,null);
    }

    public AboutLingPaiFloat(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    private Context mContext;
    private TextView mTextWords;
    private TextView mTextLingPai;

    public AboutLingPaiFloat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Lets child views draw outside this frame's bounds.
        this.setClipChildren(false);
        mContext=context;
        // Inflated with no parent and then added to fill this layout, so the layout's own root
        // params are not used.
        View v=View.inflate(context, R.layout.view_about_zhuti_wrods_float,null);
        addView(v,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

        v.findViewById(R.id.view_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFc();
            }
        });
        // Tapping the backdrop dismisses the panel the same way the close view does.
        v.findViewById(R.id.fl_root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFc();
            }
        });

        mTextLingPai=v.findViewById(R.id.tv_lingpai);
        mTextWords=v.findViewById(R.id.tv_words);
    }
    private void  hideFc(){
        FloatShowManager.getInstance().HideFC(this);
    }

    /**
     * Both TextViews are found in the constructor, so this can be called any time after
     * construction.
     */
    public void setLingPaiWords(String ling_pai,String words){
        mTextLingPai.setText(ling_pai);
        mTextWords.setText(words);
    }
}
