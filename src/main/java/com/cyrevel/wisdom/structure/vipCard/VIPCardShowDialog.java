/*
 * Lists the user's VIP cards in a dialog and shows the total number of days they add up to.
 * initView makes the back button and the background close the dialog. initData requests the card
 * list for the current user. On success, showVIPData sums the durations into the header and hands
 * the records to VipCardAdapter; on failure, the server message is shown as a toast.
 */
package com.cyrevel.wisdom.structure.vipCard;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.waterfairy.utils.ToastUtils;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.dialog.BaseDialog;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.util.List;

/**
 * 卡包列表弹窗
 */

public class VIPCardShowDialog extends BaseDialog {
    private ListView mLVShowCard;
    private TextView mTVIntroduce;

    public VIPCardShowDialog(@NonNull Context context) {
        super(context, R.layout.dialog_vip_card_show);
        mLVShowCard = (ListView) findViewById(R.id.list_view);
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mTVIntroduce = (TextView) findViewById(R.id.tv_introduce);
        FontUtils.setFontType((TextView) findViewById(android.support.v4.R.id.title));
    }

    @Override
    protected void initData() {
        super.initData();
        UserModule userModel = UserModelManger.getInstance().getUserModel();
        // The user id is passed as both of the first two parameters, and 1000 is passed as the
        // last argument as it stands.
        RetrofitRequest.getInstance().getUserRetrofit().getUserCardList(userModel.getUserId(), userModel.getUserId(), userModel.getMobile(), userModel.getUserCode(), 1000)
                .enqueue(new BaseCallback<BaseVipCardData>() {
                    @Override
                    public void onSuccess(BaseVipCardData response) {
                        showVIPData(response);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        ToastUtils.show(message);
                    }
                });
    }

    /**
     * Relies on mTVIntroduce, which initView assigns.
     */
    private void showVIPData(BaseVipCardData data) {
        List<BaseVipCardData.DataBean.RecordsBean> records = data.getData().getRecords();
        int day = 0;
        // Durations arrive as strings. An empty one counts as 0, and one that does not parse is
        // logged and skipped, so "7", "", "x" and "30" total 37.
        for (int i = 0; i < records.size(); i++) {
            String duration = records.get(i).getDuration();
            if (TextUtils.isEmpty(duration)) {
                duration = "0";
            }
            try {
                day += Integer.parseInt(duration);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        mTVIntroduce.setText("累计获得" + day + "天VIP会员权限");
        // Each response creates a new adapter, which replaces any earlier list.
        VipCardAdapter vipCardAdapter = new VipCardAdapter(getContext(), records);
        mLVShowCard.setAdapter(vipCardAdapter);
    }


}
