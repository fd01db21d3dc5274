/*
 * Stores or clears the current user through UserModelManger and tells the rest of the app about
 * account changes by broadcasts that carry the user as JSON. userLogin parses a JSON string with
 * Gson before saving, while catchUserJsonStr saves an object that is already built.
 */
package com.cyrevel.wisdom.application;

import android.content.Context;
import android.content.Intent;

import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.google.gson.Gson;

/**
 * 登录账号的保存、退出，以及通知各页面账号已切换或已更新的广播
 */
public class UserAccountManage {
    public static final String ACTION_SWITCH_ACCOUNT = "SwitchAccountAction";
    public static final String ACTION_UPDATE_USER = "UpdateUserInformationAction";
    public static final String ACTION_LOGIN = "com.cyrevel.wisdom.broadcast.login";
    public static final String EXTRA_USER = "user";

    /**
     * 保存为当前登录的账号
     */
    public static void userLogin(Context context, String userJson) {
        UserModelManger.getInstance().saveUserModel(new Gson().fromJson(userJson, UserModule.class));
    }

    public static void catchUserJsonStr(Context context, UserModule userModule) {
        UserModelManger.getInstance().saveUserModel(userModule);
    }

    public static void exitUserAccount(Context context) {
        // Logging out means saving null as the user model.
        UserModelManger.getInstance().saveUserModel(null);
    }

    public static void sendSwitchAccountBroadcast(Context context, String from, UserModule userModule) {
        Intent intent = new Intent(ACTION_SWITCH_ACCOUNT);
        // setPackage limits the switch broadcast to receivers in this app. The user goes as Gson
        // JSON under EXTRA_USER, together with the caller's from tag.
        intent.setPackage(context.getPackageName());
        intent.putExtra("from", from);
        intent.putExtra(EXTRA_USER, new Gson().toJson(userModule));
        context.sendBroadcast(intent);
        // Sent after the switch broadcast, as a separate action with no extras.
        context.sendBroadcast(new Intent(ACTION_LOGIN));
    }

    public static void sendUpdataAccountBroadcast(Context context, String userJson) {
        Intent intent = new Intent(ACTION_UPDATE_USER);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_USER, userJson);
        context.sendBroadcast(intent);
    }
}
