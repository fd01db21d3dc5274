/*
 * Exposes the request interceptor's token computation for a given parameter map to callers outside
 * the HTTP stack.
 */
package com.cyrevel.wisdom.structure.utils;

import com.cyrevel.wisdom.structure.http.interceptor.MyRequestInterceptor;

import java.util.Map;

public class EncryptTokenUtils {

    /**
     * 请求签名：与拦截器给每个请求加的 token 是同一规则
     */
    public static String getToken(Map<String, String> params) {
        return MyRequestInterceptor.encryptToken(params);
    }
}
