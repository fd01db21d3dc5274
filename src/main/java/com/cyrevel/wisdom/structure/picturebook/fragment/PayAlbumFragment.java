/*
 * Shows the purchase screen for one picture book album passed in as a serialized argument: its
 * cover, name, sale and VIP prices, book count and the amount to pay. The pay button hands the
 * album to AlbumPayTool when the user is logged in and opens LoginActivity otherwise. Whenever the
 * fragment resumes, or a RESULT_OK result for request code 1001 arrives, checkPay asks the server
 * whether the album is bought; if it is, the host activity is finished with RESULT_OK. Clicks are
 * throttled through a shared flag that a Handler resets.
 */
package com.cyrevel.wisdom.structure.picturebook.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.read.LoginActivity;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.base.BaseFragment;
import com.cyrevel.wisdom.structure.dialog.LoadingDialog;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.picturebook.bean.PictureBookAlbumBean;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.bean.TicketBean;
import com.cyrevel.wisdom.structure.utils.AlbumPayTool;
import com.cyrevel.wisdom.structure.utils.VipUtils;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;

import java.util.ArrayList;

public class PayAlbumFragment extends BaseFragment implements View.OnClickListener {

    private ScaleImageView mIVBookIcon;
    private LinearLayout mLLClose;
    private TextView mTVAlbumName, mTVBookNum;
    private TextView mTVPrice, mTVVipPrice, mTVPayPrice;
    private ImageView mTVArrow1, mTVArrow2;
    private TextView mTVBtPay;

    /**
     * Album read from the arguments in initDataBeforeView; every display, payment and paid-state
     * check reads its id and prices, so it must be set before initView runs.
     */
    private PictureBookAlbumBean mAlbumBean;

    /**
     * Builds the fragment with the album stored under the same key that initDataBeforeView reads
     * back, and sets the layout through initLayoutId.
     */
    public static PayAlbumFragment nesInstance(PictureBookAlbumBean albumBean) {
        PayAlbumFragment fragment = new PayAlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PictureBookAlbumBean", albumBean);
        fragment.setArguments(bundle);
        fragment.initLayoutId(R.layout.fragment_pay_album);
        return fragment;
    }

    @Override
    protected void initDataBeforeView() {
        mAlbumBean = (PictureBookAlbumBean) getArguments().getSerializable("PictureBookAlbumBean");
    }

    @Override
    protected void findView() {
        mIVBookIcon = (ScaleImageView) findViewById(R.id.book_img);
        mLLClose = (LinearLayout) findViewById(R.id.lin_close);
        mTVAlbumName = (TextView) findViewById(R.id.tv_album_name);
        mTVPrice = (TextView) findViewById(R.id.tv_sale_price);
        mTVVipPrice = (TextView) findViewById(R.id.tv_vip_price);
        mTVBookNum = (TextView) findViewById(R.id.tv_book_num);
        mTVPayPrice = (TextView) findViewById(R.id.tv_pay_price);
        mTVBtPay = (TextView) findViewById(R.id.bt_to_pay);

    }

    @Override
    protected void initView() {
        // The leave-confirmation panel starts hidden; the close button shows it and the continue
        // button hides it again.
        mLLClose.setVisibility(View.GONE);
        mTVAlbumName.setText("《" + mAlbumBean.getSeriesName() + "》");
        Glide.with(this).load(mAlbumBean.getSeriesIcon())
                .placeholder(R.drawable.default_book_image)
                .error(R.drawable.default_book_image).into(mIVBookIcon);
        mTVPrice.setText("¥" + mAlbumBean.getSalePrice());
        mTVVipPrice.setText("¥" + mAlbumBean.getVipPrice());
        mTVBookNum.setText(mAlbumBean.getCount() + "本");
        findViewById(R.id.bt_to_pay).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        findViewById(R.id.bt_continue).setOnClickListener(this);
        TextView introduce1 = (TextView) findViewById(R.id.introduce_1);
        introduce1.setText(Html.fromHtml("购买专辑后，您将获得该专辑<font color = '#eb902a'>36个月</font>的阅读权限。"));
        TextView introduce2 = (TextView) findViewById(R.id.introduce_2);
        introduce2.setText(Html.fromHtml("VIP用户可享受<font color = '#eb902a'>超值折扣价</font>，优惠购买付费专辑。"));
        TextView introduce3 = (TextView) findViewById(R.id.introduce_3);
        introduce3.setText(Html.fromHtml("该商品为线上阅读，购买之后<font color = '#eb902a'>不支持退款</font>，请确定后付款。"));
        TextView introduce4 = (TextView) findViewById(R.id.introduce_4);
        introduce4.setText(Html.fromHtml("购买遇到问题,可联系客服咨询,客服微信<font color = '#eb902a'>support_example01。"));

        setPayPrice();
    }

    /**
     * Runs on every resume, so coming back from the payment or login screen re-checks whether the
     * album is already bought.
     */
    private void reset() {
        checkPay();
    }

    @Override
    protected void initData() {
        // checkPay needs the service set here, and it sends this user id twice in its query.
        mRetrofit = RetrofitRequest.getInstance().getNormalRetrofit();
        mUserId = getUserModule().getUserId();
    }

    /**
     * Filters the list in place, dropping tickets that cannot be applied: with a positive price
     * each ticket is tested against that price, otherwise only its general usability is checked.
     * After a removal, i is stepped back so the element that shifted into slot i is still checked;
     * e.g. removing the first of [A, B] sets i to -1, and the loop then tests B at index 0. A null
     * list is left untouched.
     */
    private void handleTickets(ArrayList<TicketBean> ticketList, float price) {
        if (ticketList == null) {
            return;
        }
        for (int i = 0; i < ticketList.size(); i++) {
            TicketBean ticketBean = ticketList.get(i);
            if (price > 0) {
                if (!ticketBean.canUseWithPrice(price)) {
                    ticketList.remove(ticketBean);
                    i--;
                }
            } else {
                if (!ticketBean.canUse()) {
                    ticketList.remove(ticketBean);
                    i--;
                }
            }
        }
    }


    /**
     * Debounce gate: onClick closes it and the handler reopens it 500 ms later, so taps on any of
     * the four buttons in between are dropped.
     */
    private boolean canClick = true;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            canClick = true;
        }
    };

    @Override
    public void onClick(View v) {

        if (!canClick) {
            return;
        }
        canClick = false;
        handler.sendEmptyMessageDelayed(0, 500);
        switch (v.getId()) {
            case R.id.bt_to_pay:
                // Payment starts only for a logged-in user; otherwise the login screen opens, and
                // the resume that follows re-runs the paid check.
                if (UserModelManger.getInstance().getUserModel().isLogin()) {
                    pay();
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.bt_cancel:
                getActivity().finish();
                break;
            case R.id.bt_continue:
                mLLClose.setVisibility(View.GONE);
                break;
            case R.id.close:
                mLLClose.setVisibility(View.VISIBLE);
                break;
        }
    }

    private String mUserId;
    private RetrofitService mRetrofit;

    /**
     * Charges the VIP price when VipUtils reports a VIP and the sale price otherwise, passing the
     * album id as a string and empty strings for the other two arguments.
     */
    private void pay() {
        AlbumPayTool payTool = new AlbumPayTool();
        payTool.pay(getActivity(), mAlbumBean.getId() + "", "",
                VipUtils.isVip(getActivity(), false) ? mAlbumBean.getVipPrice() : mAlbumBean.getSalePrice(), "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only a successful result for request code 1001 triggers the paid check here; other
            // results rely on the check done on resume.
            if (requestCode == 1001) {
                checkPay();
            }
        }
    }

    private LoadingDialog loadingDialog;

    /**
     * Queries the album through the album list endpoint. When the response reports it paid,
     * RESULT_OK goes back to the host activity, which is then closed; when it is unpaid or the
     * call fails, the screen stays open. The dialog is created once, reused, and dismissed on both
     * outcomes.
     */
    private void checkPay() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
        mRetrofit.queryAlbumList(mUserId, mUserId, mAlbumBean.getId(), 1, 1)
                .enqueue(new BaseCallback<BaseResponse<PictureBookBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<PictureBookBean> response) {
                        loadingDialog.dismiss();
                        if (response.isPay()) {
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        loadingDialog.dismiss();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        reset();
    }

    /**
     * Passes the VIP or sale price, chosen as in pay, to the album's getPrice and clamps a
     * negative result to zero, so -3 is shown as 0.0; this text has no currency prefix, unlike the
     * list prices.
     */
    private void setPayPrice() {
        float price = mAlbumBean.getPrice(
                VipUtils.isVip(getActivity(), false) ? mAlbumBean.getVipPrice() : mAlbumBean.getSalePrice());
        price = price < 0 ? 0 : price;
        mTVPayPrice.setText("" + price);

    }


    public interface OnSelectTicketListener {
        void onSelectTicket(int position, ArrayList<TicketBean> ticketList, int ticketPosition);
    }
}
