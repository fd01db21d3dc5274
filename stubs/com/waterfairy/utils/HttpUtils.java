// Replacement of the outside library com.waterfairy.utils (not served by any registry): written from the app's calls.
package com.waterfairy.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Url helpers.
 */
public class HttpUtils {
    /**
     * The map as url parameters, each as "&amp;name=value" (value url-encoded), so the text can
     * follow either "?" or an existing query.
     */
    public static String transToUrlString(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append('&').append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return builder.toString();
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
