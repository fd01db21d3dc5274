/*
 * Base for fragments whose host activity forwards key presses to them. It keeps the root view from
 * onViewCreated for findViewById and supplies defaults the host can query.
 */
package com.cyrevel.wisdom.structure.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;

/**
 * 首页等顶层 Fragment 的基类：所在页面把按键交给 onKeyDown
 */
public class BaseFragmentTop extends Fragment {
    protected View mRootView;
    /**
     * 页面切换动画已开始
     */
    protected boolean openAnim;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;
    }

    /**
     * Works only after onViewCreated; before that mRootView is null and the call throws a
     * NullPointerException.
     */
    public <T extends View> T findViewById(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * @return true 表示已处理
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Returning false by default lets the host's own key handling run.
        return false;
    }

    /**
     * 此页的名字，所在页面以它区分各页
     */
    public String getFragmentName() {
        // Uses the simple class name, so two instances of one class share the same name.
        return getClass().getSimpleName();
    }

    /**
     * 显示此页时是否可以播放背景音乐
     */
    public boolean canPlayBgm() {
        // False by default, so a subclass must opt in.
        return false;
    }

    public UserModule getUserModule() {
        return WisDomApplication.getInstance().getUserModule();
    }
}
