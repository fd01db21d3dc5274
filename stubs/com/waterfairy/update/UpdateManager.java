// Replacement of the outside library com.waterfairy.update (not served by any registry): written from the app's calls.
package com.waterfairy.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.pm.PackageInfoCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cyrevel.wisdom.structure.http.RetrofitRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the app's version check (RetrofitService.checkVersion) for the latest version and compares
 * it with the installed one of the given package. A newer version is offered in a dialog (which
 * cannot be dismissed when the update is forced) and told to the callback.
 */
public class UpdateManager {
    private static final String TAG = "UpdateManager";
    private static final UpdateManager INSTANCE = new UpdateManager();

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    /**
     * Checks quietly: nothing is shown when there is no newer version.
     */
    public void checkVersion(Activity activity, String packageName, OnUpdateCallback callback) {
        checkVersion(activity, packageName, false, callback);
    }

    /**
     * @param showResult the user asked for the check: also tell when the app is up to date or the
     *                   check failed
     * @param callback   may be null
     */
    public void checkVersion(final Activity activity, final String packageName, final boolean showResult, final OnUpdateCallback callback) {
        final Context context = activity.getApplicationContext();
        RetrofitRequest.getInstance().getNormalRetrofit().checkVersion().enqueue(new Callback<UpdateBean>() {
            @Override
            public void onResponse(Call<UpdateBean> call, Response<UpdateBean> response) {
                UpdateBean bean = response.body();
                if (!response.isSuccessful() || bean == null) {
                    onFailure(call, new IllegalStateException("version check answered " + response.code()));
                    return;
                }
                boolean hasNewVersion = isNewer(context, packageName, bean);
                boolean isForceUpdate = hasNewVersion && bean.isForceUpdate();
                if (hasNewVersion) {
                    showUpdateDialog(activity, bean);
                } else if (showResult) {
                    Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
                if (callback != null) {
                    callback.onUpdate(hasNewVersion, isForceUpdate);
                }
            }

            @Override
            public void onFailure(Call<UpdateBean> call, Throwable t) {
                Log.i(TAG, "checkVersion failed: " + t);
                if (showResult) {
                    Toast.makeText(context, "检查更新失败,请稍后再试", Toast.LENGTH_SHORT).show();
                }
                if (callback != null) {
                    callback.onUpdate(false, false);
                }
            }
        });
    }

    /**
     * Compares version codes when both sides have one, else the version names part by part.
     */
    private static boolean isNewer(Context context, String packageName, UpdateBean bean) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.i(TAG, "not installed: " + packageName);
            return false;
        }
        long localCode = PackageInfoCompat.getLongVersionCode(info);
        if (bean.getVersionCode() > 0 && localCode > 0) {
            return bean.getVersionCode() > localCode;
        }
        return compareNames(bean.getVersionName(), info.versionName) > 0;
    }

    /**
     * "1.10.2" against "1.9": compares the numbers one by one; a missing name counts as no version.
     */
    private static int compareNames(String remote, String local) {
        if (TextUtils.isEmpty(remote)) {
            return 0;
        }
        String[] r = remote.split("\\D+");
        String[] l = TextUtils.isEmpty(local) ? new String[0] : local.split("\\D+");
        for (int i = 0; i < Math.max(r.length, l.length); i++) {
            long a = i < r.length ? parse(r[i]) : 0;
            long b = i < l.length ? parse(l[i]) : 0;
            if (a != b) {
                return a > b ? 1 : -1;
            }
        }
        return 0;
    }

    private static long parse(String number) {
        try {
            return TextUtils.isEmpty(number) ? 0 : Long.parseLong(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void showUpdateDialog(final Activity activity, final UpdateBean bean) {
        if (activity.isFinishing()) {
            return;
        }
        String title = "发现新版本" + (TextUtils.isEmpty(bean.getVersionName()) ? "" : " " + bean.getVersionName());
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(TextUtils.isEmpty(bean.getDescription()) ? "是否更新到新版本?" : bean.getDescription())
                .setCancelable(!bean.isForceUpdate())
                .setPositiveButton("立即更新", (dialog, which) -> openDownload(activity, bean.getDownloadUrl()));
        if (!bean.isForceUpdate()) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    /**
     * Hands the download url to the browser, which fetches and offers the package.
     */
    private static void openDownload(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(activity, "下载地址无效", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "无法打开下载地址", Toast.LENGTH_SHORT).show();
        }
    }

    public interface OnUpdateCallback {
        /**
         * @param hasNewVersion a newer version than the installed one exists
         * @param isForceUpdate that version must be installed
         */
        void onUpdate(boolean hasNewVersion, boolean isForceUpdate);
    }
}
