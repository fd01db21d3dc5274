/*
 * Gives the device's Android release string, read from Build.VERSION.RELEASE on each call.
 */
package com.cyrevel.wisdom.config;

import android.os.Build;

public class ApplicationConfig {

    /**
     * 系统版本，随公共参数 systemVersion 发给服务器
     */
    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }
}
