/*
 * Holds the shared state of a third-party login or share helper: a context, one of two callbacks,
 * and the share title and message. Only the login-callback constructor fills title and message,
 * from the app name resource. The share-callback constructor leaves them null and leaves
 * authorCallBack null. Subclasses supply login, logout and activity-result handling.
 */
package com.cyrevel.wisdom.author;

import android.content.Context;
import android.content.Intent;

import com.chad.library.R;

public abstract class BaseAuthor {
    protected final String TAG = "author";
    /**
     * This is the link that TencentAuthor.onShareApplicationToQQ() with no arguments puts in its
     * share bundle.
     */
    public static final String url = "http://share.example/reader/index.html";
    protected String title;
    protected String message;
    protected Context context = null;
    protected AuthorCallBack authorCallBack = null;
    protected AuthorShareCallback shareCallback;
    protected boolean isLogin = false;

    public BaseAuthor(Context context, AuthorCallBack authorCallBack) {
        this.context = context;
        this.authorCallBack = authorCallBack;
        initData(context);
    }

    public BaseAuthor(Context context, AuthorShareCallback shareCallback) {
        this.context = context;
        this.shareCallback = shareCallback;
    }

    private void initData(Context context) {
        title = context.getResources().getString(R.string.app_name);
        message = "我正在使用"
                + title + ",感觉挺不错的,大家一起来用吧!";
    }

    protected abstract void login();

    protected abstract void logout();

    protected abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
