/*
 * Shows the user's VIP state together with the plans and coupons that Pay2Presenter loads. Each
 * plan's buy button passes that plan to the presenter, and the Intent given to jumpPayAWeb is
 * opened for a result. On return from that page, Back is blocked and the presenter is asked to
 * refresh the user info. When setCanBack(true) arrives, the activity result is set with the
 * current VIP flag. startFresh and stopFresh wrap loading in a dialog, and stopFresh redraws the
 * VIP line from the refreshed user.
 */
package com.cyrevel.wisdom.structure.pay;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.waterfairy.utils.ToastUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.dialog.LoadingDialog;
import com.cyrevel.wisdom.structure.pay.bean.PayBean;
import com.cyrevel.wisdom.structure.pay.bean.VipTicketBean;
import com.cyrevel.wisdom.structure.pay.presenter.Pay2Presenter;
import com.cyrevel.wisdom.structure.pay.view.Pay2View;
import com.cyrevel.wisdom.structure.utils.VipUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 开通VIP：套餐（价格）和可用的优惠券来自服务器；选择套餐后打开支付页面（PayWebViewActivity），
 * 从支付页面返回时重新获取用户的VIP状态，并把它作为结果交给打开本页的界面
 * （VipUtils.UPDATE_VIP_STATE、VipUtils.STR_IS_VIP）。
 */
public class Pay2Activity extends BaseActivity implements Pay2View {
    /**
     * Any result for this request code triggers the VIP refresh, whatever its resultCode.
     */
    private static final int REQUEST_PAY_WEB = 1;
    private Pay2Presenter mPresenter;
    private LoadingDialog mLoadingDialog;
    private TextView mTVVipState, mTVTickets, mTVPayError;
    private LinearLayout mLLPayList;
    /**
     * Becomes false after returning from the payment page; while false, Back only shows a wait
     * toast.
     */
    private boolean canBack = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2);
        mTVVipState = (TextView) findViewById(R.id.tv_vip_state);
        mTVTickets = (TextView) findViewById(R.id.tv_tickets);
        mTVPayError = (TextView) findViewById(R.id.tv_pay_error);
        mLLPayList = (LinearLayout) findViewById(R.id.pay_list);
        mLoadingDialog = new LoadingDialog(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTVPayError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry: hides the error and queries again, and onGetPayStyleError shows the error
                // again if this query also fails.
                mTVPayError.setVisibility(View.GONE);
                mPresenter.queryPayStyle();
            }
        });
        mPresenter = new Pay2Presenter(this);
        showVipState();
        mPresenter.queryPayStyle();
    }

    private void showVipState() {
        UserModule user = getUserModule();
        // Reads the user module on each call, so after a refresh it shows the new state, with the
        // end time filled into the VIP text.
        mTVVipState.setText(user.isVip() ? getString(R.string.pay_vip_state_vip, user.getEndTime()) : getString(R.string.pay_vip_state_none));
    }

    @Override
    public void startFresh() {
        mLoadingDialog.show();
    }

    @Override
    public void stopFresh() {
        mLoadingDialog.dismiss();
        showVipState();
    }

    @Override
    public void setCanBack(boolean canBack) {
        this.canBack = canBack;
        // Only allowing Back sets the result, so the caller receives UPDATE_VIP_STATE true and the
        // VIP flag read at that moment, after the refresh.
        if (canBack) {
            Intent data = new Intent();
            data.putExtra(VipUtils.UPDATE_VIP_STATE, true);
            data.putExtra(VipUtils.STR_IS_VIP, getUserModule().isVip());
            setResult(RESULT_OK, data);
        }
    }

    @Override
    public void displayPay(List<PayBean> list) {
        // Cleared first so that a retried query replaces the plan rows instead of adding a second
        // set.
        mLLPayList.removeAllViews();
        for (final PayBean bean : list) {
            View item = getLayoutInflater().inflate(R.layout.item_pay, mLLPayList, false);
            ((TextView) item.findViewById(R.id.pay_name)).setText(bean.getName());
            ((TextView) item.findViewById(R.id.pay_desc)).setText(bean.getDescription());
            ((TextView) item.findViewById(R.id.pay_price)).setText("¥" + bean.getPrice());
            TextView originalPrice = (TextView) item.findViewById(R.id.pay_original_price);
            originalPrice.setText("¥" + bean.getOriginalPrice());
            // setFlags sets the paint's flags to strike-through alone, marking the old price.
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            item.findViewById(R.id.pay_buy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each row captures its own final bean, so every buy button pays for the plan
                    // shown in that row.
                    mPresenter.onPay(bean);
                }
            });
            mLLPayList.addView(item);
        }
    }

    @Override
    public void onGetPayStyleError() {
        mTVPayError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGetTickets(ArrayList<VipTicketBean> list) {
        // A null or empty list shows the no-coupon text instead of an empty field.
        if (list == null || list.isEmpty()) {
            mTVTickets.setText(R.string.pay_no_ticket);
            return;
        }
        StringBuilder tickets = new StringBuilder();
        for (VipTicketBean ticket : list) {
            // One coupon per line, filled into pay_ticket with name, price and end time.
            if (tickets.length() > 0) tickets.append('\n');
            tickets.append(getString(R.string.pay_ticket, ticket.getCouponName(), ticket.getCouponPrice(), ticket.getEndTime()));
        }
        mTVTickets.setText(tickets);
    }

    @Override
    public void jumpPayAWeb(Intent intent) {
        startActivityForResult(intent, REQUEST_PAY_WEB);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAY_WEB) {
            // 支付结果以服务器的用户VIP状态为准
            setCanBack(false);
            // Back stays blocked until setCanBack(true) is called again.
            mPresenter.upDateUserInfo();
        }
    }

    @Override
    public void onBackPressed() {
        // Swallows Back while the VIP state is being refreshed, so the caller never gets a result
        // from before the refresh.
        if (!canBack) {
            ToastUtils.show(getString(R.string.pay_wait_vip_state));
            return;
        }
        super.onBackPressed();
    }
}
