/*
 * Base for fragments that inflate a layout chosen by a subclass and then run a fixed chain of
 * overridable setup hooks. A subclass must call initLayoutId before the view is created, because
 * inflation reads that id and an unset id stays 0. The class also keeps an Intent passed through
 * initData(Intent) and a back-stack listener for subclasses to use.
 */
package com.cyrevel.wisdom.structure.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends BaseFragmentTop {

    private int mLayoutId;
    protected Intent mIntent;
    protected FragmentManager.OnBackStackChangedListener backStackChangedListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(mLayoutId, container, false);
        // The hooks run in this order, all after inflation, so findView can already look up
        // children of the root view.
        initDataBeforeView();
        findView();
        initView();
        initData();
        return mRootView;
    }

    protected void findView() {

    }

    protected void initView() {
    }

    protected void initDataBeforeView() {
    }

    protected void initData() {
    }

    protected void initLayoutId(int layoutId) {
        this.mLayoutId = layoutId;
    }

    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * This overload only stores the Intent. It is separate from the no-argument initData hook that
     * onCreateView calls.
     */
    public void initData(Intent data) {
        mIntent = data;
    }

    public void addOnBackStackChangedListener(FragmentManager.OnBackStackChangedListener backStackChangedListener) {
        this.backStackChangedListener = backStackChangedListener;
    }
}
