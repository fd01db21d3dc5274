/*
 * Holds the signed-in user as one shared instance and mirrors it as Gson JSON in
 * UserSharedPreferences. All reads go through getUserModel, which loads the user lazily. The
 * synchronized methods keep loading and saving from interleaving.
 */
package com.cyrevel.wisdom.structure.user;

import android.text.TextUtils;

import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.preferences.UserSharedPreferences;
import com.google.gson.Gson;

/**
 * 当前登录的用户：内存中一份，同时存入 UserSharedPreferences，应用重启后由 init 读回。
 * 未登录时是一个空的 UserModule（没有 userId）。
 */
public class UserModelManger {
    private static final String KEY_USER_MODEL = "userModel";
    private static final UserModelManger USER_MODEL_MANGER = new UserModelManger();
    private UserModule mUserModel;

    private UserModelManger() {
    }

    public static UserModelManger getInstance() {
        return USER_MODEL_MANGER;
    }

    /**
     * 应用启动时读回上次保存的用户
     */
    public synchronized void init() {
        // An empty string, or JSON that parses to null, yields a blank UserModule, so mUserModel
        // is never null after init.
        String json = UserSharedPreferences.getString(WisDomApplication.getInstance(), KEY_USER_MODEL, "");
        mUserModel = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserModule.class);
        if (mUserModel == null) {
            mUserModel = new UserModule();
        }
    }

    public synchronized UserModule getUserModel() {
        if (mUserModel == null) {
            init();
        }
        return mUserModel;
    }

    public String getUserId() {
        return getUserModel().getUserId();
    }

    /**
     * 保存登录的用户；null 为退出登录
     */
    public synchronized void saveUserModel(UserModule userModel) {
        // Signing out also writes the blank module, so the next init reads back a user with no id.
        mUserModel = userModel == null ? new UserModule() : userModel;
        UserSharedPreferences.savaString(WisDomApplication.getInstance(), KEY_USER_MODEL, new Gson().toJson(mUserModel));
    }
}
