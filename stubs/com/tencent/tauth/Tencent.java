// Plain stand-in for a service (QQ sign-in and sharing, com.tencent.tauth), not the real SDK: it acts as on a phone without QQ, grants no account and posts nothing.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * QQ sign-in and sharing as they answer when QQ is not installed: every sign-in or share reaches
 * its listener (on the main thread, after the call returns) with an error saying so. No session
 * is ever valid.
 */
public class Tencent {
    /** "QQ is not installed". */
    private static final String QQ_NOT_INSTALLED = "未安装QQ，无法使用QQ登录或分享";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String accessToken;
    private String openId;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** False: this stand-in never holds a QQ session. */
    public boolean isSessionValid() {
        return false;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        answerNotInstalled(listener);
    }

    public void logout(Context context) {
        accessToken = null;
        openId = null;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answerNotInstalled(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answerNotInstalled(listener);
    }

    /**
     * An activity result meant for QQ's pages. They are never opened here, so the result carries
     * no answer from QQ: the listener is told the user cancelled.
     */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    private static void answerNotInstalled(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(QQ_NOT_INSTALLED));
            }
        });
    }
}
