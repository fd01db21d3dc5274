/*
 * Drives SMS verification and password reset against the user service. sendCodePresenter requests
 * a code and hands the returned identifier to the OnIdentifierListner. checkCodePresenter sends a
 * code with an identifier and reports the result to the OnBindListner. resetPresenter submits the
 * new password with phone, user id and identifier through Retrofit and only shows a toast. Each
 * BaseEntry is created on first use and reused after that, and the matching listener must be set
 * before its response arrives.
 */
package com.cyrevel.wisdom.presenter;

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

public class FindPsdPresenter extends BasePresenter {

    /**
     * Operation type names; the methods here pass their type argument through as optType without
     * checking it against these values.
     */
    public static final String REGISTER = "register";
    public static final String BINDING = "binding";
    public static final String RESET = "reset";
    public BaseEntry sendCodeEntry;
    public BaseEntry checkCodeEntry;
    public BaseEntry resetEntry;
    public BaseEntry bindEntry;
    private OnIdentifierListner listner;
    private List<UserModule.ClassInfoListBean> classInfoList = new ArrayList<>();

    public FindPsdPresenter(BaseActivity activity) {
        super(activity);
    }

    public void sendCodePresenter(final String userIdData, String phone, String type) {
        if (sendCodeEntry == null) {
            // On code "0", the identifier from the response goes to the listener and the server's
            // message is shown as a toast; otherwise only the failure message is shown.
            sendCodeEntry = new BaseEntry(activity, (PostJsonObjectEntryCallBack) (code, failMessage, jsonObject) -> {
                if (code.equals("0")) {
                    // optString returns an empty string rather than null when a key is absent.
                    String message = jsonObject.optString("message");
                    String identifier = jsonObject.optString("identifier");
                    listner.setIdentifier(identifier);
                    CommonUtils.showShortToast(activity, message);
                } else {
                    CommonUtils.showShortToast(activity, failMessage);
                }
            });
        }
        HashMap<String, String> resultMap = new HashMap<>();
        // The same user id is sent as both userId and operatorId.
        resultMap.put("userId", userIdData);
        resultMap.put("mobile", phone);
        resultMap.put("optType", type);
        resultMap.put("operatorId", userIdData);
        resultMap.put("version", "1.0");
        sendCodeEntry.postUrl("https://users.example/", "users/sms/getCode", resultMap, "");
    }

    public void checkCodePresenter(String userIdData, String rand_code, String identifier, String mobile, String optType) {
        if (checkCodeEntry == null) {

            checkCodeEntry = new BaseEntry(activity, (PostJsonObjectEntryCallBack) (code, failMessage, jsonObject) -> {
                if (code.equals("0")) {
                    String message = jsonObject.optString("message");
                    // bindListner is notified before the toast on both success and failure, so it
                    // has to be set even if the check fails.
                    bindListner.bindSuccess();
                    CommonUtils.showShortToast(activity, message);
                } else {
                    bindListner.bindFail();
                    CommonUtils.showShortToast(activity, failMessage);
                }
            });
        }
        // Unlike the send-code request, this body has no userId key; the user id travels only as
        // operatorId.
        HashMap<String, String> resultMap = new HashMap<>();
        resultMap.put("rand_code", rand_code);
        resultMap.put("identifier", identifier);
        resultMap.put("optType", optType);
        resultMap.put("operatorId", userIdData);
        resultMap.put("version", "1.0");
        checkCodeEntry.postUrl("https://users.example/", "users/sms/checkSmsCode", resultMap, "");
    }

    public void resetPresenter(final String newPass, String phone, String identifier, String userIdData, String mobile, String token) {
        // Success and failure both just show a toast, and no listener is notified, so callers
        // cannot observe the reset outcome through this presenter.
        RetrofitRequest.getInstance().getUserRetrofit().resetPassword(newPass, phone, userIdData, identifier).enqueue(new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                ToastUtils.show(response.getMessage());

            }

            @Override
            public void onFailed(int errorCode, String message) {
                ToastUtils.show(message);
            }
        });
    }

    /**
     * Receives the outcome of checkCodePresenter.
     */
    private OnBindListner bindListner;

    public void setOnIdentifierListner(OnIdentifierListner listner) {
        this.listner = listner;
    }


    public interface OnIdentifierListner {
        void setIdentifier(String identifier);
    }

    public void setOnBindListner(OnBindListner bindListner) {
        this.bindListner = bindListner;
    }

    public interface OnBindListner {
        void bindSuccess();

        void bindFail();
    }


}
