// Plain stand-in for a service (WeChat sharing, com.tencent.mm.sdk.openapi), not the real SDK: it answers as on a phone without WeChat and posts nothing.
package com.tencent.mm.sdk.openapi;

/**
 * The link to WeChat, made by WXAPIFactory.
 */
public interface IWXAPI {
    /** Registers the app with WeChat; false when that cannot be done. */
    boolean registerApp(String appId);

    /** Hands a request to WeChat; false when it was not sent. */
    boolean sendReq(SendMessageToWX.Req req);
}
