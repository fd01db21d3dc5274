/*
 * Keeps medal images on local storage. prepare checks that each medal's image file exists. If one
 * is missing, it asks the server for a zip URL, sending the time of the last successful unpack,
 * then downloads with OkHttp and unzips into getUnZipPath. Every branch ends by running onReady;
 * the main-thread Handler carries the calls made from OkHttp's threads.
 */
package com.cyrevel.wisdom.structure.user.manager;

import android.os.Handler;
import android.os.Looper;

import com.cyrevel.utils.ZipManager;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.preferences.UserSharedPreferences;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.bean.MedalBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 勋章图片资源：解压在应用目录的 medal 文件夹下（MedalBean 按勋章编码在其中找图片）。
 * 缺少某个勋章的图片时，向服务器要资源包的地址（medal/queryMedalZipUrl），下载并解压到这里。
 */
public class MedalResManger {
    /**
     * A single instance created at class load, so every caller shares one Handler.
     */
    private static final MedalResManger MEDAL_RES_MANGER = new MedalResManger();
    /**
     * Preference key for the time of the last successful unzip; "0" is sent when none is stored.
     */
    private static final String KEY_ZIP_TIME = "medalZipTime";
    /**
     * Bound to the main Looper, so posted onReady calls run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MedalResManger getInstance() {
        return MEDAL_RES_MANGER;
    }

    public String getUnZipPath() {
        return WisDomApplication.getInstance().getSDFileManager().getRootPath() + File.separator + "medal";
    }

    /**
     * 这些勋章的图片都已解压在本地
     */
    public boolean hasRes(List<MedalBean> medals) {
        // An empty list returns true; the first missing file returns false without checking the
        // rest.
        for (MedalBean medal : medals) {
            if (!new File(medal.getMedalPng()).exists()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 保证这些勋章的图片在本地：缺少时下载资源包并解压。完成后（成功与否）在主线程调用 onReady。
     */
    public void prepare(List<MedalBean> medals, final Runnable onReady) {
        // When everything is present, onReady runs at once on the caller's thread, not through the
        // Handler.
        if (hasRes(medals)) {
            onReady.run();
            return;
        }
        final String time = UserSharedPreferences.getString(WisDomApplication.getInstance(), KEY_ZIP_TIME, "0");
        RetrofitRequest.getInstance().getNormalRetrofit().queryMedalZipUrl(UserModelManger.getInstance().getUserId(), time)
                .enqueue(new BaseCallback<BaseResponse>(false) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Only a non-empty String leads to a download; a missing or other-typed
                        // value just runs onReady.
                        Object url = response.getData();
                        if (url instanceof String && !((String) url).isEmpty()) {
                            download((String) url, onReady);
                        } else {
                            onReady.run();
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // A failed request still runs onReady, so callers go on with whatever
                        // images exist.
                        onReady.run();
                    }
                });
    }

    private void download(String url, final Runnable onReady) {
        final File zip = new File(WisDomApplication.getInstance().getSDFileManager().getLoaclCachePath(), "medal.zip");
        RetrofitRequest.getInstance().getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(onReady);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Try-with-resources closes both streams. On a non-successful response no bytes
                // are written, but the file is still opened, and the unzip step below still runs
                // on it.
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(zip)) {
                    if (response.isSuccessful()) {
                        byte[] buffer = new byte[8192];
                        for (int read; (read = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, read);
                        }
                    }
                } catch (IOException e) {
                    // A read or write error ends here: onReady is posted and no unzip happens.
                    handler.post(onReady);
                    return;
                }
                ZipManager.unZip(zip.getPath(), getUnZipPath(), new ZipManager.ZipCallBack() {
                    @Override
                    public void zipScuess(String zipFilePath) {
                        // The stored time changes only after a successful unzip, so after a
                        // failure the next request sends the old time again.
                        UserSharedPreferences.savaString(WisDomApplication.getInstance(), KEY_ZIP_TIME, System.currentTimeMillis() + "");
                        zip.delete();
                    }

                    @Override
                    public void zipFailed(String zipFilePath) {
                        zip.delete();
                    }
                });
                // Posted once unZip returns, whatever its outcome.
                handler.post(onReady);
            }
        });
    }
}
