package com.cyrevel.wisdom.author;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.waterfairy.utils.ToastUtils;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.LogUtil;
import com.cyrevel.utils.NetWorkUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Wraps the Tencent QQ SDK for QQ login and for sharing to QQ and Qzone. The class is itself the
 * IUiListener for login. login() either starts the SDK login or, if a valid session exists,
 * reports the session's open id and token at once. Otherwise the SDK reply comes through
 * onActivityResult() and then onComplete(), which parses the token, expiry and open id and passes
 * them to authorCallBack. The Qzone share and the multi-argument QQ shares build a Bundle of SDK
 * keys and send it through the activity field with a UiShareBack listener that reports to
 * shareCallback.
 */
public class TencentAuthor extends BaseAuthor implements IUiListener {
    private final String APP_ID = "YOUR_QQ_APP_ID";
    /**
     * Set only by the Activity constructor. doShareToQzone and doShareToQQ hand it to the SDK.
     */
    private Activity activity;
    private Tencent tencent;
    /**
     * Optional image URL for Qzone shares, read when the bundle is built.
     */
    private String bookIcon;

    /**
     * Share constructor. It keeps the Activity for the SDK share calls. Title and message stay
     * null because BaseAuthor skips initData on this path.
     */
    public TencentAuthor(Activity activity, AuthorShareCallback shareCallback) {
        super(activity, shareCallback);
        this.activity = activity;
        tencent = Tencent.createInstance(APP_ID, activity);
    }

    /**
     * Login constructor. BaseAuthor fills title and message, but activity stays null, so shares
     * through doShareToQQ or doShareToQzone need the other constructor.
     */
    public TencentAuthor(Context context, AuthorCallBack authorCallBack) {
        super(context, authorCallBack);
        tencent = Tencent.createInstance(APP_ID, context);
    }

    @Override
    public void login() {
        isLogin = true;
        // With no network the method stops after a toast, and no callback fires.
        if (!NetWorkUtils.isAvailable(context)) {
            CommonUtils.showShortToast(context, "没有网络，请检查您的网络设置");
            return;
        }
        // If the cached session is valid, the SDK login is skipped. Otherwise the result arrives
        // later through onActivityResult() and onComplete().
        if (!tencent.isSessionValid()) {
            // Casts context to Activity, so this path needs an Activity context.
            tencent.login((Activity) context, "get_user_info", this);
            LogUtil.v(TAG, "登录");
        } else {
            if (authorCallBack != null) {
                authorCallBack.authorCallBack(AuthorConfig.QQ, tencent.getOpenId(), tencent.getAccessToken());
            }
        }
    }

    /**
     * 注销
     */
    @Override
    public void logout() {
        // Nothing happens when there is no valid session.
        if (tencent.isSessionValid()) {
            LogUtil.v(TAG, "注销登录");
            tencent.logout(context);
        }
    }

    /**
     * A cancelled or failed login gives no toast and calls no callback.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onError(UiError e) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        isLogin = true;
        // Forwards only the request codes tested here to the SDK, which then calls onComplete,
        // onError or onCancel on this object. Any other code is ignored.
        if (requestCode == 11101 ||
                requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        } else if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        } else if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
    }

    /**
     * 分享应用到QQ
     */
    public void onShareApplicationToQQ() {
        // Shares the fixed url with the app-name title and message. The listener is this object,
        // so the SDK reply goes to onComplete() below.
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("summary", message);
        bundle.putString("targetUrl", url);
        bundle.putString("appName", title);
        ArrayList<String> list = new ArrayList<>();
        list.add("");
        bundle.putStringArrayList("imageUrl", list);
        // Casts context to Activity, so the instance must have been given an Activity.
        tencent.shareToQQ((Activity) context, bundle, this);
    }

    /**
     * 分享应用到Qzone
     */
    public void onShareApplicationToQzone(String summary, String targetUrl) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putInt("cflag", 1);
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("targetUrl", targetUrl);
        bundle.putString("appName", title);
        // The image list is added only when setBookIcon() supplied a non-empty URL.
        if (!TextUtils.isEmpty(bookIcon)) {
            ArrayList<String> list = new ArrayList<>();
            list.add(bookIcon);
            bundle.putStringArrayList("imageUrl", list);
        }
        doShareToQzone(bundle);
    }

    /**
     * Builds the title from the app name, or from a fixed fallback name when title is empty (as
     * after the share constructor), followed by titleSuffixI. For example, the app name "X" with
     * the suffix " - Book" gives "X - Book".
     */
    public void onShareApplicationToQQ(String summary, String titleSuffixI, String targetUrl, String imageUrl) {
        onShareApplicationToQQ((TextUtils.isEmpty(title) ? "绘本森林" : title) + titleSuffixI,
                summary, titleSuffixI, targetUrl, imageUrl);
    }

    /**
     * The title parameter shadows the field. The parameter becomes the shared heading, while
     * this.title, the app name, goes under appName.
     */
    public void onShareApplicationToQQ(String title, String summary, String titleSuffixI, String targetUrl, String imageUrl) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("targetUrl", targetUrl);
        bundle.putString("appName", this.title);
        // Here imageUrl goes in as a single string, not as the list used by the other share
        // methods.
        if (!TextUtils.isEmpty(imageUrl)) {
            bundle.putString("imageUrl", imageUrl);
        }
        doShareToQQ(bundle);
    }

    /**
     * Each share gets a new UiShareBack, so its result reaches shareCallback rather than the login
     * handling in onComplete().
     */
    private void doShareToQzone(Bundle bundle) {
        tencent.shareToQzone(activity, bundle, new UiShareBack());
    }

    private void doShareToQQ(Bundle bundle) {
        tencent.shareToQQ(activity, bundle, new UiShareBack());
    }

    @Override
    public void onComplete(Object response) {
        // Two empty cases end in a toast with no callback: a null reply, and a JSON object with no
        // keys.
        if (null == response) {
            CommonUtils.showShortToast(context, "QQ登录失败,返回值为空");
            return;
        }
        JSONObject jsonResponse = (JSONObject) response;
        if (null != jsonResponse && jsonResponse.length() == 0) {
            CommonUtils.showShortToast(context, "QQ登录失败,返回值为空");
            return;
        }
        doComplete(response);
    }

    /**
     * getString throws JSONException when access_token, expires_in or openid is missing, and the
     * catch turns that into the failure toast. Only when all three are non-empty are they stored
     * on the Tencent instance and passed to authorCallBack. If any of them is empty, nothing
     * happens and no toast is shown.
     */
    protected void doComplete(Object response) {
        try {
            JSONObject jsonResponse = (JSONObject) response;
            String token = jsonResponse.getString("access_token");
            String expires = jsonResponse.getString("expires_in");
            String openId = jsonResponse.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                tencent.setAccessToken(token, expires);
                tencent.setOpenId(openId);
                if (authorCallBack != null) {
                    authorCallBack.authorCallBack(AuthorConfig.QQ, token, openId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showShortToast(context, "QQ登录失败,返回值为空");
        }
    }

    /**
     * Shows a toast for every share outcome. It forwards success and error to shareCallback, which
     * must be non-null for those two; a cancel only shows a toast.
     */
    private class UiShareBack implements IUiListener {

        @Override
        public void onComplete(Object o) {
            ToastUtils.show("分享成功");
            shareCallback.onShareSuccess();
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtils.show(uiError.errorMessage);
            shareCallback.onShareError(uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            ToastUtils.show("取消分享");
        }
    }

    /**
     * Call this before onShareApplicationToQzone(), since the value is read when that bundle is
     * built.
     */
    public void setBookIcon(String bookIcon) {
        this.bookIcon = bookIcon;
    }
}
