/*
 * Checks the old password and the new one typed twice on the client, then sends them to
 * QueryUserinfoPresenter with the logged-in user's id and type. The page closes when a
 * UserInfoEvent arrives on the main thread. It is registered with the default EventBus from
 * onCreate until onDestroy, so it receives events only while it exists.
 */
package com.cyrevel.wisdom.read;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.waterfairy.utils.ToastUtils;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.event.UserInfoEvent;
import com.cyrevel.wisdom.presenter.QueryUserinfoPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改密码：原密码、新密码和再次输入的新密码，交给 QueryUserinfoPresenter（users/user/modifyPwd）；
 * 服务器拒绝时（如原密码错误）提示它的原因，修改成功后（UserInfoEvent）关闭
 */
public class ModifyPsdAvtivity extends BaseActivity implements View.OnClickListener {
    private EditText mETOldPsd, mETNewPsd, mETSurePsd;
    private QueryUserinfoPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_psd);
        // Registered before any request can be sent, so the UserInfoEvent that follows one can't
        // arrive before this page is listening.
        EventBus.getDefault().register(this);
        mPresenter = new QueryUserinfoPresenter(this);
        mETOldPsd = (EditText) findViewById(R.id.old_psd);
        mETNewPsd = (EditText) findViewById(R.id.new_psd);
        mETSurePsd = (EditText) findViewById(R.id.sure_psd);
        FontUtils.setFontType((TextView) findViewById(R.id.modify_psd_title));
        findViewById(R.id.modify_psd_btn).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The submit button is the only other view with this listener, so any click that isn't
        // back counts as a submit.
        if (view.getId() == R.id.back) {
            finish();
            return;
        }
        String oldPsd = mETOldPsd.getText().toString();
        String newPsd = mETNewPsd.getText().toString();
        // Checks stop at the first failure, in order: empty old, empty new, then new differing
        // from the confirmation. An empty confirmation is caught by the mismatch check, because
        // the new password is non-empty by then.
        if (TextUtils.isEmpty(oldPsd)) {
            ToastUtils.show("请输入原密码");
        } else if (TextUtils.isEmpty(newPsd)) {
            ToastUtils.show("请输入新密码");
        } else if (!TextUtils.equals(newPsd, mETSurePsd.getText().toString())) {
            ToastUtils.show("两次输入的新密码不一致");
        } else {
            UserModule user = getUserModule();
            mPresenter.modifyUserPsd(user.getUserId(), oldPsd, newPsd, user.getUserType());
        }
    }

    /**
     * Any UserInfoEvent closes the page; its contents aren't read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the default bus would keep a reference to the finished activity and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
