package com.cyrevel.wisdom.structure.pay.presenter;

import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.pay.bean.PayBean;
import com.cyrevel.wisdom.structure.pay.bean.VipTicketBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Results of Pay2Model, reported to Pay2Presenter: the VIP packages on sale, the user's coupons and
 * the refreshed user (its VIP state).
 */
public interface Pay2PresenterListener {

    void onGetPayStyleList(List<PayBean> list);

    void onGetPayStyleError();

    void onGetTickets(ArrayList<VipTicketBean> list);

    /**
     * The user as the server now holds it, already saved as the logged-in user.
     */
    void onGetUserDataSuccess(UserModule userModule);

    void onGetUserDataError();
}
