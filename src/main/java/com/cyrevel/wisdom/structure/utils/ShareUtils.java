/*
 * Persists login form data (account, password and a remember-password flag) in the private
 * share_user preferences of the application. Writes use apply, so they are queued asynchronously;
 * reads fall back to an empty string or false when nothing was saved.
 */
package com.cyrevel.wisdom.structure.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrevel.wisdom.application.WisDomApplication;

public class ShareUtils {
    private static final String ACCOUNT = "account";
    private static final String PASSWORD = "password";
    private static final String REMEMBER = "rememberPW";

    public static void savePassword(String account, String password) {
        // Account and password go into one edit, so both keys are applied together.
        getShare()
                .edit()
                .putString(PASSWORD, password)
                .putString(ACCOUNT, account)
                .apply();
    }

    public static void saveRememberPW(boolean remember) {
        getShare().edit()
                .putBoolean(REMEMBER, remember)
                .apply();
    }

    public static boolean isRememberPW() {
        return getShare()
                .getBoolean(REMEMBER, false);
    }

    public static String getPassword() {
        return getShare()
                .getString(PASSWORD, "");
    }

    public static String getAccount() {
        return getShare()
                .getString(ACCOUNT, "");
    }

    private static SharedPreferences getShare() {
        return WisDomApplication.getInstance().getSharedPreferences("share_user", Context.MODE_PRIVATE);
    }
}
