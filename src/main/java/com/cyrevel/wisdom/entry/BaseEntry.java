/*
 * Sends a form POST or a query-string GET through a shared OkHttp client, then routes the JSON
 * reply to one of four callback types. request records the key and params and enqueues the call.
 * The network thread hands the body, or a synthesized "-1" reply, to deliver, which reposts it to
 * the main thread. There parseResponseString splits it into code, message and the value under key.
 * An entry keeps only its latest call, key and params, so it tracks one request at a time.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyrevel.wisdom.config.RetrofitConfig;
import com.cyrevel.wisdom.im.PostJsonObjectEntryCallBack;
import com.cyrevel.wisdom.im.QueryDaoEntryCallBack;
import com.cyrevel.wisdom.im.QueryDaoListEntryCallBack;
import com.cyrevel.wisdom.im.QueryDaoListPageEntryCallBack;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一个接口请求：以表单 POST（postUrl）或 GET（getUrl）发出，经 RetrofitRequest 的客户端签名，
 * 返回的 JSON（resultCode、message 和 key 下的数据）在主线程交给 parseResponseString，
 * 默认由构造时给的回调接收。网络失败时返回 resultCode "-1"。
 */
public class BaseEntry {
    protected Activity activity;
    /**
     * Holds whichever of the four callback types was passed; it is null for the Activity-only
     * constructor, and then the base parsing calls nothing.
     */
    private Object callBack;
    /**
     * Overwritten by each request; an empty key passes the whole reply text to the callback.
     */
    private String key = "";
    private Map<String, String> params;
    /**
     * Only the most recent call is kept, so cancelEntry cancels only that one.
     */
    private Call call;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BaseEntry(Activity activity) {
        this.activity = activity;
    }

    public BaseEntry(Activity activity, PostJsonObjectEntryCallBack callBack) {
        this(activity, (Object) callBack);
    }

    public BaseEntry(Activity activity, QueryDaoEntryCallBack callBack) {
        this(activity, (Object) callBack);
    }

    public BaseEntry(Activity activity, QueryDaoListEntryCallBack callBack) {
        this(activity, (Object) callBack);
    }

    public BaseEntry(Activity activity, QueryDaoListPageEntryCallBack callBack) {
        this(activity, (Object) callBack);
    }

    /**
     * Funnels the four public typed constructors into one Object field; parseResponseString later
     * picks the callback's type with instanceof.
     */
    private BaseEntry(Activity activity, Object callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    public void postUrl(String path, Map<String, String> params, String key) {
        postUrl(RetrofitConfig.NORMAL_URL, path, params, key);
    }

    public void postUrl(String baseUrl, String path, Map<String, String> params, String key) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are sent as empty fields, because FormBody rejects null.
            body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        request(new Request.Builder().url(baseUrl + path).post(body.build()).build(), key, params);
    }

    public void getUrl(String path, Map<String, String> params, String key, long cacheTime) {
        getUrl(RetrofitConfig.NORMAL_URL, path, params, key, cacheTime);
    }

    /**
     * @param cacheTime 缓存时长；调用方都传 0（不缓存）
     */
    public void getUrl(String baseUrl, String path, Map<String, String> params, String key, long cacheTime) {
        // HttpUrl.parse returns null for text that is not an http or https URL, so an invalid base
        // URL and path fail here with a NullPointerException.
        HttpUrl.Builder url = HttpUrl.parse(baseUrl + path).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        request(new Request.Builder().url(url.build()).get().build(), key, params);
    }

    private void request(Request request, String key, Map<String, String> params) {
        this.key = key;
        this.params = params;
        // enqueue runs the callbacks on OkHttp's worker threads, which is why every result goes
        // through deliver.
        call = RetrofitRequest.getInstance().getClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // cancel() makes the call fail with an IOException; skipping it keeps a cancelled
                // request silent.
                if (!call.isCanceled()) {
                    deliver("{\"resultCode\":\"-1\",\"message\":\"网络连接失败\"}");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    if (!call.isCanceled()) {
                        deliver("{\"resultCode\":\"-1\",\"message\":\"网络连接失败\"}");
                    }
                    return;
                }
                if (call.isCanceled()) {
                    return;
                }
                // A non-2xx reply is swapped for a "-1" reply carrying the status, e.g. 404 gives
                // 请求失败(404); the server body is dropped.
                deliver(response.isSuccessful() ? body
                        : "{\"resultCode\":\"-1\",\"message\":\"请求失败(" + response.code() + ")\"}");
            }
        });
    }

    /**
     * 最近一次请求的参数
     */
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * 取消正在进行的请求，它的结果不再回调
     */
    public void cancelEntry() {
        if (call != null) {
            call.cancel();
        }
        // Also drops results already posted but not yet run, so nothing arrives after cancelling.
        handler.removeCallbacksAndMessages(null);
    }

    private void deliver(final String data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread because cancelEntry may run after the post was
                // queued and before this runnable runs.
                if (call != null && call.isCanceled()) {
                    return;
                }
                parseResponseString(data);
            }
        });
    }

    /**
     * 子类可重写自行解析
     */
    public void parseResponseString(String data) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            // Text that is not a JSON object is parsed as an empty object, so the callback gets
            // code "-1", message "" and value "" (or the raw text when key is empty).
            jsonObject = new JSONObject();
        }
        String code = jsonObject.optString("resultCode", "-1");
        String message = jsonObject.optString("message");
        // optString turns an array or object under key into its JSON text, so list callbacks
        // receive serialized JSON to decode themselves.
        String value = TextUtils.isEmpty(key) ? data : jsonObject.optString(key);
        if (callBack instanceof PostJsonObjectEntryCallBack) {
            ((PostJsonObjectEntryCallBack) callBack).postJsonObjectFinish(code, message, jsonObject);
        } else if (callBack instanceof QueryDaoEntryCallBack) {
            ((QueryDaoEntryCallBack) callBack).queryDaoFinish(code, message, value);
        } else if (callBack instanceof QueryDaoListEntryCallBack) {
            ((QueryDaoListEntryCallBack) callBack).queryDaoListFinish(code, message, value);
        } else if (callBack instanceof QueryDaoListPageEntryCallBack) {
            ((QueryDaoListPageEntryCallBack) callBack).queryDaoListFinish(code, message, value,
                    jsonObject.optInt("pageSize"), jsonObject.optInt("pageNumber"));
        }
    }
}
