/*
 * Base for the main pages of IndexActivity that calls the subclass's onPageVisible each time the
 * page becomes visible, but only while its view is prepared. onAttach stores the host and
 * onViewCreated creates the Gson and AntiShake helpers before initView. onActivityCreated sets
 * isPrepared, and onStart resends a true hint so a page that was visible before its view existed
 * is loaded then. onDestroyView resets the flag, so hints on a destroyed view do nothing.
 */
package com.lz.localgamefhl.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lz.localgamefhl.activity.IndexActivity;
import com.lz.localgamefhl.utils.ShakeUtils.AntiShake;

/**
 * 主界面懒加载基类
 */
public abstract class BaseLazyFragment extends Fragment {

    public IndexActivity mActivity;
    public Gson mGson;
    public AntiShake mAntiShake;

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Unlike the section bases, any true hint leads to lazyLoad, with no selected-page check.
        if (!isVisibleToUser)  //不可见时不执行操作
            return;
        lazyLoad();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(onLayoutRes(), container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (IndexActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGson = new Gson();
        mAntiShake = new AntiShake();
        initView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
    }

    private boolean isPrepared;

    @Override
    public void onStart() {
        super.onStart();
        // A true hint that came before the view was ready was swallowed by lazyLoad; repeating it
        // here loads the page.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resetState();
    }

    protected abstract int onLayoutRes();

    protected abstract void initView(View view);


    //----------------------------------------------- 懒加载区 -----------------------------

    protected abstract void onPageVisible();

    //----------- 触发：点击Fragment、滑动Fragment ----------------
    private void lazyLoad() {
        if (!isPrepared) {  //视图准备完毕，才执行下一步
            return;
        }
        onPageVisible();
    }

    //视图销毁时，状态复原
    private void resetState() {
        // Later hints wait until onActivityCreated runs again for the new view.
        isPrepared = false;
    }

}
