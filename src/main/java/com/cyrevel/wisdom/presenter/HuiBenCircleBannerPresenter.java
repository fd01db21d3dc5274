/*
 * Fetches the circle home page banners and keeps them in this presenter. After each successful
 * load it replaces the cached list and posts a HuiBenCircleHomePageEvent with what set to 0 over
 * EventBus, and subscribers then read the data through getHuiBenBannerBeanList. A failure only
 * shows a toast and leaves the previous list in place.
 */
package com.cyrevel.wisdom.presenter;

import com.waterfairy.utils.ToastUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.bean.HuiBenBannerBean;
import com.cyrevel.wisdom.event.HuiBenCircleHomePageEvent;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HuiBenCircleBannerPresenter extends BasePresenter {


    /**
     * One list instance lives as long as the presenter; it is cleared and refilled rather than
     * replaced, so a reference taken from the getter sees later loads.
     */
    private List<HuiBenBannerBean> huiBenBannerBeanList = new ArrayList<>();

    public HuiBenCircleBannerPresenter(BaseActivity baseActivity) {
        super(baseActivity);
    }

    public void queryBannerData() {
        String userId = userModule.getUserId();
        RetrofitRequest.getInstance().getNormalRetrofit().queryBannerList(userId, userId).enqueue(new BaseCallback<BaseResponse<HuiBenBannerBean>>() {
            @Override
            public void onSuccess(BaseResponse<HuiBenBannerBean> response) {
                // Clearing before addAll replaces the earlier banners instead of appending to
                // them.
                huiBenBannerBeanList.clear();
                List<HuiBenBannerBean> list = response.getList();
                huiBenBannerBeanList.addAll(list);

                HuiBenCircleHomePageEvent huiBenCircleHomePageEvent = new HuiBenCircleHomePageEvent();
                huiBenCircleHomePageEvent.setWhat(0);
                EventBus.getDefault().post(huiBenCircleHomePageEvent);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                ToastUtils.show(message);
            }
        });

    }

    /**
     * Returns the live list itself, not a copy.
     */
    public List<HuiBenBannerBean> getHuiBenBannerBeanList() {
        return huiBenBannerBeanList;
    }
}
