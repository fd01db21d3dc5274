// Plain stand-in for a service (WeChat sharing, com.tencent.mm.sdk.openapi), not the real SDK: it answers as on a phone without WeChat and posts nothing.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * The link to WeChat, made by WXAPIFactory.
 */
public interface IWXAPI {
    /** Registers the app with WeChat; false when that cannot be done. */
    boolean registerApp(String appId);

    /** Hands a request to WeChat; false when it was not sent. */
    boolean sendReq(SendMessageToWX.Req req);

    /**
     * Reads what WeChat sent back in the intent that opened the app's callback activity
     * (wxapi.WXEntryActivity) and passes it to the handler; false when the intent holds nothing
     * from WeChat.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
