/*
 * Static helpers over two private preference files. "user" holds general per-user keys, and
 * "loading" holds the login page's remembered account and password, so a key written to one file
 * is not readable from the other. catchUserBean does not touch either file; it hands the user to
 * UserModelManger.
 */
package com.cyrevel.wisdom.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.user.UserModelManger;

/**
 * 用户相关的设置；"Loading" 一组是登录页记住的账号和密码
 */
public class UserSharedPreferences {
    private static final String USER = "user";
    private static final String LOADING = "loading";

    /**
     * Each call fetches the named file from the given Context, and nothing is cached here.
     */
    private static SharedPreferences get(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return get(context, USER).getString(key, defValue);
    }

    /**
     * This writes with apply, so it returns before the value reaches disk.
     */
    public static void savaString(Context context, String key, String value) {
        get(context, USER).edit().putString(key, value).apply();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        get(context, USER).edit().putBoolean(key, value).apply();
    }

    /**
     * This reads from the "loading" file, not from "user", so a key saved with savaString returns
     * defValue here.
     */
    public static String getLoadingString(Context context, String key, String defValue) {
        return get(context, LOADING).getString(key, defValue);
    }

    public static void savaLoadingString(Context context, String key, String value) {
        get(context, LOADING).edit().putString(key, value).apply();
    }

    /**
     * 保存为当前登录的用户
     */
    public static void catchUserBean(Context context, UserModule userModule) {
        // This only forwards to UserModelManger, which decides where the current user is kept.
        UserModelManger.getInstance().saveUserModel(userModule);
    }
}
