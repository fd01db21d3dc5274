/*
 * Callback that receives a request's code, its message and the whole JSON reply.
 */
package com.cyrevel.wisdom.im;

import org.json.JSONObject;

/**
 * BaseEntry 的回调：整个返回的 JSON
 */
public interface PostJsonObjectEntryCallBack {
    void postJsonObjectFinish(String code, String message, JSONObject jsonObject);
}
