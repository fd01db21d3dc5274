/*
 * Receives WeChat's callback intents and lets the WeChat API parse them. Each send result becomes
 * a toast and a call to the one registered OnWXSendBackListener, and then the page closes. The
 * listener is a static slot: registering replaces any earlier one, and unRegisterListener clears
 * it so a page that has gone away is not called. The activity also finishes when WeChat does not
 * recognise the intent, or when the intent carries a request instead of a response.
 */
package com.cyrevel.wisdom.read.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.waterfairy.utils.ToastUtils;
import com.cyrevel.wisdom.structure.manger.ShareManger;

/**
 * 微信回调页：微信发送完成后打开本页（包名.wxapi.WXEntryActivity），结果经 handleIntent 交给
 * onResp，再转给当前登记的分享页面（registerListener），随即关闭。同一时间只有一个分享页面在听。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * 微信分享结果：errCode 为 BaseResp.ErrCode，0 表示已分享
     */
    public interface OnWXSendBackListener {
        void onWXShareResult(int errCode);
    }

    /**
     * Static so a sharing page can register before this activity exists; it holds one listener at
     * a time.
     */
    private static OnWXSendBackListener listener;
    private IWXAPI api;

    public static void registerListener(OnWXSendBackListener onWXSendBackListener) {
        listener = onWXSendBackListener;
    }

    public static void unRegisterListener() {
        listener = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before handle runs, because handle needs it.
        api = WXAPIFactory.createWXAPI(this, ShareManger.WX_APP_ID, false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the intent being handled when an existing instance is
        // reused.
        setIntent(intent);
        handle(intent);
    }

    /**
     * 不是微信带来的 intent 时直接关闭
     */
    private void handle(Intent intent) {
        // handleIntent returns false for intents it does not parse. For intents it recognises it
        // calls onReq or onResp, and each of those closes the page itself.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                ToastUtils.show("分享成功");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.show("取消分享");
                break;
            default:
                ToastUtils.show("分享失败");
                break;
        }
        // errCode is passed on unchanged, so the listener sees the cancel and failure codes as
        // well as ERR_OK.
        if (listener != null) {
            listener.onWXShareResult(resp.errCode);
        }
        finish();
    }
}
