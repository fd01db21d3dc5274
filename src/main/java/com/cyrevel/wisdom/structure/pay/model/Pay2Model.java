/*
 * Fetches data for the VIP package screen from the pay and normal Retrofit services and hands each
 * outcome to one listener. getPlayList starts two independent asynchronous requests, so the
 * package callback and the coupon callback can arrive in either order. updateUserInfo reloads the
 * logged-in user from the server and stores it. Both methods read the user id from UserModelManger
 * at call time, so they report on whoever is logged in when they are called.
 */
package com.cyrevel.wisdom.structure.pay.model;

import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.pay.bean.PayBean;
import com.cyrevel.wisdom.structure.pay.bean.VipTicketBean;
import com.cyrevel.wisdom.structure.pay.presenter.Pay2PresenterListener;
import com.cyrevel.wisdom.structure.user.UserModelManger;

/**
 * Data of the VIP package screen: the packages on sale (mpay/order/getSysMemberInfo), the user's
 * coupons (user/queryPriceAndCoupon) and the user's VIP state (center/queryUserInfo). Every result
 * goes back through the listener given to the constructor.
 */
public class Pay2Model {
    /**
     * Fixed at construction. Every success and failure callback of both methods goes here.
     */
    private Pay2PresenterListener mListener;

    public Pay2Model(BaseActivity activity, Pay2PresenterListener listener) {
        this.mListener = listener;
    }

    /**
     * 获取VIP套餐和用户的优惠券
     */
    public void getPlayList() {
        String userId = UserModelManger.getInstance().getUserId();
        // The same user id fills both request arguments.
        RetrofitRequest.getInstance().getPayRetrofit().getPay2List(userId, userId).enqueue(new BaseCallback<BaseResponse<PayBean>>() {
            @Override
            public void onSuccess(BaseResponse<PayBean> response) {
                // The list is forwarded as the response holds it, with no filtering or null check.
                mListener.onGetPayStyleList(response.getList());
            }

            @Override
            public void onFailed(int code, String message) {
                // The failure code and message are dropped; the listener only learns that the
                // packages failed.
                mListener.onGetPayStyleError();
            }
        });
        // 没有优惠券时不提示
        RetrofitRequest.getInstance().getNormalRetrofit().queryPriceAndCoupon(userId, userId).enqueue(new BaseCallback<BaseResponse<VipTicketBean>>(false) {
            @Override
            public void onSuccess(BaseResponse<VipTicketBean> response) {
                mListener.onGetTickets(response.getList());
            }

            // A coupon failure is swallowed, so the listener is never called and the screen keeps
            // whatever coupons it had.
            @Override
            public void onFailed(int code, String message) {
            }
        });
    }

    /**
     * 获取最新用户信息并保存为当前用户
     */
    public void updateUserInfo() {
        String userId = UserModelManger.getInstance().getUserId();
        RetrofitRequest.getInstance().getNormalRetrofit().queryUserInfo(userId, userId).enqueue(new BaseCallback<BaseResponse<UserModule>>(false) {
            @Override
            public void onSuccess(BaseResponse<UserModule> response) {
                UserModule userModule = response.getRecord();
                // The user is saved before the listener runs, so code reading UserModelManger
                // inside onGetUserDataSuccess already sees the new record.
                UserModelManger.getInstance().saveUserModel(userModule);
                mListener.onGetUserDataSuccess(userModule);
            }

            @Override
            public void onFailed(int code, String message) {
                // As with the packages, the code and message are not passed on.
                mListener.onGetUserDataError();
            }
        });
    }
}
