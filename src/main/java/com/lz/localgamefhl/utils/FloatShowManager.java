/*
 * Adds overlay views to an activity's window and records, for each activity instance, the class
 * names of the overlays it added, so one overlay class is never added twice to the same activity.
 * ShowFC adds a view and records it, HideFC detaches the view from its parent and drops its
 * record, and clearFc forgets every record for an activity when it goes away. Records are keyed by
 * activityKey, so HideFC finds them only when the view's context is that same activity object.
 */
package com.lz.localgamefhl.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用于管理overlay的添加和删除
 */
public class FloatShowManager {
    private static FloatShowManager instance;
    /**
     * Activity key to the overlay class names recorded for it; a key is removed once its list
     * becomes empty.
     */
    private HashMap<String,List<String>> mMapAllShowFcName = new HashMap<>();
    public static FloatShowManager getInstance(){
        if (instance == null){
            instance = new FloatShowManager();
        }
        return instance;
    }
    private FloatShowManager(){}
    //记录的key：类名加实例，同一个类的两个页面各有各的悬浮窗记录
    private static String activityKey(Object activity){
        return activity.getClass().getName() + "@" + System.identityHashCode(activity);
    }
    public void ShowFC(Activity activity,View view) {//view就是加在activity窗口上的view
        if (activity == null || view == null) return;
        String activityName = activityKey(activity);
        String viewName = view.getClass().getName();
        if (TextUtils.isEmpty(activityName) || TextUtils.isEmpty(viewName)){
            return;
        }
        List<String> mShowFcNameList;
        if (mMapAllShowFcName.containsKey(activityName)){
            mShowFcNameList = mMapAllShowFcName.get(activityName);
        }else {
            mShowFcNameList = new ArrayList<>();
        }
        // Matching is by class name, so a second instance of the same view class is refused as
        // well.
        if (mShowFcNameList.contains(viewName)){//如果list中已经包含这个悬浮窗，那直接return，不添加
            return;
        }
        Window activityWindow = activity.getWindow();//得到用于添加FC的activity窗口
        if (activityWindow == null){
            return;
        }
        // Added at match-parent size on top of the existing content; the record is written only
        // after the add.
        activityWindow.addContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mShowFcNameList.add(viewName);//把view的name记录到list中
        // put is needed for a newly created list; for an existing list it just rewrites the same
        // entry.
        mMapAllShowFcName.put(activityName,mShowFcNameList);
    }

    /**
     * 移除view并删除对应的记录
     * @param view
     */
    public void HideFC(View view){
        if (view == null) return;
        // The key comes from the view's context, so a view whose context is not the activity
        // itself finds no record, but it is still detached below.
        String activityName = activityKey(view.getContext());
        String viewName = view.getClass().getName();
        if (TextUtils.isEmpty(activityName) || TextUtils.isEmpty(viewName)){
            return;
        }
        if (mMapAllShowFcName.containsKey(activityName)){
            List<String> mShowFcNameList = mMapAllShowFcName.get(activityName);
            // Removes one occurrence of the class name; a name that is absent is ignored.
            mShowFcNameList.remove(viewName);
            if (mShowFcNameList.size() <= 0){
                mMapAllShowFcName.remove(activityName);//activity对应的FC view被移除完了，那就把key删除
            }
        }
        ViewParent viewParent = view.getParent();
        if (viewParent != null && viewParent instanceof ViewGroup){
            ((ViewGroup)viewParent).removeView(view);
        }
    }

    public void clearFc(Activity activity){//activity被销毁时调用
        if (activity == null) return;
        String activityName = activityKey(activity);
        if (TextUtils.isEmpty(activityName)){
            return;
        }
        // Only the record is dropped here; any overlay views still attached are left in place.
        if (mMapAllShowFcName.containsKey(activityName)){//不仅要清空fcList，也要把activity对应的key删除掉
            mMapAllShowFcName.remove(activityName);
        }
    }
}
