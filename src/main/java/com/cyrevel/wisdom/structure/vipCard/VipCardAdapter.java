/*
 * Binds VIP card records to list rows and lets the user activate a card that is not yet active.
 * For inactive cards, getView stores the row position as the button's tag so the click handler
 * finds the record when clicked. active asks for confirmation, and on confirm requestActive calls
 * the server, marks the record active in place and refreshes the rows. The adapter keeps the list
 * reference it was given, so the changed flag is seen by whoever else holds that list.
 */
package com.cyrevel.wisdom.structure.vipCard;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.dialog.EnsureDialog;
import com.cyrevel.wisdom.structure.dialog.LoadingDialog;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.util.List;

/**
 * 卡包适配
 */

public class VipCardAdapter extends BaseAdapter {
    private List<BaseVipCardData.DataBean.RecordsBean> dataList;
    private Context context;
    /**
     * Created on the first activation and reused by every row.
     */
    LoadingDialog loadingDialog;

    public VipCardAdapter(Context context, List<BaseVipCardData.DataBean.RecordsBean> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows as empty rather than failing.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values; getView reads dataList by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Rows are recycled, so every field below must be set on each call, including the button
        // state left by the previous record.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_vip_card, viewGroup, false);
        }
        TextView account = (TextView) view.findViewById(R.id.account);
        TextView time = (TextView) view.findViewById(android.support.v4.R.id.time);
        TextView day = (TextView) view.findViewById(R.id.day);
        TextView tvActive = (TextView) view.findViewById(R.id.tv_active);
        BaseVipCardData.DataBean.RecordsBean recordsBean = dataList.get(i);
        account.setText(recordsBean.getTitleText());
        // Keeps the first 11 characters of the creation time, so createTime must be at least that
        // long.
        time.setText(recordsBean.getCreateTime().substring(0, 11));
        day.setText(recordsBean.getDuration() + "天");
        // 0 means not yet activated; any other value takes the activated branch.
        if (recordsBean.getIsActive() == 0) {
            //未激活
            tvActive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position comes from the tag set below for this bind, and the record is
                    // read from dataList at click time.
                    int index = (int) view.getTag();
                    BaseVipCardData.DataBean.RecordsBean recordsBean = dataList.get(index);
                    active(recordsBean);
                }
            });
            tvActive.setTag(i);
            tvActive.setBackgroundResource(R.drawable.bg_tv_button_vip_active);
            tvActive.setText("激活");
            tvActive.setTextColor(context.getResources().getColor(R.color.text_color_tv_button_vip_active));
        } else {
            //已激活
            tvActive.setBackgroundResource(0);
            tvActive.setText("已激活");
            tvActive.setTextColor(context.getResources().getColor(R.color.text_color_tv_button_vip_actived));
            // Called after any earlier listener so an activated row's button ignores taps.
            tvActive.setClickable(false);
        }
        return view;
    }

    private void active(BaseVipCardData.DataBean.RecordsBean recordsBeanTemp) {
        EnsureDialog ensureDialog = new EnsureDialog(context, "是否激活该卡包(期限:" + recordsBeanTemp.getDuration() + "天)",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // The confirmation closes for any button, but only the positive button
                        // sends the request.
                        if (i == DialogInterface.BUTTON_POSITIVE) {
                            //确认
                            requestActive(recordsBeanTemp, recordsBeanTemp.getId());
                        }
                    }
                });
        ensureDialog.show();
    }

    private void requestActive(final BaseVipCardData.DataBean.RecordsBean recordsBeanTemp, int id) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            // Lets the back key close the loading dialog while the request runs.
            loadingDialog.setCanBackClickDismiss(true);
        }
        loadingDialog.show();
        UserModule userModel = UserModelManger.getInstance().getUserModel();
        String userId = userModel.getUserId();
        RetrofitRequest.getInstance().getUserRetrofit().activeUserCardInfo(userId, id, userModel.getMobile(), userModel.getUserCode())
                .enqueue(new BaseCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        loadingDialog.dismiss();
                        // The record is updated locally rather than fetched again, and
                        // notifyDataSetChanged reruns getView so the row shows the activated
                        // state. The total in VIPCardShowDialog's header is not recomputed here.
                        recordsBeanTemp.setIsActive(1);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // On failure the row stays inactive and no message is shown.
                        loadingDialog.dismiss();
                    }
                });
    }

}
