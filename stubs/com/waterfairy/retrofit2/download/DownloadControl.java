// Replacement of the outside library com.waterfairy.retrofit2 (not served by any registry): written from the app's calls.
package com.waterfairy.retrofit2.download;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.waterfairy.retrofit2.base.IBaseControl;
import com.waterfairy.retrofit2.base.OnProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Downloads one url to its save path with Retrofit on a background thread. A paused download
 * resumes with a Range request where the server allows it. Reports go to the listener on the
 * main thread.
 */
public class DownloadControl implements IBaseControl {
    private static final int STATE_RUNNING = 2, STATE_PAUSED = 3, STATE_FAILED = 4, STATE_COMPLETE = 5;
    private static final int ERROR_INFO = 1, ERROR_SERVER = 2, ERROR_FILE = 3, ERROR_NET = 6;
    private static final int WARM_RUNNING = 1;
    /**
     * Progress is reported at most this often (ms), besides the final report.
     */
    private static final long REPORT_INTERVAL = 200;

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "download");
        thread.setDaemon(true);
        return thread;
    });

    interface Service {
        @Streaming
        @GET
        Call<ResponseBody> download(@Url String url, @Header("Range") String range);
    }

    private final DownloadInfo info;
    private volatile OnProgressListener listener;
    private volatile boolean running;
    private volatile boolean pauseAsked;
    private volatile Call<ResponseBody> call;

    DownloadControl(DownloadInfo info) {
        this.info = info;
    }

    public void setLoadListener(OnProgressListener listener) {
        this.listener = listener;
    }

    public DownloadInfo getDownloadInfo() {
        return info;
    }

    @Override
    public void start() {
        synchronized (this) {
            if (running) {
                post(l -> l.onWarm(WARM_RUNNING));
                return;
            }
            File file = TextUtils.isEmpty(info.getSavePath()) ? null : new File(info.getSavePath());
            if (info.getState() == STATE_COMPLETE) {
                if (file != null && file.exists() && (info.getTotalLen() <= 0 || file.length() == info.getTotalLen())) {
                    // Already on disk: report the completion again.
                    final long len = file.length();
                    post(l -> l.onLoading(info, true, len, len));
                    return;
                }
                info.setCurrentLen(0);
            }
            running = true;
            pauseAsked = false;
        }
        changeState(STATE_RUNNING);
        EXECUTOR.execute(this::download);
    }

    /**
     * Stops a running download; start() resumes it.
     */
    public void pause() {
        pauseAsked = true;
        Call<ResponseBody> c = call;
        if (c != null) {
            c.cancel();
        }
    }

    private void download() {
        try {
            HttpUrl target = resolve(info.getBaseUrl(), info.getUrl());
            if (target == null || TextUtils.isEmpty(info.getSavePath())) {
                fail(ERROR_INFO);
                return;
            }
            File file = new File(info.getSavePath());
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                fail(ERROR_FILE);
                return;
            }
            // Resume only when the file on disk is exactly what was counted before.
            long from = info.getCurrentLen() > 0 && file.isFile() && file.length() == info.getCurrentLen() ? info.getCurrentLen() : 0;
            Service service = new Retrofit.Builder().baseUrl(target.resolve("/")).client(CLIENT).build().create(Service.class);

            Response<ResponseBody> response;
            try {
                call = service.download(target.toString(), from > 0 ? "bytes=" + from + "-" : null);
                response = call.execute();
                if (response.code() == 416 && from > 0) {
                    // The range no longer fits the file on the server: fetch it whole.
                    from = 0;
                    call = service.download(target.toString(), null);
                    response = call.execute();
                }
            } catch (IOException e) {
                stopOrFail(ERROR_NET);
                return;
            }
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                fail(ERROR_SERVER);
                return;
            }
            boolean append = from > 0 && response.code() == 206;
            if (!append) {
                from = 0;
            }
            long length = body.contentLength();
            long total = length >= 0 ? from + length : 0;
            info.setTotalLen(total);
            info.setCurrentLen(from);

            long done = from;
            long lastReport = 0;
            try (InputStream in = body.byteStream()) {
                OutputStream out;
                try {
                    out = new FileOutputStream(file, append);
                } catch (IOException e) {
                    fail(ERROR_FILE);
                    return;
                }
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while (!pauseAsked) {
                        try {
                            n = in.read(buffer);
                        } catch (IOException e) {
                            stopOrFail(ERROR_NET);
                            return;
                        }
                        if (n == -1) {
                            break;
                        }
                        try {
                            out.write(buffer, 0, n);
                        } catch (IOException e) {
                            fail(ERROR_FILE);
                            return;
                        }
                        done += n;
                        info.setCurrentLen(done);
                        long now = SystemClock.uptimeMillis();
                        if (now - lastReport >= REPORT_INTERVAL) {
                            lastReport = now;
                            final long t = total, d = done;
                            post(l -> l.onLoading(info, false, t, d));
                        }
                    }
                } finally {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            } catch (IOException ignored) {
                // closing the response stream
            }
            if (pauseAsked) {
                stopOrFail(ERROR_NET);
                return;
            }
            if (total <= 0) {
                total = done;
                info.setTotalLen(total);
            }
            running = false;
            changeState(STATE_COMPLETE);
            final long t = total, d = done;
            post(l -> l.onLoading(info, true, t, d));
        } finally {
            call = null;
            running = false;
        }
    }

    /**
     * A pause asked for ends as paused; anything else is the given error.
     */
    private void stopOrFail(int error) {
        if (pauseAsked) {
            running = false;
            changeState(STATE_PAUSED);
        } else {
            fail(error);
        }
    }

    private void fail(int error) {
        running = false;
        changeState(STATE_FAILED);
        post(l -> l.onError(error));
    }

    private void changeState(int state) {
        info.setState(state);
        post(l -> l.onChange(state));
    }

    private void post(final Report report) {
        new Handler(Looper.getMainLooper()).post(() -> {
            OnProgressListener l = listener;
            if (l != null) {
                report.to(l);
            }
        });
    }

    private interface Report {
        void to(OnProgressListener listener);
    }

    private static HttpUrl resolve(String baseUrl, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpUrl absolute = HttpUrl.parse(url);
        if (absolute != null) {
            return absolute;
        }
        HttpUrl base = baseUrl == null ? null : HttpUrl.parse(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/");
        return base == null ? null : base.resolve(url);
    }
}
