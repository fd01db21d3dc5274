// Replacement of the outside library com.cyrevel.utils (not served by any registry): written from the app's calls.
package com.cyrevel.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 通用工具：提示、空串、屏幕、主题，以及附件（AttachBean）列表的整理。
 * <p>
 * The attachment helpers take the app's AttachBean lists and read each bean through its getters
 * getUrl(), getFileSdCardPath(), getFileType() and getDiscription().
 */
public class CommonUtils {

    /** The light home theme is shown from 06:00 until 18:00, the dark one at night. */
    private static final int LIGHT_THEME_START_HOUR = 6;
    private static final int LIGHT_THEME_END_HOUR = 18;

    private static final String[] IMAGE_TYPES = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    private static final String[] SOUND_TYPES = {"mp3", "amr", "wav", "aac", "m4a", "ogg", "wma"};
    private static final String[] VIDEO_TYPES = {"mp4", "3gp", "avi", "mov", "flv", "rmvb", "mkv", "wmv", "m3u8"};

    /**
     * Shows a short toast. Calls from a background thread are passed to the main thread; a null
     * context or an empty message shows nothing.
     */
    public static void showShortToast(final Context context, final String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * null becomes "", any other text is returned as it is.
     */
    public static String nullToString(String text) {
        return text == null ? "" : text;
    }

    /**
     * Width of the activity's screen in pixels.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * True in the daytime (06:00 to 17:59 local time), when the light theme is shown.
     */
    public static boolean nowIsLightTheme() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= LIGHT_THEME_START_HOUR && hour < LIGHT_THEME_END_HOUR;
    }

    /**
     * The attachment type of a file from its extension: "image", "sound" or "video", "file" for
     * any other extension and "" for an empty url. For example ".../a.JPG?x=1" gives "image".
     */
    public static String getAttachFileType(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String name = FileUtils.getUrlContrainFileName(url);
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return "file";
        }
        String extension = name.substring(dot + 1).toLowerCase(Locale.US);
        if (contains(IMAGE_TYPES, extension)) {
            return "image";
        }
        if (contains(SOUND_TYPES, extension)) {
            return "sound";
        }
        if (contains(VIDEO_TYPES, extension)) {
            return "video";
        }
        return "file";
    }

    /**
     * The local file paths of the attachments that have one, in list order.
     */
    public static <T> ArrayList<String> getFilePathList(List<T> attachBeanList) {
        ArrayList<String> paths = new ArrayList<>();
        if (attachBeanList == null) {
            return paths;
        }
        for (T attachBean : attachBeanList) {
            String path = BeanAccess.getString(attachBean, "getFileSdCardPath");
            if (!TextUtils.isEmpty(path)) {
                paths.add(path);
            }
        }
        return paths;
    }

    /**
     * A new ArrayList holding the attachments of the given type ("image", "sound", ...), in list
     * order.
     */
    public static <T> ArrayList<T> getAttachBeanTypeList(List<T> attachBeanList, String type) {
        ArrayList<T> result = new ArrayList<>();
        if (attachBeanList == null) {
            return result;
        }
        for (T attachBean : attachBeanList) {
            if (BeanAccess.getString(attachBean, "getFileType").equals(type)) {
                result.add(attachBean);
            }
        }
        return result;
    }

    /**
     * Index of the attachment in the list (AttachBean keeps Object's equals, so this is that
     * very bean), or -1.
     */
    public static <T> int getAttachBeanIndex(List<T> attachBeanList, T attachBean) {
        return attachBeanList == null ? -1 : attachBeanList.indexOf(attachBean);
    }

    /**
     * True while some attachment has no online url yet, i.e. its upload has not finished.
     */
    public static <T> boolean hasAttachNotCommit(List<T> attachBeanList) {
        if (attachBeanList == null) {
            return false;
        }
        for (T attachBean : attachBeanList) {
            if (TextUtils.isEmpty(BeanAccess.getString(attachBean, "getUrl"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The uploaded attachments as the JSON array a post's attachUrl holds, e.g.
     * [{"url":"http://x/a.png","discription":""}]; "" when no attachment has a url.
     */
    public static <T> String getAttachCommitUrls(List<T> attachBeanList) {
        JsonArray array = new JsonArray();
        if (attachBeanList != null) {
            for (T attachBean : attachBeanList) {
                String url = BeanAccess.getString(attachBean, "getUrl");
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("url", url);
                item.addProperty("discription", BeanAccess.getString(attachBean, "getDiscription"));
                array.add(item);
            }
        }
        return array.size() == 0 ? "" : array.toString();
    }

    private static boolean contains(String[] values, String value) {
        for (String item : values) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
