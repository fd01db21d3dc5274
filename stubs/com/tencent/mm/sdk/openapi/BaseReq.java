// Plain stand-in for a service (WeChat sharing, com.tencent.mm.sdk.openapi), not the real SDK: it answers as on a phone without WeChat and posts nothing.
package com.tencent.mm.sdk.openapi;

/**
 * A request that WeChat makes of the app.
 */
public abstract class BaseReq {
    /** Names the request, so its answer can be matched to it. */
    public String transaction;
}
