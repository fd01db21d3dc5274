// Replacement of the outside library com.cyrevel.utils (not served by any registry): written from the app's calls.
package com.cyrevel.utils;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * 字体：给 TextView 设置应用的字体。应用没有自带字体文件（调用方也没有给出字体名），用系统默认字体。
 */
public class FontUtils {

    public static void setFontType(TextView textView) {
        if (textView != null) {
            textView.setTypeface(Typeface.DEFAULT);
        }
    }
}
