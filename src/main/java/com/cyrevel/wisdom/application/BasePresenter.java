package com.cyrevel.wisdom.application;

import android.app.Activity;

import com.cyrevel.wisdom.bean.UserModule;

/**
 * Presenter 基类：持有它所在的页面和创建时登录的用户
 */
public class BasePresenter {
    protected Activity activity;
    protected UserModule userModule;

    public BasePresenter(Activity activity) {
        this.activity = activity;
        this.userModule = WisDomApplication.getInstance().getUserModule();
    }
}
