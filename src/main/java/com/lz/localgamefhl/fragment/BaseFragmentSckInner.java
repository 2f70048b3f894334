/*
 * Runs the subclass's onPageVisible for pages inside the FragmentSck section, gated both by view
 * readiness and by that section being IndexActivity's selected page. onAttach keeps the host
 * activity. onViewCreated builds the Gson and AntiShake helpers before initView, so subclasses can
 * use them there. onActivityCreated sets the prepared flag that lazyLoad requires, and onStart
 * resends a true hint so an already visible page loads after its view is built. onDestroyView
 * drops the flag again, so no load reaches a page whose view is gone.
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
 * 这个界面的底层基类
 */
public abstract class BaseFragmentSckInner extends Fragment {

    /**
     * Stays null until onAttach, which setUserVisibleHint uses to decide whether to consult the
     * selected page.
     */
    public IndexActivity mActivity;
    public Gson mGson;
    public AntiShake mAntiShake;

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser)  //不可见时不执行操作
            return;
        // Without a host only the prepared flag in lazyLoad decides whether anything runs.
        if (null == mActivity) {
            lazyLoad();
        } else {
            // A visible hint counts only while the FragmentSck section is selected in the host.
            if (mActivity.isSelectedPage(FragmentSck.class)) {
                lazyLoad();
            }
        }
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
        // A hint delivered before the view was prepared was ignored, so it is repeated here to
        // trigger the first load.
        if (getUserVisibleHint()) {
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
