package com.cyrevel.wisdom.structure.manger;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.waterfairy.utils.ToastUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.read.wxapi.WXUtil;
import com.cyrevel.wisdom.structure.utils.PackageUtils;
import com.cyrevel.wisdom.structure.utils.zuopin.ShareTool;

import java.io.File;
import java.util.ArrayList;

/**
 * 把一个网页链接分享到 QQ（好友 "qq" / 空间 "zone"）或微信（好友 "" / 朋友圈 "circle"）。
 * QQ 的结果在 IUiListener 中提示并交给调用方的 ShareTool.ShareListener；微信的结果由微信打开
 * wxapi.WXEntryActivity 送回给登记在那里的页面。
 */
public class ShareManger {
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /** 微信限制 thumbData 不超过 32KB */
    private static final int WX_THUMB_MAX = 32768;
    private static final int QQ_TYPE_DEFAULT = 1;
    private static final int QQ_TYPE_AUDIO = 2;
    private static final ShareManger SHARE_MANGER = new ShareManger();

    private ShareManger() {
    }

    public static ShareManger getInstance() {
        return SHARE_MANGER;
    }

    public void shareQQ(Activity activity, String scene, String title, String summary, String targetUrl,
                        String imageUrl, String audioUrl, int reqType, String appName) {
        shareQQ(activity, scene, title, summary, targetUrl, imageUrl, audioUrl, reqType, appName, null);
    }

    /**
     * @param scene    "zone" 分享到 QQ 空间，其它为 QQ 好友
     * @param audioUrl 音乐链接：reqType 为 2（音乐）时一并分享
     * @param reqType  QQ 的分享类型；0 为默认的图文
     * @param appName  空时用应用名
     * @param listener 分享结束时回调，可为 null
     */
    public void shareQQ(Activity activity, String scene, String title, String summary, String targetUrl,
                        String imageUrl, String audioUrl, int reqType, String appName, ShareTool.ShareListener listener) {
        Tencent tencent = Tencent.createInstance(QQ_APP_ID, activity);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("targetUrl", targetUrl);
        bundle.putString("appName", TextUtils.isEmpty(appName) ? PackageUtils.getAppName() : appName);
        QQShareBack back = new QQShareBack(listener);
        if ("zone".equals(scene)) {
            bundle.putInt("req_type", QQ_TYPE_DEFAULT);
            ArrayList<String> images = new ArrayList<>();
            if (!TextUtils.isEmpty(imageUrl)) {
                images.add(imageUrl);
            }
            bundle.putStringArrayList("imageUrl", images);
            tencent.shareToQzone(activity, bundle, back);
        } else {
            bundle.putInt("req_type", reqType == 0 ? QQ_TYPE_DEFAULT : reqType);
            if (reqType == QQ_TYPE_AUDIO) {
                bundle.putString("audio_url", audioUrl);
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                bundle.putString("imageUrl", imageUrl);
            }
            tencent.shareToQQ(activity, bundle, back);
        }
    }

    /**
     * 分享网页到微信
     *
     * @param scene       "circle" 发到朋友圈，其它发给好友
     * @param thumbPath   缩略图的本地文件；不存在时用应用图标
     * @param transaction 请求标识的前缀；空时为 "webpage"
     * @return 是否已交给微信
     */
    public boolean shareWX(String scene, String title, String description, String webpageUrl,
                           String thumbPath, String transaction) {
        Context context = WisDomApplication.getInstance();
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, false);
        api.registerApp(WX_APP_ID);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap bitmap = !TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()
                ? BitmapFactory.decodeFile(thumbPath)
                : BitmapFactory.decodeResource(context.getResources(), PackageUtils.getAppIcon());
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        msg.thumbData = WXUtil.bitmap2Bytes(thumb, WX_THUMB_MAX);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = (TextUtils.isEmpty(transaction) ? "webpage" : transaction) + System.currentTimeMillis();
        req.message = msg;
        req.scene = "circle".equals(scene) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        boolean sent = api.sendReq(req);
        if (!sent) {
            ToastUtils.show("分享失败");
        }
        return sent;
    }

    /**
     * QQ 分享结果：提示，并告诉调用方是否已分享
     */
    private static class QQShareBack implements IUiListener {
        private final ShareTool.ShareListener listener;

        QQShareBack(ShareTool.ShareListener listener) {
            this.listener = listener;
        }

        @Override
        public void onComplete(Object response) {
            ToastUtils.show("分享成功");
            if (listener != null) {
                listener.onShare(true);
            }
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtils.show(uiError.errorMessage);
            if (listener != null) {
                listener.onShare(false);
            }
        }

        @Override
        public void onCancel() {
            ToastUtils.show("取消分享");
            if (listener != null) {
                listener.onShare(false);
            }
        }
    }
}
