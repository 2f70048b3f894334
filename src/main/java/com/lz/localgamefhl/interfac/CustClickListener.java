/*
 * Base click listener: on each click that a subclass does not intercept, it first reports a tap
 * statistic and then runs onViewClick. The report builds a key "ActivityName:view path" from the
 * clicked view's place in the hierarchy. It asks the live IndexActivity for a matching point
 * record and posts that record's id as a form request. If any step finds nothing, the report is
 * skipped silently.
 */
package com.lz.localgamefhl.interfac;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.lz.localgamefhl.activity.IndexActivity;
import com.lz.localgamefhl.bean.TjPointBean;
import com.lz.localgamefhl.utils.AppManager;
import com.lz.localgamefhl.utils.HTTPUtils.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class CustClickListener implements View.OnClickListener{
    @Override
    public void onClick(View v) {
        // 是否拦截点击事件
        if(interceptViewClick(v))return;
        uploadTj(v);
        onViewClick(v);
    }

    private void uploadTj(View v){
        Context context = v.getContext();
        if(context==null)return;
        Activity indexActivity = AppManager.getInstance().getActivity(IndexActivity.class);
        if(indexActivity==null)return;
        TjPointBean tjPointBnea = ((IndexActivity)indexActivity).getTjPointBnea(getViewPath(v));
        if(tjPointBnea==null)return;
        String tid = tjPointBnea.getTjid();

        // A point record without an id sends no request.
        if(TextUtils.isEmpty(tid)){
            return;
        }
        Map<String,String> params = new HashMap<>();
        params.put("action","addTapTj");
        params.put("tapid",tid);
        HttpUtil.getInstance().postFormRequest(context, "https://api.example//webservice/game/tongji.ashx",
                params,"",null);
    }

    /**
     * 获取view的路径,格式为 Activity名:View路径
     */
    private String getViewPath(View v) {
        Activity activity = getActivity(v);
        if (activity == null) {
            return "";
        }
        return activity.getClass().getSimpleName() + ":" + getViewId(v);
    }

    /**
     * 根据view 获取当前activity
     */
    private Activity getActivity(View v) {
        Context context = v.getContext();
        // Walks down the wrapper chain, for example a theme wrapper around an Activity, until it
        // meets an Activity. A chain ending in a non-wrapper base gives null, and the view path
        // then becomes "".
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private String getViewId(View v) {
        StringBuilder ids = new StringBuilder();
        ViewParent parent = v.getParent();
        // Climbs until the parent is the content view, adding "/Class[n]" per level, then prepends
        // the bare top class name. Example: the second TextView in a LinearLayout placed directly
        // in content gives "/TextView[1]", then "LinearLayout/TextView[1]". A parent that is not a
        // ViewGroup ends the loop without a top name.
        while (parent != null && parent instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) parent;
            // 最外层的View为ContentView
            if (((View) v.getParent()).getId() == android.R.id.content) {
                ids.insert(0, v.getClass().getSimpleName());
                break;
            }
            int position = getChildIndex(container, v);
            ids.insert(0, "/" + (v.getClass().getSimpleName())
                    + "[" + (position == -1 ? "-" : (position)) + "]");
            parent = container.getParent();
            v = container;
        }
        return ids.toString();
    }

    private int getChildIndex(ViewGroup parent, View v) {
        if (parent == null || v == null) {
            return -1;
        }
        int index = 0;
        String className = v.getClass().getName();
        // Counts only siblings of exactly the same class, so a TextView after two Buttons and one
        // TextView gets index 1. The method returns -1, printed as "-", when v is not a child.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getClass().getName().equals(className)) {
                if (child == v) {
                    return index;
                } else {
                    index++;
                }
            }

        }
        return -1;
    }


    protected abstract void onViewClick(View v);

    /**
     *是否拦截点击事件
     */
    protected boolean interceptViewClick(View v){
        return false;
    }
}
