/*
 * Abstract lazy-loading base for fragments: subclasses supply a layout and a view setup, and
 * onPageVisible runs whenever the page is visible once its activity is created. Both
 * setUserVisibleHint(true) and onStart go through lazyLoad, which checks isPrepared. That flag is
 * set in onActivityCreated and cleared in onDestroyView. A visibility hint that arrives before the
 * view exists is therefore ignored, and onStart replays it later.
 */
package com.lz.localgamefhl.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lz.localgamefhl.utils.ShakeUtils.AntiShake;

/**
 * 内部页面的懒加载基类
 * Same lifecycle as BaseFragmentSckInner, but the host may be any activity, so mActivity is a
 * plain Activity and there is no outer-page check.
 */
public abstract class BaseFragmentInner extends Fragment {

    public Activity mActivity;
    public Gson mGson;
    public AntiShake mAntiShake;

    /**
     * Empty and without a super call, so this fragment adds nothing to the saved-state bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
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
        mActivity = getActivity();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here, before initView, so subclasses can use mGson and mAntiShake while building
        // their views.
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
        if (getUserVisibleHint()) {
            // Replays a visible hint through the normal path, so onPageVisible also runs on each
            // start, such as on return from another activity, and not only on page switches.
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resetState();
    }

    //----------------------------------------------- 子类实现 -----------------------------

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
        isPrepared = false;
    }

}
