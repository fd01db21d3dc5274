// Plain stand-in for a service (WeChat sharing, com.tencent.mm.sdk.openapi), not the real SDK: it answers as on a phone without WeChat and posts nothing.
package com.tencent.mm.sdk.openapi;

/**
 * The content of a message that is a link to a web page.
 */
public class WXWebpageObject {
    public String webpageUrl;
}
