// Plain stand-in for a service (WeChat sharing, com.tencent.mm.sdk.openapi), not the real SDK: it answers as on a phone without WeChat and posts nothing.
package com.tencent.mm.sdk.openapi;

/**
 * WeChat's answer to a request the app sent: errCode is one of ErrCode (0 for done).
 */
public abstract class BaseResp {
    public int errCode;
    public String errStr;
    /** The transaction of the request this answers. */
    public String transaction;

    /** The answers' codes. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }
}
