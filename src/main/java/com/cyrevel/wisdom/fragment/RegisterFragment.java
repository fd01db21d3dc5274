/*
 * Lets a new user register with phone, SMS code and password through RegisterPresenter. Sending a
 * code starts a 60-second countdown run by a Handler that re-posts itself each second. The
 * presenter returns the identifier, which registration requires, and reports errors, which cut the
 * countdown short. Success pops back to the previous page.
 */
package com.cyrevel.wisdom.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.presenter.RegisterPresenter;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.utils.RegUtils;
import com.waterfairy.utils.ToastUtils;

/**
 * 注册：手机号、验证码、密码（与找回密码同一页面布局）；注册成功后回到登录页
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener,
        RegisterPresenter.OnIdentifierListner, RegisterPresenter.OnRegisterListner {
    private EditText registerPhoneNumber;
    private EditText registerPsd;
    private EditText sureOde;
    private TextView sendCode;
    private RegisterPresenter registerPresenter;
    /**
     * Supplied by the presenter after a code is sent; register refuses to proceed while it is
     * empty.
     */
    private String identifier;
    /**
     * Counts down from 60, one per Handler tick; reaching 0 re-enables sending on the next tick.
     */
    private int seconds = 60;
    /**
     * Stays false for the whole countdown, so taps in that window only show a toast.
     */
    private boolean canSendCode = true;

    public static RegisterFragment newInstance(float aspectRatio) {
        RegisterFragment registerFragment = new RegisterFragment();
        Bundle bundle = new Bundle();
        bundle.putFloat("aspectRatio", aspectRatio);
        registerFragment.setArguments(bundle);
        return registerFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_2, null, false);
        registerPhoneNumber = view.findViewById(R.id.register_phone_number);
        registerPsd = view.findViewById(R.id.register_psd);
        sureOde = view.findViewById(R.id.sure_ode);
        sendCode = view.findViewById(R.id.send_code);
        ((TextView) view.findViewById(R.id.page_title)).setText("注册");
        registerPhoneNumber.setHint("请输入手机号");
        registerPsd.setHint("请输入6-20位密码");
        sendCode.setOnClickListener(this);
        view.findViewById(R.id.register_btn).setOnClickListener(this);
        view.findViewById(R.id.register_back).setOnClickListener(this);
        registerPresenter = new RegisterPresenter((BaseActivity) getActivity());
        registerPresenter.setOnIdentifierListner(this);
        registerPresenter.setOnRegisterListner(this);
        // The countdown messages are removed when the view is destroyed, so a rebuilt view
        // restarts the ticking from the remaining seconds.
        if (!canSendCode) {
            handler.sendEmptyMessage(1);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClcik(View v) {
        switch (v.getId()) {
            case R.id.send_code:
                sendMsgCode();
                break;
            case R.id.register_back:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.register_btn:
                register();
                break;
        }
    }

    private void sendMsgCode() {
        if (!canSendCode) {
            ToastUtils.show("每分钟只能发送一次验证码");
            return;
        }
        String phone = registerPhoneNumber.getText().toString();
        // Only a phone number that passes checkMobile sends a code and starts the countdown;
        // otherwise nothing happens here.
        if (RegUtils.checkMobile(phone)) {
            registerPresenter.sendCodePresenter(getUserModule().getUserId(), phone, RegisterPresenter.REGISTER);
            // The first tick runs right away: 60 becomes 59 and sending is locked.
            handler.sendEmptyMessage(1);
        }
    }

    private void register() {
        String phone = registerPhoneNumber.getText().toString();
        String psd = registerPsd.getText().toString();
        if (!RegUtils.checkMobile(phone)) {
            return;
        }
        // Counts raw characters, without trimming, so spaces count toward the 6 to 20 limit.
        if (psd.length() < 6 || psd.length() > 20) {
            CommonUtils.showShortToast(getContext(), "密码长度应为6-20位");
            return;
        }
        if (TextUtils.isEmpty(identifier)) {
            CommonUtils.showShortToast(getContext(), "请先获取验证码");
            return;
        }
        // 用户名为手机号，用户类型为学生
        registerPresenter.registerPresenter(phone, phone, MD5Util.getMD5Code(psd), sureOde.getText().toString(),
                "student", identifier, "", "");
    }

    @Override
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public void sendCodeError() {
        // Setting 0 makes the next tick reset to 60 and unlock sending, so an error ends the wait
        // within about a second.
        seconds = 0;
    }

    @Override
    public void registerSuccess(String userId) {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void registerFail() {
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return AnimationUtils.loadAnimation(getActivity(), enter ? R.anim.push_right_in : R.anim.push_right_out);
    }

    @Override
    public void onDestroyView() {
        // Stops the self-reposting ticks, which would otherwise go on touching sendCode after the
        // view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // After a full run the tick with seconds 0 comes about 60 seconds after the first one;
            // it restores the label and unlocks sending without posting again.
            if (seconds == 0) {
                seconds = 60;
                canSendCode = true;
                sendCode.setText(R.string.sendcode);
            } else {
                seconds--;
                sendCode.setText(seconds + "秒后重试");
                canSendCode = false;
                // Each tick queues the next one a second later, until seconds reaches 0.
                sendEmptyMessageDelayed(1, 1000);
            }
        }
    };
}
