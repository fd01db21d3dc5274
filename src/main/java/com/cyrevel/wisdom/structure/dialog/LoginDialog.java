/*
 * Login dialog that checks the typed account and password and sends the account, with the MD5 hash
 * of the password, to the user service. Only accounts whose returned school id equals "210" are
 * accepted. An accepted login sends broadcasts, stores the user in the application, the user
 * manager and ShareUtils, calls the listener and closes the dialog. When the remember flag is set,
 * stored credentials pre-fill the fields, and the checkbox writes that flag as soon as it changes.
 */
package com.cyrevel.wisdom.structure.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.waterfairy.utils.InputMethodUtils;
import com.waterfairy.utils.ToastUtils;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.application.UserAccountManage;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.utils.ShareUtils;

public class LoginDialog extends BaseDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private final OnLoginListener onLoginListener;
    private EditText mETUser;
    private EditText mETPw;
    private CheckBox checkBox;

    public LoginDialog(@NonNull Context context, OnLoginListener loginListener) {
        super(context, R.layout.dialog_login);
        onLoginListener = loginListener;
        mETUser = findViewById(R.id.et_user);
        mETPw = findViewById(R.id.et_pw);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_login).setOnClickListener(this);
        checkBox = findViewById(R.id.cb_password);
        // The box is checked before its listener is attached, so setup does not write the remember
        // flag back.
        if (ShareUtils.isRememberPW()) {
            checkBox.setChecked(true);
            mETPw.setText(ShareUtils.getPassword());
            mETUser.setText(ShareUtils.getAccount());
        }
        checkBox.setOnCheckedChangeListener(this);

    }

    @Override
    public void onClick(View v) {
        // Close hides the soft keyboard for both fields before dismissing, because either one may
        // hold focus.
        if (v.getId() == R.id.iv_close) {
            InputMethodUtils.hideInputMethod(getContext(), mETUser);
            InputMethodUtils.hideInputMethod(getContext(), mETPw);
            dismiss();
        } else if (v.getId() == R.id.iv_login) {
            login();
        }
    }

    private void login() {
        String user = mETUser.getText().toString();
        String pw = mETPw.getText().toString();
        // The account is checked first, so when both fields are empty only the account prompt
        // appears.
        if (TextUtils.isEmpty(user)) {
            ToastUtils.show("请输入账号");
        } else if (TextUtils.isEmpty(pw)) {
            ToastUtils.show("请输入密码");
        } else {
            //登录
            RetrofitRequest.getInstance()
                    .getUserRetrofit().login(user, MD5Util.getMD5Code(pw))
                    .enqueue(new BaseCallback<BaseResponse<UserModule>>() {
                        @Override
                        public void onSuccess(BaseResponse<UserModule> userModuleBaseResponse) {
                            // Any other school id opens a no-permission notice and leaves this
                            // dialog open with its fields filled.
                            if (!TextUtils.equals(userModuleBaseResponse.getData().getSchoolId(), "210")) {
                                showNoPermission();
                            } else {
                                Intent intent = new Intent();
                                // A successful login sends two broadcasts: this plain login action
                                // first, then the account-switch broadcast in onLoginSuccess.
                                intent.setAction("com.cyrevel.wisdom.broadcast.login");
                                getContext().sendBroadcast(intent);
                                onLoginSuccess(userModuleBaseResponse.getData());
                            }
                        }

                        @Override
                        public void onFailed(int code, String message) {

                        }
                    });

        }
    }

    private void showNoPermission() {
        new EnsureDialog(getContext(), "无权限登录!", "", "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void onLoginSuccess(UserModule userModule) {
        //发送账号切换广播
        UserAccountManage.sendSwitchAccountBroadcast(getContext(), "LoginActivity", userModule);
        // The application and the user manager get the user before the listener is called, and the
        // dialog is dismissed last.
        WisDomApplication.getInstance().setUserModule(userModule);
        UserModelManger.getInstance().saveUserModel(userModule);
        // savePassword runs on every successful login, whatever the checkbox state; the checkbox
        // only sets the flag the constructor reads.
        ShareUtils.savePassword(mETUser.getText().toString(), mETPw.getText().toString());

        if (onLoginListener != null) onLoginListener.onLogin(true);

        dismiss();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The flag is written at once, even if the dialog is later closed without logging in.
        ShareUtils.saveRememberPW(isChecked);
    }

    public interface OnLoginListener {
        void onLogin(boolean success);
    }
}
