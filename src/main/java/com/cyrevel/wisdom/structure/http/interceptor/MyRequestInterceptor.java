/*
 * Adds signing parameters to outgoing form, multipart or URL-query requests. Each path may first
 * add a placeholder operator id of -999 to both the request and the parameter map, then appends a
 * token derived from that map, so the signature covers the placeholder too.
 */
package com.cyrevel.wisdom.structure.http.interceptor;

import android.text.TextUtils;

import com.waterfairy.retrofit2.interceptor.RequestInterceptor;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.utils.EncryptTokenUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MultipartBody;

public class MyRequestInterceptor extends RequestInterceptor {
    public MyRequestInterceptor() {
    }

    public MyRequestInterceptor(boolean showUrl) {
        this.showUrl = showUrl;
    }

    @Override
    public void putExtraParamsToFromBody(FormBody.Builder builder, HashMap<String, String> hashMap) {

        // The put into hashMap must come before the token call below, or the signature would omit
        // the operatorId the server receives.
        if (addOperatorId(WisDomApplication.getInstance().getUserModule().getUserId(), hashMap)) {
            hashMap.put("operatorId", "-999");
            builder.add("operatorId", "-999");
        }

        builder.add("token", EncryptTokenUtils.getToken(hashMap));
    }

    @Override
    public void putExtraParamsToMulFormBody(MultipartBody.Builder builder, HashMap<String, String> hashMap) {
        if (addOperatorId(WisDomApplication.getInstance().getUserModule().getUserId(), hashMap)) {
            hashMap.put("operatorId", "-999");
            builder.addFormDataPart("operatorId", "-999");
        }
        builder.addFormDataPart("token", encryptToken(hashMap));
    }

    @Override
    public void putExtraParamsToUrl(StringBuilder urlBuilder, HashMap<String, String> hashMap) {
        if (addOperatorId(WisDomApplication.getInstance().getUserModule().getUserId(), hashMap)) {
            hashMap.put("operatorId", "-999");
            // Each extra pair starts with "&", so it is joined onto a query already in the
            // builder.
            urlBuilder.append("&");
            urlBuilder.append("operatorId");
            urlBuilder.append("=");
            urlBuilder.append("-999");
        }
        urlBuilder.append("&");
        urlBuilder.append("token");
        urlBuilder.append("=");
        urlBuilder.append(encryptToken(hashMap));
    }


    /**
     * 签名加密
     *
     * @param requestParamsMap 请求参数
     * @return Md5(token+key1+value1+key2+value2…) 的第8到24位
     */
    public static String encryptToken(Map<String, String> requestParamsMap) {

        UserModule userModule = WisDomApplication.getInstance().getUserModule();
        Object[] keys = requestParamsMap.keySet().toArray();
        // Keys are sorted by String natural order so the signature does not depend on HashMap
        // iteration order; e.g. token "t" with {b=2, a=1} gives "ta1b2" before hashing.
        Arrays.sort(keys);
        StringBuilder sb = new StringBuilder();
        sb.append(CommonUtils.nullToString(userModule.getToken()));
        for (Object key : keys) {
            sb.append(key);
            sb.append(requestParamsMap.get(key));
        }
        String md5 = MD5Util.getMD5Code(sb.toString());
        // Characters 8 to 23 of the MD5 string, 16 characters in all, form the token.
        return md5.subSequence(8, 24).toString();
    }

    /**
     * 是否添加用户Id
     * 没有UserId且参数中的userId为空时需要添加
     */
    private boolean addUserId(String userId, HashMap<String, String> params) {
        return TextUtils.isEmpty(userId) && params.containsKey("userId") && TextUtils.isEmpty(params.get("userId"));
    }

    /**
     * 是否添加操作人
     * 如果没有操作人Id,那么加密的的时候，Id为-999
     */
    private boolean addOperatorId(String userId, HashMap<String, String> params) {
        // True when the logged-in user id is empty or is the -999 placeholder, or when the caller
        // passed an operatorId key with an empty value; a missing operatorId key alone does not
        // trigger it.
        return TextUtils.isEmpty(userId) || TextUtils.equals(userId, "-999") || (params.containsKey("operatorId") && TextUtils.isEmpty(params.get("operatorId")));
    }
}
