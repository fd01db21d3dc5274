// Replacement of the outside library com.cyrevel.utils (not served by any registry): written from the app's calls.
package com.cyrevel.utils;

import android.util.Log;

/**
 * 日志：交给 android.util.Log。
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
