/*
 * Keeps the version string of the last run in the private "setting" preferences file, through one
 * shared instance; getVersion falls back to an empty string until setVersion has stored a value.
 */
package com.cyrevel.wisdom.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrevel.wisdom.application.WisDomApplication;

/**
 * 应用设置：上次运行的版本（数据升级只在版本变化后做一次）
 */
public class SettingSharedPreferences {
    private static final String KEY_VERSION = "version";
    private static final SettingSharedPreferences SETTING_SHARED_PREFERENCES = new SettingSharedPreferences();

    public static SettingSharedPreferences getInstance() {
        return SETTING_SHARED_PREFERENCES;
    }

    /**
     * This looks the file up through the application instance on each call, so the singleton holds
     * no Context of its own.
     */
    private SharedPreferences get() {
        return WisDomApplication.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    public String getVersion() {
        return get().getString(KEY_VERSION, "");
    }

    /**
     * apply updates the in-memory copy at once and writes to disk in the background, so the call
     * does not wait for the write.
     */
    public void setVersion(String version) {
        get().edit().putString(KEY_VERSION, version).apply();
    }
}
