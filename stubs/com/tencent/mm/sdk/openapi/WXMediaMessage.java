// Plain stand-in for a service (WeChat sharing, com.tencent.mm.sdk.openapi), not the real SDK: it answers as on a phone without WeChat and posts nothing.
package com.tencent.mm.sdk.openapi;

/**
 * A message for WeChat: a title, a description, a thumbnail (JPEG/PNG bytes) and its content.
 */
public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    final WXWebpageObject mediaObject;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
