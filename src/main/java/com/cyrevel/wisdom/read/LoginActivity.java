/*
 * Presents a login screen where the user types an account and password, or picks one from accounts
 * stored in the local database, and sends them to the user login endpoint through Retrofit. In one
 * package build a LoginDialog replaces the screen, and the activity finishes when that dialog is
 * dismissed. While a request runs, a loading view is shown and canBack makes the back key do
 * nothing. On success the activity stores the user module, saves the account to preferences and
 * the database, asks for medals and closes. Register and find-password screens are pushed as
 * fragments into login_frame on the back stack.
 */
package com.cyrevel.wisdom.read;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.waterfairy.utils.NetUtils;
import com.waterfairy.utils.ToastUtils;
import com.waterfairy.widget.SizeChangeView;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.ui.autolayout.AutoLayoutConifg;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.UserAccountManage;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.author.AuthorCallBack;
import com.cyrevel.wisdom.author.TencentAuthor;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.database.UserBean;
import com.cyrevel.wisdom.event.LoginEventMessage;
import com.cyrevel.wisdom.fragment.FindPsdFragment;
import com.cyrevel.wisdom.fragment.RegisterFragment;
import com.cyrevel.wisdom.preferences.UserSharedPreferences;
import com.cyrevel.wisdom.structure.dialog.LoginDialog;
import com.cyrevel.wisdom.structure.dialog.SpinnerNormalDialog;
import com.cyrevel.wisdom.structure.home.activity.SelectSchoolActivity;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.manger.DataBaseManger;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.activity.MedalShowActivity;
import com.cyrevel.wisdom.structure.user.bean.MedalInfoBean;
import com.cyrevel.wisdom.structure.utils.PackageUtils;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance serves as click, focus, layout-change and authorization listener for its own views,
 * so each callback below is reached through this object.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, AuthorCallBack, SizeChangeView.OnLayoutChangListener, View.OnFocusChangeListener {
    /**
     * Created on the first QQ button press and reused for later presses.
     */
    private TencentAuthor tencentAuthor;
    @BindView(R.id.login_duozai)
    ImageView loginDuozai;
    @BindView(R.id.login_yue)
    ImageView loginYue;
    @BindView(R.id.login_username)
    EditText mETUsername;
    @BindView(R.id.login_psd)
    EditText mETPassword;
    @BindView(R.id.login_tick)
    ImageView loginTick;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.login_register)
    TextView loginRegister;
    @BindView(R.id.login_forget)
    TextView loginForget;
    @BindView(R.id.login_qq)
    ImageView loginQq;
    @BindView(R.id.activity_login)
    LinearLayout frameLogin;
    @BindView(R.id.login_frame)
    FrameLayout loginFrame;
    @BindView(R.id.fresh_view)
    com.cyrevel.ui.RecycleEmptyView recycleEmptyView;
    @BindView(R.id.size_change_view)
    SizeChangeView sizeChangeView;
    @BindView(R.id.tv_company)
    TextView mTVCompany;
    @BindView(R.id.siv_bt_clear_user_info)
    ScaleImageView mSIVClearUserAccount;
    @BindView(R.id.siv_bt_clear_user_pwd)
    ScaleImageView mSIVClearUserPwd;

    /**
     * Copied from the input fields in login() and read again in onLoginSuccess, so they keep the
     * submitted values even if the fields change while the request runs.
     */
    private String account;
    private String passWord;
    /**
     * Assigned only on the full-screen path of onCreate; queryUserBean and onLoginSuccess both
     * depend on it.
     */
    private DbUtils dbUtils;
    /**
     * Read once when the field is initialized and handed to each fragment this activity opens.
     */
    private float aspectRatio = AutoLayoutConifg.getInstance().getAspectRatio();
    /**
     * Set to false when a request starts and back to true when it fails or cannot start; onKeyDown
     * swallows the back key while it is false.
     */
    private boolean canBack = true;
    private boolean canFinish = true;
    private boolean isFirstChange = false;
    private final String TAG = "login";
    private boolean isClickEdit; // 是否点击了edit控件

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before either the dialog or the layout is shown, so both paths run full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 广州版用登录弹框，其他版本用登录页
        if (TextUtils.equals(PackageUtils.getPackageName(), PackageUtils.WISDOM_READ_GZL)) {
            // This branch returns before setContentView, ButterKnife binding and EventBus
            // registration, so no bound view field or dbUtils is set on this path.
            LoginDialog dialog = new LoginDialog(this, null);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    finish();
                }
            });
            dialog.show();
            return;
        }
        // The order matters: views must exist before bind() fills the fields, and
        // initView/initClick use those fields.
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        dbUtils = DataBaseManger.getDataBase();
        initView();
        initClick();
    }

    private void initView() {
        sizeChangeView.setOnLayoutChangListener(this);
        // The shared touch listener returns false, so it only records state and the text fields
        // still receive the touch normally.
        mETPassword.setOnTouchListener(editClickListener);
        mETUsername.setOnTouchListener(editClickListener);
        //设置公司名
        mTVCompany.setText(PackageUtils.getCompanyName());
        mTVCompany.setVisibility(View.VISIBLE);
        //监听焦点,用于控制清除账号和密码按钮的显示隐藏
        mETPassword.setOnFocusChangeListener(this);
        mETUsername.setOnFocusChangeListener(this);
        //默认隐藏删除图标
        mSIVClearUserAccount.setVisibility(View.GONE);
        mSIVClearUserPwd.setVisibility(View.GONE);
        //监听输入框,当没有输入内容时隐藏删除图标
        mETUsername.addTextChangedListener(new ETTextWatcher(mSIVClearUserAccount));
        mETPassword.addTextChangedListener(new ETTextWatcher(mSIVClearUserPwd));
        //设置删除图标的点击事件
        mSIVClearUserAccount.setOnClickListener(this);
        mSIVClearUserPwd.setOnClickListener(this);
    }

    @Override
    public void onChange(boolean changed, int left, int top, int right, int bottom) {
        Log.i(TAG, "onChange: canFinish   " + canFinish);

    }

    @Override
    protected void initAnimal() {
        playAnimal();
    }

    /**
     * Wires click handling and restores saved input: the username from "usN" is always restored,
     * and the password from "usP" only when "isRemember" is "1". The tag on loginTick ("0" or "1")
     * is the checkbox state that onLoginSuccess reads later.
     */
    public void initClick() {
        loginDuozai.setOnClickListener(this);
        loginYue.setOnClickListener(this);
        loginYue.setImageResource(PackageUtils.getAppLoginIcon());
        loginTick.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        loginRegister.setOnClickListener(this);
        loginForget.setOnClickListener(this);
        loginQq.setOnClickListener(this);
        frameLogin.setOnClickListener(this);
        // This field is declared near the end of the class but is bound together with the others,
        // so it is already set here.
        mSIVSelectAccount.setOnClickListener(this);
        String isRemember = UserSharedPreferences.getLoadingString(this, "isRemember", "0");
        String usN = UserSharedPreferences.getLoadingString(this, "usN", "");
        mETUsername.setText(usN);
        // A null preference value is treated as "0", so the password is left empty.
        if (TextUtils.equals("1", isRemember == null ? "0" : isRemember)) {
            loginTick.setTag("1");
            String usP = UserSharedPreferences.getLoadingString(this, "usP", "0");
            mETPassword.setText(usP);
            loginTick.setImageResource(R.drawable.login_tick);
        } else {
            loginTick.setTag("0");
            loginTick.setImageResource(R.drawable.logi_no_tick);
        }
    }

    /**
     * Reacts only to ACTION_DOWN; every other action falls through the switch unchanged.
     */
    private View.OnTouchListener editClickListener = new View.OnTouchListener() { // 监听是否点击了Edit控件
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    isClickEdit = true;
                    canFinish = true;
                    isFirstChange = false;
                    Log.i(TAG, "设置false");
                    break;
                }
            }
            return false;
        }
    };

    private void playAnimal() {
        // Moves the image right by 90% of its measured width, for example 180 px when it is 200 px
        // wide. If it has not been measured yet, the width is 0 and only the rotation is visible.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, loginDuozai.getMeasuredWidth() * 0.9f, 0, 0);
        translateAnimation.setDuration(800);
        // Swings from -10 to 10 degrees about the view's own center, over the same 800 ms as the
        // translation.
        RotateAnimation rotateAnimation = new RotateAnimation(-10, 10, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(800);
        // true makes both animations share one interpolator, so they move in step.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(rotateAnimation);
        // Keeps the view at its final offset and angle after the animation ends, rather than
        // snapping back.
        animationSet.setFillAfter(true);
        loginDuozai.startAnimation(animationSet);
    }


    public void qqLogin() {
        if (tencentAuthor == null) {
            tencentAuthor = new TencentAuthor(this, this);
        }
        tencentAuthor.login();
    }

    @Override
    public void onViewClick(View view) {
        // Dispatches by view id; ids that are not listed, including login_psd, do nothing.
        switch (view.getId()) {
            // 登录
            case R.id.login_btn:
                login();
                break;
            // 清除账号
            case R.id.siv_bt_clear_user_info:
                mETUsername.setText("");
                break;
            // 清除密码
            case R.id.siv_bt_clear_user_pwd:
                mETPassword.setText("");
                break;
            // 选择可用账号
            case R.id.siv_bt_select_account:
                queryUserBean();
                break;
            // 点击记住密码
            case R.id.login_tick:
                // Flips the remember-password tag between "0" and "1" and swaps the matching
                // image, so the tag and the icon always agree.
                if (TextUtils.equals((String) loginTick.getTag(), "0")) {
                    loginTick.setTag("1");
                    loginTick.setImageResource(R.drawable.login_tick);
                } else {
                    loginTick.setTag("0");
                    loginTick.setImageResource(R.drawable.logi_no_tick);
                }
                break;
            // 注册
            case R.id.login_register:
                showRegisterFragment();
                break;
            // 忘记密码
            case R.id.login_forget:
                showFindPsdFragment();
                break;
            case R.id.login_qq:
                qqLogin();
                break;
            case R.id.login_psd:
                break;
        }
    }

    /**
     * 查询保存在数据库中的账号密码
     */
    private void queryUserBean() {
        // Flips the account arrow upside down while the dropdown is open; both the select callback
        // and the dismiss listener set it back to 1.
        mSIVSelectAccount.setScaleY(-1f);
        List<UserBean> list = null;
        try {
            // Sorts by updateTime descending, so the account used most recently comes first. If
            // the query throws, the list stays null and is passed on as null.
            list = dbUtils.findAll(Selector.from(UserBean.class).orderBy("updateTime", true));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Relies on the account row being nested at least three parents deep.
        View view1 = (View) mRLUserAccount.getParent();
        View view2 = (View) view1.getParent();
        View view3 = (View) view2.getParent();
        // Adds the left/top of the row and its three ancestors to place the dropdown in the frame
        // of the fourth ancestor; for example lefts of 20, 10, 0 and 30 give offsetX 60. offsetY
        // starts from the row's bottom so the list opens just below it.
        int offsetX = mRLUserAccount.getLeft() + view1.getLeft() + view2.getLeft() + view3.getLeft();
        int offsetY = mRLUserAccount.getBottom() + view1.getTop() + view2.getTop() + view3.getTop();
        // Makes the dropdown at least as wide as the account row.
        int minWidth = mRLUserAccount.getRight() - mRLUserAccount.getLeft();
        SpinnerNormalDialog spinnerNormalDialog = new SpinnerNormalDialog(this, offsetX, offsetY, minWidth, list,
                null, new SpinnerNormalDialog.OnSpinnerSelectListener() {
            @Override
            public void onSelect(SpinnerNormalDialog.ISpinnerData data) {
                // Assumes each spinner item wraps a UserBean, since the list came from the
                // UserBean table.
                UserBean userBean = (UserBean) data.getObject();
                mETUsername.setText(userBean.getUserName());
                mETPassword.setText(userBean.getPassword());
                mSIVSelectAccount.setScaleY(1f);
            }
        });
        spinnerNormalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mSIVSelectAccount.setScaleY(1f);
            }
        });
        spinnerNormalDialog.show();
    }

    /**
     * Adds rather than replaces the fragment over login_frame and puts it on the back stack, so
     * back removes it and the login form is still there below.
     */
    private void showFindPsdFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        FindPsdFragment fragment = FindPsdFragment.newInstance(aspectRatio);
        fragmentTransaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
        fragmentTransaction.add(R.id.login_frame, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    private void showRegisterFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        RegisterFragment fragment = RegisterFragment.newInstance(aspectRatio);
        fragmentTransaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
        // The "register" tag allows the fragment to be looked up by tag later.
        fragmentTransaction.add(R.id.login_frame, fragment, "register");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Checks the account before the password, so only one toast is shown, for the first empty
     * field.
     */
    private void login() {
        account = mETUsername.getText().toString();
        passWord = mETPassword.getText().toString();
        if (TextUtils.isEmpty(account)) {
            CommonUtils.showShortToast(this, "账号不能为空");
            return;
        }
        if (TextUtils.isEmpty(passWord)) {
            CommonUtils.showShortToast(this, "密码不能为空");
            return;
        }
        // Shows the loading overlay and locks the back key before the network call; each failure
        // path in retrofitLogin reverses both.
        recycleEmptyView.setVisibility(View.VISIBLE);
        recycleEmptyView.setRecycleEmptyViewState(2);
        canBack = false;
        retrofitLogin();

    }

    @Override
    public void onClick(View view) {
        // Tapping the root layout closes the screen only when no register or find-password
        // fragment is open; otherwise the tap is ignored.
        if (view.getId() == R.id.activity_login) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                finish();
            }

        } else {
            onClickViewAnimal(view);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops the listener reference when the activity is destroyed.
        editClickListener = null;
    }

    @Override
    public void authorCallBack(int platform, String action, String data) {
        System.out.println(platform + "==" + action + "===" + data);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so it has no effect while a login request
            // runs.
            if (!canBack) {
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(sticky = false, priority = 1000, threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEventMessage message) {

    }

    private void retrofitLogin() {
        // With no network the request is never sent, so the lock and the overlay set in login()
        // are undone here.
        if (!NetUtils.showNet(this)) {
            ToastUtils.show("没有网络了,检查你的网络是否已经连接好了");
            canBack = true;
            recycleEmptyView.setVisibility(View.GONE);
            return;
        }
        // The password is passed through MD5Util.getMD5Code before sending; the plain text stays
        // in passWord for the saving steps after success.
        RetrofitRequest.getInstance().getUserRetrofit().login(account, MD5Util.getMD5Code(passWord))
                .enqueue(new BaseCallback<BaseResponse<UserModule>>() {
            @Override
            public void onSuccess(BaseResponse<UserModule> response) {
                UserModule userModule = response.getData();
                // canBack is not reset on this path because onLoginSuccess finishes the activity.
                onLoginSuccess(userModule);
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.show(msg);
                canBack = true;
                recycleEmptyView.setVisibility(View.GONE);
                // Hides the overlay and sets it to state 1, undoing the state 2 set in login().
                recycleEmptyView.setRecycleEmptyViewState(1);
            }
        });
    }


    /**
     * Order matters: UserModelManger must hold the new model before requestMedal, which reads the
     * user id from it.
     */
    private void onLoginSuccess(UserModule userModule) {
        UserAccountManage.sendSwitchAccountBroadcast(this, "LoginActivity", userModule);
        WisDomApplication.getInstance().setUserModule(userModule);
        UserModelManger.getInstance().saveUserModel(userModule);

        // The checkbox is read at success time, so changing it while the request runs still takes
        // effect.
        boolean isRemember = TextUtils.equals((String) loginTick.getTag(), "1");
        if (isRemember) {
            UserSharedPreferences.savaLoadingString(this, "usN", account);
            UserSharedPreferences.savaLoadingString(this, "usP", passWord);
            UserSharedPreferences.savaLoadingString(this, "isRemember", "1");
        } else {
            UserSharedPreferences.savaLoadingString(this, "isRemember", "0");
        }

        //保存账号到数据库
        try {
            // Looks up an existing row by userName so a repeat login updates that row and does not
            // add a duplicate.
            UserBean bean = dbUtils.findFirst(Selector.from(UserBean.class).where("userName", "=", account));
            if (bean != null) {
                bean.setPassword(passWord);
            } else {
                bean = new UserBean().setUserName(account).setPassword(passWord);
            }
            // When remember is off, the row keeps the account name but the password is cleared, so
            // the dropdown can fill in only the username.
            if (!isRemember) {
                bean.setPassword("");
            }
            // Stamps the current time in milliseconds so this account sorts first in
            // queryUserBean.
            dbUtils.saveOrUpdate(bean.setUpdateTime(new Date().getTime()));
        } catch (DbException e) {
            e.printStackTrace();
        }
        requestMedal();
        // The activity finishes right after the medal request is queued, and that request's
        // callback runs later.
        finish();

    }

    /**
     * 请求勋章,获得开始勋章且未设置学校时设置所在学校
     */
    private void requestMedal() {
        // The id is sent as both arguments of startForMedal; an empty id skips the request.
        final String id = UserModelManger.getInstance().getUserModel().getUserId();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        RetrofitRequest.getInstance().getNormalRetrofit().startForMedal(id, id)
                .enqueue(new BaseCallback<BaseResponse<MedalInfoBean>>(false) {
            @Override
            public void onSuccess(BaseResponse<MedalInfoBean> response) {
                ArrayList<MedalInfoBean> list = response.getList();
                // A null or empty list means nothing happens: no medal screen and no school
                // prompt.
                if (list == null || list.size() <= 0) {
                    return;
                }
                Intent intent = new Intent(LoginActivity.this, MedalShowActivity.class);
                intent.putExtra("list", list);
                startActivity(intent);
                // showSetSchool runs once for each entry whose code is "start" while the stored
                // school id is "-9", after the medal screen has been started.
                for (int i = 0; i < list.size(); i++) {
                    if (TextUtils.equals(list.get(i).getMedalCode(), "start") && TextUtils.equals(UserModelManger.getInstance().getUserModel().getSchoolId(), "-9")) {
                        showSetSchool();
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    private void showSetSchool() {
        // Does nothing unless PackageUtils.isNormal() is true. When it is, it opens school
        // selection and sets the "hasSetRegion" flag right away.
        if (PackageUtils.isNormal()) {
            startActivity(new Intent(WisDomApplication.getInstance(), SelectSchoolActivity.class));
            UserSharedPreferences.saveBoolean(WisDomApplication.getInstance(), "hasSetRegion", true);
        }
    }

    private void onGetUserInfoSuccess() {

    }

    /**
     * Bound with the other fields; queryUserBean flips this arrow and positions the dropdown under
     * mRLUserAccount.
     */
    @BindView(R.id.siv_bt_select_account)
    ScaleImageView mSIVSelectAccount;
    @BindView(R.id.rel_user_name)
    RelativeLayout mRLUserAccount;

    /**
     * Each instance controls one clear icon and uses only the final text length, without regard to
     * which field has focus.
     */
    private class ETTextWatcher implements TextWatcher {//监听EditText，如果长度为0，则隐藏清除图标
        private ScaleImageView mSIVClearImage;

        public ETTextWatcher(ScaleImageView mSIVClearImage) {
            this.mSIVClearImage = mSIVClearImage;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() == 0) {
                mSIVClearImage.setVisibility(View.GONE);
            } else {
                mSIVClearImage.setVisibility(View.VISIBLE);
            }

        }
    }

    /*
     * 监听焦点，只显示获得焦点的输入框对应的清除图标。
     * */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Acts only when a field gains focus. Hiding the other field's icon here stands in for any
        // action on focus loss.
        if (hasFocus) {
            if (view.getId() == R.id.login_username) {
                mSIVClearUserPwd.setVisibility(View.GONE);
                if (TextUtils.isEmpty(mETUsername.getText().toString())) {
                    mSIVClearUserAccount.setVisibility(View.GONE);
                } else {
                    mSIVClearUserAccount.setVisibility(View.VISIBLE);
                }
            } else if (view.getId() == R.id.login_psd) {
                mSIVClearUserAccount.setVisibility(View.GONE);
                mSIVClearUserPwd.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(mETPassword.getText().toString())) {
                    mSIVClearUserPwd.setVisibility(View.GONE);
                } else {
                    mSIVClearUserPwd.setVisibility(View.VISIBLE);
                }
            }

        }
    }
}
