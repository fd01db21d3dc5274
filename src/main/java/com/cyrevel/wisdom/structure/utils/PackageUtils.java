/*
 * Answers build-variant questions from the running package name and app resources. The package id
 * picks icons and a company label, and resource strings give the app name and a debug flag. All
 * lookups go through the application singleton, so it must be created first. Unknown package ids
 * fall back to defaults rather than failing.
 */
package com.cyrevel.wisdom.structure.utils;

import android.os.Build;
import android.text.TextUtils;

import com.chad.library.R;
import com.cyrevel.wisdom.application.WisDomApplication;

public class PackageUtils {
    /**
     * These package ids are compared against the running package name in the switch statements
     * below.
     */
    public static final String WISDOM_READ = "com.cyrevel.wisdom.read";
    public static final String WISDOM_READ_GZL = "com.cyrevel.wisdom.read.gzl";
    public static final String MIN_XUE_READ = "com.cyrevel.minxue.read";

    public static String getPackageName() {
        return WisDomApplication.getInstance().getPackageName();
    }

    public static String getAppName() {
        // The name comes from app_name in the imported com.chad.library R class, not from
        // com.cyrevel.wisdom.read.R.
        return WisDomApplication.getInstance().getApplicationContext().getResources().getString(R.string.app_name);

    }

    /**
     * Maps the package id to a mipmap; resId stays 0 for an unmatched id, and the zero check then
     * substitutes icon_gzl.
     */
    public static int getAppIcon() {
        String packageName = getPackageName();
        int resId = 0;
        switch (packageName) {
            case WISDOM_READ:
                resId = com.cyrevel.wisdom.read.R.mipmap.icon_gzl;
                break;
            case WISDOM_READ_GZL:
                resId = com.cyrevel.wisdom.read.R.mipmap.icon_gzl;
                break;
        }

        if (resId == 0) {
            return com.cyrevel.wisdom.read.R.mipmap.icon_gzl;
        }
        return resId;

    }

    /**
     * Uses the same scheme for the login icon: WISDOM_READ and unknown packages get widom_icon,
     * and the gzl package gets icon_gzl.
     */
    public static int getAppLoginIcon() {
        String packageName = getPackageName();
        int resId = 0;
        switch (packageName) {
            case WISDOM_READ:
                resId = com.cyrevel.wisdom.read.R.mipmap.widom_icon;
                break;
            case WISDOM_READ_GZL:
                resId = com.cyrevel.wisdom.read.R.mipmap.icon_gzl;
                break;
        }

        if (resId == 0) {
            return com.cyrevel.wisdom.read.R.mipmap.widom_icon;
        }
        return resId;

    }

    /**
     * 判断是否是测试版本
     */
    public static boolean isDebug() {
        // Returns true only when the debugMode string resource is exactly "true"; TextUtils.equals
        // is case sensitive, so "True" gives false.
        return TextUtils.equals(WisDomApplication.getInstance().getApplicationContext().getResources().getString(com.cyrevel.wisdom.read.R.string.debugMode), "true");
    }

    /**
     * 判断是否是正式版
     */
    public static boolean isNormal() {
        return true;
    }

    /**
     * Chooses a label by package id; any id other than the two listed gets the same label as
     * WISDOM_READ through the default branch.
     */
    public static String getCompanyName() {
        String packageName = getPackageName();
        String companyName = "";
        switch (packageName) {
            case WISDOM_READ:
                companyName = "Sample Learning Ltd.";
                break;
            case MIN_XUE_READ:
                companyName = "Demo Culture Studio";
                break;
            default:
                companyName = "Sample Learning Ltd.";
                break;
        }
        return companyName;
    }

    public static int getSystemVersion() {
        return Build.VERSION.SDK_INT;
    }

}
