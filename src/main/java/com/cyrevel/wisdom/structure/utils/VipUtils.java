/*
 * Gates features on the login and membership state of the application's UserModule, and can open
 * the login or payment screen as a side effect. getVipState makes the decision; the isVip and
 * canReadBook overloads fill in default flags and reduce its three-state code to a boolean. The
 * payment screen is started for result with REQUEST_FOR_VIP, so the calling activity gets the
 * outcome in onActivityResult.
 */
package com.cyrevel.wisdom.structure.utils;

import android.app.Activity;
import android.content.Intent;

import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.read.LoginActivity;
import com.cyrevel.wisdom.structure.pay.Pay2Activity;

public class VipUtils {

    /**
     * Result codes returned by getVipState.
     */
    public static final int NOT_LOGIN = 1;
    public static final int NOT_VIP = 2;
    public static final int IS_VIP = 3;
    public static final int REQUEST_FOR_VIP = 1000;

    public static final String UPDATE_VIP_STATE = "updateUserData";
    public static final String STR_IS_VIP = "isVip";

    /**
     * Logged out returns NOT_LOGIN and optionally opens login; logged in with getIsValid() equal
     * to 1 returns IS_VIP; any other value returns NOT_VIP and optionally opens payment.
     */
    public static int getVipState(Activity activity, boolean isShowLogin, boolean isShowPay, int type) {
        UserModule userModule = WisDomApplication.getInstance().getUserModule();
        if (!userModule.isLogin()) {
            if (isShowLogin) activity.startActivity(new Intent(activity, LoginActivity.class));
            return NOT_LOGIN;
        } else {
            if (userModule.getIsValid() == 1) {
                return IS_VIP;
            } else {
                if (isShowPay) {
                    openPayActivity(activity, type);
                }
                return NOT_VIP;
            }
        }
    }

    /**
     * Returns true for a logged-in user; otherwise, including when the user module is null, opens
     * login if an activity is given and returns false.
     */
    public static boolean checkLogin(Activity activity) {
        UserModule userModule = WisDomApplication.getInstance().getUserModule();
        if (userModule != null && userModule.isLogin()) {
            return true;
        } else {
            if (activity != null) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
            return false;
        }
    }

    public static void openPayActivity(Activity activity) {
        openPayActivity(activity, -1);
    }

    public static void openPayActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, Pay2Activity.class);
        // The type goes in the "tag" extra; -1 is passed when no type is given.
        intent.putExtra("tag", type);
        activity.startActivityForResult(intent, REQUEST_FOR_VIP);
    }

    public static boolean isVip(Activity activity) {
        return isVip(activity, false, -1);
    }

    public static boolean isVip(Activity activity, boolean isShowPay) {
        return isVip(activity, isShowPay, -1);
    }

    /**
     * This overload always lets the payment screen open.
     */
    public static boolean isVip(Activity activity, int type) {
        return isVip(activity, true, type);
    }

    /**
     * The login screen is always allowed here; only the payment prompt follows isShowPay.
     */
    public static boolean isVip(Activity activity, boolean isShowPay, int type) {
        return getVipState(activity, true, isShowPay, type) == IS_VIP;
    }

    public static boolean isVip(Activity activity, boolean isShowLogin, boolean isShowPay, int type) {
        return getVipState(activity, isShowLogin, isShowPay, type) == IS_VIP;
    }


    public static boolean canReadBook(Activity activity, PictureBookBean pictureBookBean) {
        return canReadBook(activity, pictureBookBean, true);
    }

    public static boolean canReadBook(Activity activity, PictureBookBean pictureBookBean, boolean isShowPay) {
        // A free book (getIsFree() == 1) short-circuits the check, so no login or payment screen
        // opens for it; otherwise the membership check may open either one.
        return pictureBookBean.getIsFree() == 1 || isVip(activity, isShowPay, -1);
    }

}
