package com.cyrevel.wisdom.structure.pay.view;

import android.content.Intent;

import com.cyrevel.wisdom.structure.pay.bean.PayBean;
import com.cyrevel.wisdom.structure.pay.bean.VipTicketBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The VIP package screen, as Pay2Presenter drives it.
 */
public interface Pay2View {

    /**
     * A request is running: show the loading state.
     */
    void startFresh();

    void stopFresh();

    /**
     * False while the user's VIP state is being fetched again after the pay page: the screen must
     * not be left until then.
     */
    void setCanBack(boolean canBack);

    void displayPay(List<PayBean> list);

    void onGetPayStyleError();

    void onGetTickets(ArrayList<VipTicketBean> list);

    /**
     * Opens the pay page (PayWebViewActivity) the intent names.
     */
    void jumpPayAWeb(Intent intent);
}
