/*
 * Gives presenters protected access to their page and to a snapshot of the user.
 */
package com.cyrevel.wisdom.application;

import com.cyrevel.wisdom.bean.UserModule;

/**
 * Presenter 基类：持有它所在的页面和创建时登录的用户
 */
public class BasePresenter {
    protected BaseActivity activity;
    protected UserModule userModule;

    public BasePresenter(BaseActivity activity) {
        this.activity = activity;
        // Read only once, so a later login or logout does not show up in this field.
        this.userModule = WisDomApplication.getInstance().getUserModule();
    }

    /**
     * 所在页面销毁时调用，停止未完成的请求
     */
    public void onDestroy() {
    }
}
