// Plain stand-in for a service (QQ sign-in and sharing, com.tencent.tauth), not the real SDK: it acts as on a phone without QQ, grants no account and posts nothing.
package com.tencent.tauth;

/**
 * Why a QQ sign-in or share failed.
 */
public class UiError {
    /** Text for the user. */
    public final String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
