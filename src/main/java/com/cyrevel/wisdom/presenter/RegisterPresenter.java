/*
 * Drives the phone verification-code request and the account registration for a sign-up screen.
 * sendCodePresenter builds one BaseEntry on first use, reuses it, and posts the form fields. Its
 * callback passes the returned identifier, or an error, to the OnIdentifierListner.
 * registerPresenter checks the phone, password and code, then queues a Retrofit register call. The
 * canRegister flag blocks a second call while one is in flight, and the outcome goes to
 * OnRegisterListner. Both callbacks call their listener without a null check, so the matching
 * setter must run before a response can arrive.
 */
package com.cyrevel.wisdom.presenter;

import android.text.TextUtils;

import com.waterfairy.utils.ToastUtils;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.im.PostJsonObjectEntryCallBack;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegisterPresenter extends BasePresenter {
    public static final String REGISTER = "register";// 注册
    public static final String BINDING = "binding";// 绑定
    public static final String RESET = "reset";// 重置密码
    /**
     * sendCodeEntry is created on the first sendCodePresenter call and kept, so later calls reuse
     * the same callback.
     */
    public BaseEntry sendCodeEntry, checkCodeEntry, registerEntry, bindEntry;
    //用户班级列表
    private List<UserModule.ClassInfoListBean> classInfoList = new ArrayList<>();
    private OnIdentifierListner listner;
    private OnBindListner bindListner;
    private OnRegisterListner registerListner;
    /**
     * Cleared when a register request is queued and set back in both Retrofit callbacks. A second
     * tap while a request is pending only shows a wait toast and sends nothing.
     */
    private boolean canRegister = true;

    public RegisterPresenter(BaseActivity activity) {
        super(activity);
    }

    public void sendCodePresenter(String userId, String phone, String optType) {
        // The callback is built once. Because it reads the listner field when the response
        // arrives, a listener replaced later still receives the result.
        if (sendCodeEntry == null) {
            sendCodeEntry = new BaseEntry(activity, (PostJsonObjectEntryCallBack) (code, message, returnData) -> {
                // Only code "0" counts as success. The server's own message is read from the
                // returned data, while on failure the entry-level message is shown instead.
                if (code.equals("0")) {
                    String message2 = returnData.optString("message");
                    String identifier = returnData.optString("identifier");
                    listner.setIdentifier(identifier);
                    CommonUtils.showShortToast(activity, message2);
                } else {
                    listner.sendCodeError();

                    CommonUtils.showShortToast(activity, message);
                }
            });
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("mobile", phone);
        map.put("optType", optType);
        // The same user id is sent as both userId and operatorId.
        map.put("operatorId", userId);
        map.put("version", "1.0");
        sendCodeEntry.postUrl("https://m.readapp.example/", "users/sms/getCode", map, "");
    }

    public void registerPresenter(String userId, String phone, String password,
                                  String code, String orgCode, String className,
                                  String orgName, String realName) {
        // Checked before the input checks, so a pending request takes priority over missing
        // fields.
        if (!canRegister) {
            ToastUtils.show("请稍候");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入验证码");
            return;
        }
        // Cleared only after all three fields pass, so a rejected input leaves registration open
        // for the next try.
        canRegister = false;

        RetrofitRequest.getInstance().getUserRetrofit().register(
                phone,
                userId,
                password,
                orgCode,
                className,
                code)
                .enqueue(new BaseCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The flag is restored before the listener runs, so the listener may start
                        // a new registration straight away.
                        canRegister = true;
                        ToastUtils.show(response.getMessage());
                        registerListner.registerSuccess(response.getUserId());
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        // Failure also restores the flag, so the user can retry after any error
                        // the callback reports.
                        canRegister = true;
                        ToastUtils.show(message);
                        registerListner.registerFail();
                    }
                });
    }

    public void setOnIdentifierListner(OnIdentifierListner listner) {
        this.listner = listner;
    }

    public void setOnBindListner(OnBindListner listner) {
        this.bindListner = listner;
    }

    public void setOnRegisterListner(OnRegisterListner listner) {
        this.registerListner = listner;
    }

    public interface OnIdentifierListner {
        void setIdentifier(String identifier);

        void sendCodeError();
    }

    public interface OnBindListner {
        void bindSuccess();

        void bindFail();
    }

    /**
     * Receives the user id taken from the register response on success.
     */
    public interface OnRegisterListner {
        void registerSuccess(String userId);

        void registerFail();
    }
}
