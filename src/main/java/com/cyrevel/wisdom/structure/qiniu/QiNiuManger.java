/*
 * Uploads one local file as a multipart POST through the app's shared OkHttp client and reports
 * progress and results to a listener. uploadFile checks the path, posts onUploadStart, then
 * enqueues the call. While OkHttp writes the body on its own thread, ProgressBody posts a
 * percentage after each chunk, and the response handler turns the JSON reply into success or
 * error. Every listener call is posted to one main-thread Handler, so callbacks arrive in posting
 * order and never inside uploadFile itself.
 */
package com.cyrevel.wisdom.structure.qiniu;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyrevel.wisdom.config.RetrofitConfig;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 文件上传：把本地文件以 multipart（字段 "file"）传到应用的文件服务器
 * （RetrofitConfig.UpLoadBaseUrl），服务器回答文件的地址（data.url）。
 * 各回调都在主线程，并带着上传的本地路径，调用方据此认出是哪个文件。
 */
public class QiNiuManger {
    /**
     * Eagerly created single instance; the private constructor keeps it the only one.
     */
    private static final QiNiuManger QI_NIU_MANGER = new QiNiuManger();
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    /**
     * Every callback goes through this Handler, so listeners may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private QiNiuManger() {
    }

    public static QiNiuManger getInstance() {
        return QI_NIU_MANGER;
    }

    public interface UploadListener {
        void onUploadStart(String path);

        /**
         * @param percent 已上传的百分比，0 到 100
         */
        void onUploading(double percent);

        /**
         * @param fileName 服务器上的文件名
         * @param url      文件的地址
         */
        void onUploadSuccess(String path, String fileName, String url);

        void onUploadError(String path, String error);
    }

    public void uploadFile(final String path, final UploadListener listener) {
        // A null or empty path, a missing file and a directory all end in the same posted error.
        final File file = TextUtils.isEmpty(path) ? null : new File(path);
        if (file == null || !file.isFile()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onUploadError(path, "文件不存在");
                }
            });
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUploadStart(path);
            }
        });
        // The file part carries the file's own name and is streamed by ProgressBody rather than
        // read into memory first.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), new ProgressBody(file, listener))
                .build();
        Request request = new Request.Builder().url(RetrofitConfig.UpLoadBaseUrl).post(body).build();
        RetrofitRequest.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(path, "上传失败，请检查网络", listener);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text;
                try {
                    // A response without a body is treated as the empty string, which fails JSON
                    // parsing below and reports the HTTP code.
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    error(path, "上传失败，请检查网络", listener);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(text);
                    JSONObject data = json.optJSONObject("data");
                    // Success needs resultCode "0" and a non-empty data.url; otherwise the
                    // server's message is passed on, or a general failure text when it has none.
                    if (!"0".equals(json.optString("resultCode")) || data == null || TextUtils.isEmpty(data.optString("url"))) {
                        error(path, TextUtils.isEmpty(json.optString("message")) ? "上传失败" : json.optString("message"), listener);
                        return;
                    }
                    final String fileName = data.optString("fileName");
                    final String url = data.optString("url");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onUploadSuccess(path, fileName, url);
                        }
                    });
                } catch (JSONException e) {
                    // A reply that isn't JSON reports the HTTP status, e.g. a 502 page gives the
                    // failure text ending in (502).
                    error(path, "上传失败(" + response.code() + ")", listener);
                }
            }
        });
    }

    /**
     * Posts the error so the listener hears it on the main thread, like the other callbacks.
     */
    private void error(final String path, final String message, final UploadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUploadError(path, message);
            }
        });
    }

    /**
     * 文件内容，边写边报告进度
     */
    private final class ProgressBody extends RequestBody {
        private final File file;
        private final UploadListener listener;

        ProgressBody(File file, UploadListener listener) {
            this.file = file;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return OCTET_STREAM;
        }

        @Override
        public long contentLength() {
            // The declared length is the file size, which lets the multipart body state its total
            // length.
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // At least 1 so an empty file can't divide by zero. Example: a 20000-byte file reports
            // about 40.96, 81.92 and 100 after reads of 8192, 8192 and 3616 bytes.
            final long total = Math.max(1, file.length());
            long done = 0;
            Buffer buffer = new Buffer();
            // try-with-resources closes the file even when writing to the sink fails.
            try (Source source = Okio.source(file)) {
                long n;
                while ((n = source.read(buffer, 8192)) != -1) {
                    sink.write(buffer, n);
                    done += n;
                    // The value is captured in a final local because the posted Runnable runs
                    // later, after done has moved on.
                    final double percent = done * 100.0 / total;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onUploading(percent);
                        }
                    });
                }
            }
        }
    }
}
