// Replacement of the outside library com.waterfairy.retrofit2 (not served by any registry): written from the app's calls.
package com.waterfairy.retrofit2.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.waterfairy.retrofit2.base.IBaseControl;
import com.waterfairy.retrofit2.base.OnProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * Posts one file as multipart with Retrofit on a background thread, reporting the bytes sent
 * and the server's acceptance to the listener on the main thread.
 */
public class UploadControl implements IBaseControl {
    private static final int STATE_RUNNING = 2, STATE_FAILED = 4, STATE_COMPLETE = 5;
    private static final int ERROR_INFO = 1, ERROR_SERVER = 2, ERROR_FILE = 3, ERROR_NET = 6;
    private static final int WARM_RUNNING = 1;
    private static final long REPORT_INTERVAL = 200;
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "upload");
        thread.setDaemon(true);
        return thread;
    });

    interface Service {
        @Multipart
        @POST
        Call<ResponseBody> upload(@Url String url, @Part MultipartBody.Part file);
    }

    private final UploadInfo info;
    private volatile OnProgressListener listener;
    private volatile boolean running;

    UploadControl(UploadInfo info) {
        this.info = info;
    }

    public void setLoadListener(OnProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        synchronized (this) {
            if (running) {
                post(l -> l.onWarm(WARM_RUNNING));
                return;
            }
            running = true;
        }
        changeState(STATE_RUNNING);
        EXECUTOR.execute(this::upload);
    }

    private void upload() {
        try {
            HttpUrl target = resolve(info.getBaseUrl(), info.getUploadPath());
            File file = TextUtils.isEmpty(info.getFilePath()) ? null : new File(info.getFilePath());
            if (target == null || file == null) {
                fail(ERROR_INFO);
                return;
            }
            if (!file.isFile() || !file.canRead()) {
                fail(ERROR_FILE);
                return;
            }
            info.setTotalLen(file.length());
            info.setCurrentLen(0);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), new ProgressBody(file));
            Service service = new Retrofit.Builder().baseUrl(target.resolve("/")).client(CLIENT).build().create(Service.class);
            Response<ResponseBody> response;
            try {
                response = service.upload(target.toString(), part).execute();
            } catch (IOException e) {
                fail(file.canRead() ? ERROR_NET : ERROR_FILE);
                return;
            }
            if (response.body() != null) {
                response.body().close();
            }
            if (!response.isSuccessful()) {
                fail(ERROR_SERVER);
                return;
            }
            running = false;
            changeState(STATE_COMPLETE);
            final long total = info.getTotalLen();
            post(l -> l.onLoading(info, true, total, total));
        } finally {
            running = false;
        }
    }

    /**
     * The file's bytes, counted as they are written to the connection.
     */
    private final class ProgressBody extends RequestBody {
        private final File file;

        ProgressBody(File file) {
            this.file = file;
        }

        @Override
        public MediaType contentType() {
            return OCTET_STREAM;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = file.length();
            long done = 0;
            long lastReport = 0;
            Buffer buffer = new Buffer();
            try (Source source = Okio.source(file)) {
                long n;
                while ((n = source.read(buffer, 8192)) != -1) {
                    sink.write(buffer, n);
                    done += n;
                    info.setCurrentLen(done);
                    long now = SystemClock.uptimeMillis();
                    if (now - lastReport >= REPORT_INTERVAL) {
                        lastReport = now;
                        final long d = done;
                        post(l -> l.onLoading(info, false, total, d));
                    }
                }
            }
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

    private static HttpUrl resolve(String baseUrl, String path) {
        if (TextUtils.isEmpty(path)) {
            path = "";
        }
        HttpUrl absolute = HttpUrl.parse(path);
        if (absolute != null) {
            return absolute;
        }
        HttpUrl base = baseUrl == null ? null : HttpUrl.parse(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/");
        return base == null ? null : base.resolve(path);
    }
}
