// Replacement of the outside library com.waterfairy.retrofit2 (not served by any registry): written from the app's calls.
package com.waterfairy.retrofit2.interceptor;

import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * OkHttp interceptor that gathers a request's parameters (the url's query and the form or
 * multipart text fields) and lets a subclass add its own parameters to the form body, the
 * multipart body or the url through the putExtraParams hooks, before the request goes out.
 */
public class RequestInterceptor implements Interceptor {
    private static final String TAG = "RequestInterceptor";
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    /**
     * Logs each request's final url and parameters.
     */
    protected boolean showUrl;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        HashMap<String, String> params = new HashMap<>();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        RequestBody body = request.body();
        Request.Builder newRequest = request.newBuilder();

        if (body instanceof FormBody) {
            FormBody form = (FormBody) body;
            FormBody.Builder builder = new FormBody.Builder();
            for (int i = 0; i < form.size(); i++) {
                builder.addEncoded(form.encodedName(i), form.encodedValue(i));
                params.put(form.name(i), form.value(i));
            }
            putExtraParamsToFromBody(builder, params);
            newRequest.method(request.method(), builder.build());
        } else if (body instanceof MultipartBody) {
            MultipartBody multipart = (MultipartBody) body;
            MultipartBody.Builder builder = new MultipartBody.Builder(multipart.boundary()).setType(multipart.type());
            for (MultipartBody.Part part : multipart.parts()) {
                builder.addPart(part);
                String name = textFieldName(part.headers());
                if (name != null) {
                    Buffer buffer = new Buffer();
                    part.body().writeTo(buffer);
                    params.put(name, buffer.readUtf8());
                }
            }
            putExtraParamsToMulFormBody(builder, params);
            newRequest.method(request.method(), builder.build());
        } else {
            HttpUrl bare = url.newBuilder().query(null).fragment(null).build();
            StringBuilder urlBuilder = new StringBuilder(bare.toString()).append('?');
            if (url.encodedQuery() != null) {
                urlBuilder.append(url.encodedQuery());
            }
            putExtraParamsToUrl(urlBuilder, params);
            // Hooks append "&name=value"; with no query before them the first '&' is dropped.
            String text = urlBuilder.toString().replace("?&", "?");
            if (text.endsWith("?")) {
                text = text.substring(0, text.length() - 1);
            }
            HttpUrl newUrl = HttpUrl.parse(text);
            if (newUrl != null) {
                newRequest.url(newUrl);
            }
        }
        Request result = newRequest.build();
        if (showUrl) {
            Log.i(TAG, result.method() + " " + result.url() + " " + params);
        }
        return chain.proceed(result);
    }

    /**
     * Adds parameters to a url-encoded form body; params holds the request's parameters.
     */
    public void putExtraParamsToFromBody(FormBody.Builder builder, HashMap<String, String> params) {
    }

    /**
     * Adds parameters to a multipart body; params holds the request's parameters (text fields).
     */
    public void putExtraParamsToMulFormBody(MultipartBody.Builder builder, HashMap<String, String> params) {
    }

    /**
     * Adds parameters to the url of a request without a form body. urlBuilder holds the url up to
     * and including its query; append "&name=value" pairs.
     */
    public void putExtraParamsToUrl(StringBuilder urlBuilder, HashMap<String, String> params) {
    }

    /**
     * The field name of a multipart text field, or null for a file part.
     */
    private static String textFieldName(Headers headers) {
        String disposition = headers == null ? null : headers.get("Content-Disposition");
        if (disposition == null || disposition.contains("filename=")) {
            return null;
        }
        Matcher matcher = NAME.matcher(disposition);
        return matcher.find() ? matcher.group(1) : null;
    }
}
