/*
 * Shows an invite dialog with four share buttons that send the logged-in user's invite link, plus
 * a button that opens the card-pack list. initView wires the buttons, and enables the QQ pair or
 * the WeChat pair only when a matching app package is installed. A share click must pass the login
 * check and a three-second throttle; it then shows a loading dialog and calls inviteCode.
 * inviteCode asks the server for a link, splits it at "inviteCode=", rebuilds it with extra
 * parameters through getUrl, and hands it to share, which picks the channel from the clicked
 * view's id. onClick and the network callbacks share the loading dialog and the canClick flag.
 */
package com.cyrevel.wisdom.structure.vipCard;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.waterfairy.utils.PackageUtils;
import com.waterfairy.utils.ToastUtils;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.read.LoginActivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.dialog.BaseDialog;
import com.cyrevel.wisdom.structure.dialog.LoadingDialog;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.request.PopParamsUtils;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.manger.ShareManger;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.utils.EncryptTokenUtils;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;

import java.util.HashMap;
import java.util.Iterator;

public class InviteDialog extends BaseDialog implements View.OnClickListener {
    private ScaleImageView mSIVQq, mSIVQQZone, mSIVWeChart, mSIVFriendCircle;
    private static final String TAG = "inviteDialog";
    /**
     * Used to start LoginActivity and passed to the QQ share calls, which take an Activity rather
     * than the dialog's context.
     */
    private Activity activity;
    /**
     * Created on the first share click and reused after that; the request callbacks dismiss it.
     */
    private LoadingDialog mLoadingDialog;

    public InviteDialog(@NonNull Activity context) {
        super(context, R.layout.dialog_invite);
        this.activity = context;
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    protected void initView() {
        super.initView();
        FontUtils.setFontType((TextView) findViewById(android.support.v4.R.id.title));
        TextView mTVContent = (TextView) findViewById(R.id.text_content);
        mTVContent.setText(Html.fromHtml("每邀请一位好友注册成为绘本森林用户,<br>即可获得<font color = '#FF0000'>7</font>天<font color = '#FF0000'>VIP会员权限</font>;<br><br>邀请好友无上限;<br><br>已经领取的福利,请到卡包内激活使用."));

        TextView goKaBao = (TextView) findViewById(R.id.ka_bao);
        FontUtils.setFontType(goKaBao);
        goKaBao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-out user is sent to login instead of opening a card list that is
                // fetched with their user fields.
                if (!UserModelManger.getInstance().getUserModel().isLogin()) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                queryKaBao();
            }
        });
        WisDomApplication wisDomApplication = WisDomApplication.getInstance();
        findViewById(R.id.root_view).setOnClickListener(this);
        mSIVQq = (ScaleImageView) findViewById(R.id.share_qq);
        mSIVQQZone = (ScaleImageView) findViewById(R.id.share_qq_zone);
        mSIVWeChart = (ScaleImageView) findViewById(R.id.share_wx);
        mSIVFriendCircle = (ScaleImageView) findViewById(R.id.share_wx_circle);
        // QQ and QQ zone count as available if either QQ package is installed. Otherwise they are
        // dimmed to half opacity and get no listener, so onClick never sees their ids.
        if (!PackageUtils.isApplicationAvilible(wisDomApplication, "com.tencent.mobileqq") && !PackageUtils.isApplicationAvilible(wisDomApplication, "com.tencent.minihd.qq")) {
            mSIVQq.setAlpha(0.5f);
            mSIVQQZone.setAlpha(0.5f);
        } else {
            mSIVQq.setOnClickListener(this);
            mSIVQQZone.setOnClickListener(this);
        }

        // Both WeChat targets depend on one package, with the same dim-and-skip handling.
        if (!PackageUtils.isApplicationAvilible(wisDomApplication, "com.tencent.mm")) {
            mSIVWeChart.setAlpha(0.5f);
            mSIVFriendCircle.setAlpha(0.5f);
        } else {
            mSIVWeChart.setOnClickListener(this);
            mSIVFriendCircle.setOnClickListener(this);
        }
    }

    private void queryKaBao() {
        VIPCardShowDialog vipCardShowDialog = new VIPCardShowDialog(getContext());
        vipCardShowDialog.show();
    }

    /**
     * Set to false for three seconds after a share click starts; only delayHandler sets it back to
     * true.
     */
    private boolean canClick = true;
    /**
     * Every message it receives re-enables clicks, whatever its what value.
     */
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            canClick = true;
        }
    };

    @Override
    public void onClick(View view) {
        // A tap on the background root view closes the dialog; only the four share buttons reach
        // the checks below.
        if (view.getId() == R.id.root_view) {
            dismiss();
            return;
        }
        if (!UserModelManger.getInstance().getUserModel().isLogin()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        if (canClick) {
            canClick = false;
            // Dropping any pending message first makes the three seconds count from this click.
            // Within that window the else branch shows a too-frequent toast instead of starting
            // another request.
            delayHandler.removeMessages(0);
            delayHandler.sendEmptyMessageDelayed(0, 3000);
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(getContext());
            }
            mLoadingDialog.show();
            inviteCode(view);
        } else {
            ToastUtils.show("点击太频繁啦,稍后再试吧");
        }

    }

    /**
     * All four targets use the same title and description. Only the channel method and its type
     * string ("", "circle", "qq", "zone") differ, and an unknown id shares nothing.
     */
    private void share(String params, View view) {
        switch (view.getId()) {
            case R.id.share_wx:
                ShareManger.getInstance().shareWX("", "点我！即刻免费领取7天VIP会员卡一张！", "绘本森林,陪伴您每一天阅读好时光!", params, "", "");
                break;
            case R.id.share_qq:
                ShareManger.getInstance().shareQQ(activity, "qq", "点我！即刻免费领取7天VIP会员卡一张！", "绘本森林,陪伴您每一天阅读好时光!", params, "", "", 0, "");
                break;
            case R.id.share_wx_circle:
                ShareManger.getInstance().shareWX("circle", "点我！即刻免费领取7天VIP会员卡一张！", "绘本森林,陪伴您每一天阅读好时光!", params, "", "");

                break;
            case R.id.share_qq_zone:
                ShareManger.getInstance().shareQQ(activity, "zone", "点我！即刻免费领取7天VIP会员卡一张！", "绘本森林,陪伴您每一天阅读好时光!", params, "", "", 0, "");
                break;
            default:
                break;
        }
    }

    /**
     * The view is carried into the callback so share can still tell which button was clicked when
     * the response arrives.
     */
    private void inviteCode(View view) {
        UserModule userModel = UserModelManger.getInstance().getUserModel();
        RetrofitRequest.getInstance().getUserRetrofit().saveInviteInfo(userModel.getUserId(), userModel.getUserCode())
                .enqueue(new BaseCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        String data = response.getData();
                        if (!TextUtils.isEmpty(data)) {
                            // For example, "prefix?inviteCode=ABC" splits into "prefix?" and
                            // "ABC". A reply without the marker gives one piece. A reply ending
                            // right after the marker also gives one piece, because trailing empty
                            // strings are dropped. A repeated marker gives three pieces. All of
                            // these fall through to the failure toast.
                            String[] split = data.split("inviteCode=");
                            if (split.length == 2) {
                                //实现分享
                                HashMap<String, String> popParams = PopParamsUtils.getPopParams();
                                popParams.put("inviteCode", split[1]);
                                // The token is computed while the map holds the common parameters
                                // and inviteCode. operatorId is added afterwards, so it is not in
                                // the map when getToken reads it.
                                popParams.put("token", EncryptTokenUtils.getToken(popParams));
                                popParams.put("operatorId", userModel.getUserId());
                                String url = getUrl(split[0], popParams);
                                mLoadingDialog.dismiss();
                                share(url, view);
                                return;
                            }
                        }
                        mLoadingDialog.dismiss();
                        ToastUtils.show("分享失败");
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // Only the loading dialog is closed here: no message is shown, and
                        // canClick still waits for the delayed message.
                        mLoadingDialog.dismiss();
                    }
                });
    }

    /**
     * Appends each entry as key=value& directly after baseUrl, so baseUrl must already end with
     * the separator that came before inviteCode. Entries follow HashMap iteration order and are
     * appended as they are.
     */
    private String getUrl(String baseUrl, HashMap<String, String> map) {
        Iterator<String> iterator = map.keySet().iterator();
        StringBuilder stringBuilder = new StringBuilder();
        while (iterator.hasNext()) {
            String next = iterator.next();
            String s = map.get(next);
            stringBuilder.append(next).append('=').append(s).append('&');
        }
        String s = baseUrl + stringBuilder.toString();
        // Drops the final character. With "p?" and {a=1, b=2}, the builder gives "p?a=1&b=2&" and
        // the result is "p?a=1&b=2". The map here always holds at least inviteCode, token and
        // operatorId, so the removed character is the trailing '&'.
        return s.substring(0, s.length() - 1);
    }

    /**
     * Hides the button that opens the card-pack list, leaving only the share buttons.
     */
    public void setNoBT() {
        findViewById(R.id.ka_bao).setVisibility(View.GONE);
    }
}
