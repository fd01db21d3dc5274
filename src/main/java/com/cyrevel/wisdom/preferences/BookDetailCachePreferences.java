/*
 * Stores each book's config as Gson JSON in a private preferences file named bookDetail, keyed by
 * book id, and reads it back as an ImageBookConfigBean.
 */
package com.cyrevel.wisdom.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.google.gson.Gson;

/**
 * 绘本详情的缓存（按绘本 id），离线或请求失败时用
 */
public class BookDetailCachePreferences {

    private static SharedPreferences get() {
        // Uses the application instance, so callers need no context of their own.
        return WisDomApplication.getInstance().getSharedPreferences("bookDetail", Context.MODE_PRIVATE);
    }

    /**
     * apply() writes in the background, while a read right after still sees the new value. A later
     * save for the same id replaces the earlier one.
     */
    public static void catchBookConfig(String bookId, ImageBookConfigBean bookConfig) {
        get().edit().putString(bookId, new Gson().toJson(bookConfig)).apply();
    }

    public static ImageBookConfigBean getBookConfig(String bookId) {
        String json = get().getString(bookId, "");
        // A book with no entry gives null, which callers must handle.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, ImageBookConfigBean.class);
    }
}
