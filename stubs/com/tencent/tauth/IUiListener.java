// Plain stand-in for a service (QQ sign-in and sharing, com.tencent.tauth), not the real SDK: it acts as on a phone without QQ, grants no account and posts nothing.
package com.tencent.tauth;

/**
 * Told how a QQ sign-in or share ended.
 */
public interface IUiListener {
    /** Success, with QQ's answer (a JSONObject). Never told by this stand-in. */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
