/*
 * Drives the VIP package purchase screen. The activity passed in serves as the view, and a model
 * is created with this presenter as its listener. The view calls queryPayStyle or upDateUserInfo,
 * each of which starts the refresh indicator. The model replies through the listener methods,
 * which stop the indicator and forward results or show a toast. payState records how the package
 * fetch ended, and onPay builds a payment page URL and hands it to the view as an intent.
 */
package com.cyrevel.wisdom.structure.pay.presenter;

import android.content.Intent;
import android.util.Log;

import com.waterfairy.utils.ToastUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.activity.PayWebViewActivity;
import com.cyrevel.wisdom.structure.pay.bean.PayBean;
import com.cyrevel.wisdom.structure.pay.bean.VipTicketBean;
import com.cyrevel.wisdom.structure.pay.model.Pay2Model;
import com.cyrevel.wisdom.structure.pay.view.Pay2View;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.utils.PackageUtils;

import java.util.ArrayList;
import java.util.List;

public class Pay2Presenter extends BasePresenter implements Pay2PresenterListener {
    private Pay2View mView;
    private Pay2Model mModel;
    private BaseActivity activity;

    //0未拉取套餐 1已拉取套餐  -1拉取套餐失败
    private int payState = 0;

    @Override
    public void onGetUserDataSuccess(UserModule userModule) {
        mView.stopFresh();
        // The user-info refresh re-enables back navigation whether it succeeds or fails, so the
        // screen cannot stay locked.
        mView.setCanBack(true);
    }

    @Override
    public void onGetUserDataError() {
        mView.stopFresh();
        mView.setCanBack(true);
        ToastUtils.show("获取最新用户VIP状态失败!可进入个人中心查看最新状态");
    }

    @Override
    public void onGetTickets(ArrayList<VipTicketBean> list) {
        mView.onGetTickets(list);
    }

    public Pay2Presenter(BaseActivity activity) {
        super(activity);
        // The activity must implement Pay2View, or this cast throws ClassCastException.
        mView = (Pay2View) activity;
        // Passing this as the listener is what routes every model result back into the callback
        // methods of this class.
        mModel = new Pay2Model(activity, this);
        this.activity = activity;
    }

    public void queryPayStyle() {
        mView.startFresh();
        mModel.getPlayList();
    }

    @Override
    public void onGetPayStyleList(List<PayBean> list) {
        mView.stopFresh();
        // Marked as fetched even when the list is null or empty; only the error callback sets -1.
        payState = 1;
        if (list == null || list.size() == 0) {
            ToastUtils.show("未获取vip套餐资源");
        } else {
            mView.displayPay(list);
        }
    }

    @Override
    public void onGetPayStyleError() {
        payState = -1;
        mView.stopFresh();
        mView.onGetPayStyleError();
    }


    public int payBeanState() {
        return payState;
    }

    /**
     * 获取最新用户信息(关键是VIP)
     */
    public void upDateUserInfo() {
        mView.startFresh();
        mModel.updateUserInfo();
    }

    /**
     * 打开所选套餐的支付页面
     *
     * @param bean
     */
    public void onPay(PayBean bean) {
        // The account comes from the UserModelManger singleton and operatorId from userModule. The
        // package code comes from the chosen bean, and values are concatenated into the query
        // string as returned.
        String url = "https://pay.example/mpay/order/toOpenPayPage?" +
                "account=" + UserModelManger.getInstance().getUserModel().getUserCode() +
                "&operatorId=" + userModule.getUserId() +
                "&clientVersion=1.0" +
                "&mcode=" + bean.getMcode() +
                "&systemVersion=" + PackageUtils.getSystemVersion() +
                "&appType=Android" +
                "&clientPackage=" + PackageUtils.getPackageName();

        Log.i("test", "onPay: " + url);
        Intent intent = new Intent(activity, PayWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "购买会员");
        // The presenter does not start the activity itself; the view decides how to launch the
        // intent.
        mView.jumpPayAWeb(intent);
    }

}
