// Plain stand-in for a service (WeChat sharing, com.tencent.mm.sdk.openapi), not the real SDK: it answers as on a phone without WeChat and posts nothing.
package com.tencent.mm.sdk.openapi;

/**
 * Sending a message to a WeChat chat or to Moments.
 */
public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    /**
     * A request to send one message.
     */
    public static class Req {
        /** Send to a chat. */
        public static final int WXSceneSession = 0;
        /** Post to Moments (the timeline). */
        public static final int WXSceneTimeline = 1;

        /** Names this request, so its answer can be matched to it. */
        public String transaction;
        public WXMediaMessage message;
        /** WXSceneSession or WXSceneTimeline. */
        public int scene;
    }
}
