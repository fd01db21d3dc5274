// Replacement of the outside library com.cyrevel.utils (not served by any registry): written from the app's calls.
package com.cyrevel.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON 与对象互转（Gson）。
 */
public class GsonUtils {
    private static final String TAG = "GsonUtils";
    private static final Gson GSON = new Gson();

    /**
     * Parses a JSON array into a new, modifiable list. Empty, null or unparsable text gives an
     * empty list (never null), so callers can iterate and add to the result.
     */
    public static <T> List<T> fromJsonArray(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JsonElement element = new JsonParser().parse(json);
            if (element.isJsonArray()) {
                JsonArray array = element.getAsJsonArray();
                for (JsonElement item : array) {
                    list.add(GSON.fromJson(item, clazz));
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "fromJsonArray: " + e.getMessage());
        }
        return list;
    }

    /**
     * Parses a JSON object; empty, null or unparsable text gives null.
     */
    public static <T> T fromJsonObject(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            Log.e(TAG, "fromJsonObject: " + e.getMessage());
            return null;
        }
    }
}
