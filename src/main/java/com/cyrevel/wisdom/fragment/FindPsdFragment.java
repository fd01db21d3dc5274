/*
 * Runs the password reset screen: the user enters a phone number, requests an SMS code, then
 * submits a new password of 6 to 20 characters together with that code. A FindPsdPresenter,
 * created each time the view is created, sends the code request and the reset request and reports
 * back through setIdentifier and bindSuccess. A Handler drives a 60-second countdown on the
 * send-code label and on the canSendCode flag. That state outlives the view, so a recreated view
 * resumes the countdown. Submitting needs an identifier from the presenter first; without one only
 * a toast is shown.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.waterfairy.utils.ToastUtils;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.presenter.FindPsdPresenter;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.utils.RegUtils;

public class FindPsdFragment extends BaseFragment implements View.OnClickListener, FindPsdPresenter.OnIdentifierListner, FindPsdPresenter.OnBindListner {
    @BindView(R.id.page_title)
    TextView pageTitle;
    @BindView(R.id.register_phone_number)
    EditText registerPhoneNumber;
    @BindView(R.id.register_psd)
    EditText registerPsd;
    @BindView(R.id.sure_ode)
    EditText sureOde;
    @BindView(R.id.send_code)
    TextView sendCode;
    @BindView(R.id.agree_label)
    RelativeLayout agreeLabel;
    @BindView(R.id.agree_text)
    TextView agreeText;
    @BindView(R.id.register_btn)
    Button registerBtn;
    @BindView(R.id.register_back)
    TextView registerBack;
    @BindView(R.id.modify_psd_bg)
    FrameLayout modifyPsdBg;
    private String identifier;
    private String phoneNumber;
    private String psd;
    private String randCode;
    private FindPsdPresenter findPsdPresenter;
    private String text;
    /**
     * Seconds left in the resend countdown; reset to 60 only when the countdown finishes.
     */
    private int seconds = 60;
    /**
     * False while the countdown runs; sendMsgCode refuses to send while it is false.
     */
    boolean canSendCode = true;
    private float aspectRatio;


    public static FindPsdFragment newInstance(float aspectRatio) {
        FindPsdFragment fragment = new FindPsdFragment();
        Bundle bundle = new Bundle();
        bundle.putFloat("aspectRatio", aspectRatio);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // When the key is absent, aspectRatio keeps its default of 0.
            if (bundle.containsKey("aspectRatio")) {
                aspectRatio = bundle.getFloat("aspectRatio");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_2, null, false);
        ButterKnife.bind(this, view);
        initView();
        // If the view is recreated mid-countdown, one message restarts ticking from the stored
        // seconds, e.g. 42 becomes 41 at once.
        if (!canSendCode) {
            handler.sendEmptyMessage(1);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Pending ticks are dropped so none updates sendCode after the view is gone; canSendCode
        // and seconds keep their values for the next onCreateView.
        handler.removeMessages(1);
        super.onDestroyView();
    }


    private void initView() {
        registerPhoneNumber.setHint("请输入手机号");
        registerPsd.setHint("请输入6-20位新密码");
        pageTitle.setText("找回密码");
        agreeLabel.setVisibility(View.GONE);
        // The host activity must be a BaseActivity or this cast throws; the presenter and its two
        // listener registrations are recreated each time the view is.
        findPsdPresenter = new FindPsdPresenter((BaseActivity) getActivity());
        findPsdPresenter.setOnIdentifierListner(this);
        findPsdPresenter.setOnBindListner(this);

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
                findPassword();
                break;
        }

    }


    /**
     * 发送验证码
     */

    private void sendMsgCode() {
        // The countdown starts only when the phone number passes RegUtils.checkMobile, so an
        // invalid number leaves sending enabled.
        if (canSendCode) {
            String phoneNumer = registerPhoneNumber.getText().toString();
            if (RegUtils.checkMobile(phoneNumer)) {
                findPsdPresenter.sendCodePresenter(getUserModule().getUserId(),phoneNumer,"reset");
                // The first tick runs immediately, turning 60 into 59 and disabling resends.
                handler.sendEmptyMessage(1);
            }
            return;
        }
        ToastUtils.show("每分钟只能发送一次验证码");
    }

    /**
     * 找回密码
     */

    private void findPassword() {
        psd = registerPsd.getText().toString();
        // Bounds are inclusive: 6 and 20 characters pass, while 5 or 21 show the length toast.
        if (psd.length() >= 6 && psd.length() <= 20) {
            phoneNumber = registerPhoneNumber.getText().toString();
            if (!RegUtils.checkMobile(phoneNumber)) return;
            randCode = sureOde.getText().toString();
            if (TextUtils.isEmpty(randCode)) {
                CommonUtils.showShortToast(getContext(), "请输入验证码");
                return;
            }

            // identifier is set only by the presenter's setIdentifier callback, so it stays empty
            // until that callback arrives.
            if (TextUtils.isEmpty(identifier)) {
                CommonUtils.showShortToast(getContext(), "未获取到标识符identifier");
                return;
            } else {
                // Reaching here means the length, phone, code and identifier checks all passed, so
                // the reset is submitted through bindSuccess.
                bindSuccess();
            }


        } else {
            CommonUtils.showShortToast(getContext(), "密码长度应为6-20位");
        }

    }


    @OnClick({R.id.send_code, R.id.register_btn, R.id.register_back})
    @Override
    public void onClick(View view) {
            onClickViewAnimal(view);
    }

    @Override
    //获取标识符
    public void setIdentifier(String identifier) {
        this.identifier = identifier;

    }

    @Override
    // 绑定成功回掉
    public void bindSuccess() {

        // Relies on phoneNumber, psd and randCode having been set by findPassword. It sends the
        // MD5 digest of the password instead of the text, then leaves the screen without waiting
        // for a result.
        findPsdPresenter.resetPresenter(phoneNumber, MD5Util.getMD5Code(psd), randCode, identifier,"reset",getUserModule().getUserId());
        getActivity().getSupportFragmentManager().popBackStack();

    }

    @Override
    //绑定失败回掉
    public void bindFail() {

    }


    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The animation depends only on enter; transit and nextAnim are ignored.
        if (enter) {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_in);
        }
        return AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_out);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Trace from 60: each message decrements seconds and reschedules itself one second
            // later, showing 59 down to 0. The message after 0 resets seconds to 60, restores the
            // label and re-enables sending, about 60 seconds after the first tick.
            if (msg.what == 1) {
                if (seconds == 0) {
                    seconds = 60;
                    canSendCode = true;
                    sendCode.setText(R.string.sendcode);
                    handler.removeMessages(1);
                } else {
                    seconds--;
                    sendCode.setText(seconds + "秒后重试");
                    canSendCode = false;
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        }
    };
}
