/*
 * Connects the home screen to HomeModel. It passes itself to the model as the
 * HomePresenterCallback and forwards each result to the HomeView. initUserData starts the user and
 * school requests for a logged-in user; for a logged-out user it shows the stored model and hides
 * the school entry. calcPosition places ten ScaleImageViews by scaling fixed design coordinates to
 * the longer side of the screen. The application context is taken once in the constructor and used
 * only for display metrics.
 */
package com.cyrevel.wisdom.structure.home.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.waterfairy.update.UpdateManager;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.home.model.HomeModel;
import com.cyrevel.wisdom.structure.home.view.HomeView;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.bean.MedalInfoBean;
import com.cyrevel.wisdom.structure.utils.PackageUtils;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;

import java.util.ArrayList;

public class HomePresenter implements HomePresenterCallback {
    private HomeView mView;
    private final String TAG = "HomePresenter";
    private HomeModel mModel;
    private Context context;

    /**
     * The model holds this presenter as its callback, so model results reach mView through the
     * override methods below.
     */
    public HomePresenter(HomeView view) {
        this.mView = view;
        mModel = new HomeModel(this);
        context = WisDomApplication.getInstance().getApplicationContext();
    }


    /**
     * When logged in, the school entry is hidden at once if there is no school id; otherwise
     * onGetSchoolModel decides later. The user itself is shown later through onGetUserInfo. The
     * teacher flag is true only when the user type equals "teacher".
     */
    public void initUserData() {
        UserModule userModel = UserModelManger.getInstance().getUserModel();
        if (userModel.isLogin()) {
            String userId = userModel.getUserId();
            mModel.updateUserInfo(
                    userId, TextUtils.equals("teacher", userModel.getUserType()));
            String schoolId = userModel.getSchoolId();
            if (TextUtils.isEmpty(schoolId)) {
                mView.showSchool(false);
            } else {
                mModel.querySchoolHuiBen(userId, schoolId);
            }
        } else {
            mView.showUserInfo(userModel);
            mView.showSchool(false);
        }
    }

    /**
     * The update callback body is empty, so nothing here reacts to the result of the check.
     */
    public void checkVersion(Activity activity) {
        UpdateManager.getInstance().checkVersion(activity, PackageUtils.getPackageName(), new UpdateManager.OnUpdateCallback() {
            @Override
            public void onUpdate(boolean hasNewVersion, boolean isForceUpdate) {
            }
        });
    }

    /**
     * Results come back through onGetMedal.
     */
    private void requestMedal(String userId) {
        mModel.requestMedal(userId);
    }


    /**
     * Each array holds {left, top, height} in design pixels, scaled by parentWidth / totalWidth.
     * Width is left unchanged. The default set assumes a design width of 1298.
     */
    public void calcPosition(float whRatio, ScaleImageView teacherRoom, ScaleImageView teacherAccount, ScaleImageView teacherQunZhong,
                             ScaleImageView huangguan, ScaleImageView dengniao, ScaleImageView teacherSocial,
                             ScaleImageView teacherBW, ScaleImageView anonymity, ScaleImageView shoushen, ScaleImageView huiChang) {
        if (context == null) return;
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Taking the larger dimension makes the result the same in either orientation.
        final int parentWidth = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int[] teacherRoomPort = {106, 7, 65};
        int[] teacherAccountPort = {603, 40, 110};
        int[] teacherQunZhongPort = {1227, 8, 50};
        int[] huangguanPort = {112, 150, 60};
        int[] dengniaoPort = {488, 45, 50};
        int[] teacherSocialPort = {505, 146, 160};
        int[] teacherBWPort = {725, 36, 90};
        int[] anonymityPort = {1150, 120, 50};
        int[] shoushenPort = {250, 182, 130};
        int[] huiChangPort = {525, 0, 230};
        int totalWidth = 1298;
        int[] teacherRoomLand = {112, 14, 140};
        int[] teacherAccountLand = {1043, 50, 200};
        int[] teacherQunZhongLand = {1925, 27, 90};
        int[] huangguanLand = {140, 210, 100};
        int[] dengniaoLand = {820, 125, 80};
        int[] teacherSocialLand = {860, 300, 280};
        int[] teacherBWLand = {1262, 80, 180};
        int[] anonymityLand = {1800, 300, 80};
        int[] shoushenLand = {450, 350, 250};
        int[] huiChangLand = {896, 32, 420};
        // Example: a whRatio of 1.33 switches every view to the 2048-wide set. A ratio of 1.6
        // keeps the 1298 set. A ratio of 2.1 keeps the 1298 set but moves teacherQunZhong's left
        // from 1227 to 1150.
        if (whRatio < 1.5) {
            totalWidth = 2048;
            teacherRoomPort = teacherRoomLand;
            teacherAccountPort = teacherAccountLand;
            teacherQunZhongPort = teacherQunZhongLand;
            huangguanPort = huangguanLand;
            dengniaoPort = dengniaoLand;
            teacherSocialPort = teacherSocialLand;
            teacherBWPort = teacherBWLand;
            anonymityPort = anonymityLand;
            shoushenPort = shoushenLand;
            huiChangPort = huiChangLand;
        } else if (whRatio >= 2.0) {
            teacherQunZhongPort = new int[]{1150, 8, 50};
        }
        setLayout(teacherRoom, teacherRoomPort, parentWidth, totalWidth);
        setLayout(teacherAccount, teacherAccountPort, parentWidth, totalWidth);
        setLayout(teacherQunZhong, teacherQunZhongPort, parentWidth, totalWidth);
        setLayout(huangguan, huangguanPort, parentWidth, totalWidth);
        setLayout(dengniao, dengniaoPort, parentWidth, totalWidth);
        setLayout(teacherSocial, teacherSocialPort, parentWidth, totalWidth);
        setLayout(teacherBW, teacherBWPort, parentWidth, totalWidth);
        setLayout(anonymity, anonymityPort, parentWidth, totalWidth);
        setLayout(shoushen, shoushenPort, parentWidth, totalWidth);
        setLayout(huiChang, huiChangPort, parentWidth, totalWidth);
    }

    /**
     * Example: value {896, 32, 420}, srcTotalWH 2048 and parentWH 1024 give leftMargin 448,
     * topMargin 16 and height 210. The float division keeps the fraction until the int cast
     * truncates. The view's params must be RelativeLayout.LayoutParams, or the cast throws
     * ClassCastException.
     */
    private void setLayout(ScaleImageView imageView, int[] value, int parentWH, int srcTotalWH) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.leftMargin = (int) (value[0] / (float) srcTotalWH * parentWH);
        layoutParams.topMargin = (int) (value[1] / (float) srcTotalWH * parentWH);
        layoutParams.height = (int) (value[2] / (float) srcTotalWH * parentWH);
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    public void onGetUserInfo(UserModule userModule) {
        mView.showUserInfo(userModule);
    }

    @Override
    public void onGetSchoolModel(boolean hasNet) {
        mView.showSchool(hasNet);
    }

    @Override
    // 获取勋章列表
    public void onGetMedal(ArrayList<MedalInfoBean> list) {
        mView.openMedalActivity(list);
    }

    public void onPause() {
    }

    public void playWelcome() {
        mModel.playWelcome();
    }

    /**
     * Each call registers a ClockManger entry under the same key, and counts come back through
     * onGetReplyNum.
     */
    public void queryReply() {
        mModel.queryReply();
    }

    @Override
    public void onGetReplyNum(int count) {
        mView.onGetReplyNum(count);
    }
}
