/*
 * Lists finished fill-in answers, showing each GsBean with a right or wrong icon and its
 * URL-decoded text. When errorString is non-empty, that string is shown instead, with each
 * character that differs from the text at the same position wrapped in a red HTML font tag.
 * Tapping a row opens GSDetailActivity with the item's gsid.
 */
package com.lz.localgamefhl.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.activity.GSDetailActivity;
import com.lz.localgamefhl.bean.GsBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;

public class TzFinishItemAdapter extends CommonAdapter<GsBean> {

    public TzFinishItemAdapter(Context context, int layoutId,
                               List<GsBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, final GsBean t, int position) {
        FrameLayout flItem = viewHolder.getView(R.id.fl_item);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) flItem.getLayoutParams();
        // The last row gets a 25dp bottom margin and the others 7dp; the margin is set on every
        // bind because holders are recycled.
        if(position==getItemCount()-1){
            layoutParams.bottomMargin = ScreenUtils.dp2px(mContext,25);
        }else
        {
            layoutParams.bottomMargin = ScreenUtils.dp2px(mContext,7);
        }
        flItem.setLayoutParams(layoutParams);

        ImageView ivStatus = viewHolder.getView(R.id.iv_status);
        TextView tvTimian = viewHolder.getView(R.id.tv_timian);
        String timian = t.getTimian();
        if(TextUtils.isEmpty(timian))
        {
            timian="";
        }else
        {
            timian = URLDecoder.decode(timian);
        }

        String errorString = t.getErrorString();
        if(TextUtils.isEmpty(errorString)){
            ivStatus.setImageResource(R.mipmap.fhltz_right);
            tvTimian.setText(timian);
        }else
        {
            ivStatus.setImageResource(R.mipmap.fhltz_wrong);
            //拼装使用标红错误的答案
            char[] errorArray = errorString.toCharArray();
            String finalCorrect = "";
            // Compares by position only, with no alignment. Example: timian "ABCD" and errorString
            // "ABXDE" give A, B and D plain and X red, and E is red because index 4 is past the
            // end of timian.
            for(int i=0;i<errorArray.length;i++)
            {
                if(i<timian.length()&&(""+errorArray[i]).equals(""+timian.charAt(i))){
                    finalCorrect+=errorArray[i];
                }else
                {
                    finalCorrect+="<font color=#d16c55>"+errorArray[i]+"</font>";
                }
            }
            // Html.fromHtml parses the font tags into colored spans.
            tvTimian.setText(Html.fromHtml(finalCorrect));
        }

        // Captured as final for the click listener; a null gsid is passed on as is.
        final String gsid = t.getGsid();
        flItem.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                Intent intent = new Intent(mContext, GSDetailActivity.class);
                intent.putExtra("gsid",gsid);
                mContext.startActivity(intent);
            }
        });
    }

}
