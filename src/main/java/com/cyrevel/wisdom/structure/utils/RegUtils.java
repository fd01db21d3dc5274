/*
 * Validators that show the reason in a toast and return false on bad input, and return true
 * otherwise.
 */
package com.cyrevel.wisdom.structure.utils;

import android.text.TextUtils;

import com.waterfairy.utils.ToastUtils;

/**
 * 输入检查，不合格时提示
 */
public class RegUtils {

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean checkMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show("请输入手机号");
            return false;
        }
        // matches requires the whole string to fit, so twelve digits fail.
        if (!mobile.matches("1\\d{10}")) {
            ToastUtils.show("请输入正确的手机号");
            return false;
        }
        return true;
    }
}
