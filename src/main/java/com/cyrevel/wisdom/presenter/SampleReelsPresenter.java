/*
 * Lists and deletes a user's works on the read-center service, each through a BaseEntry form post.
 * Every request map carries an operatorId and version "1.0". Results take two routes.
 * Original-work lists and deletions are broadcast on EventBus as SampleInforBean or
 * SuccessDeleteEvent, so any subscriber can react. Dubbing-work lists and details go to
 * OnPeiyinDataListner and OnPeiyinDetailListner, which must be set before those queries return.
 * Apart from the original-work query, each entry is created on first use and reused afterwards.
 */
package com.cyrevel.wisdom.presenter;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.GsonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.bean.PeiyinDetailBean;
import com.cyrevel.wisdom.bean.SampleBean;
import com.cyrevel.wisdom.bean.SampleInforBean;
import com.cyrevel.wisdom.bean.SamplePeiyinBean;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.event.SuccessDeleteEvent;
import com.cyrevel.wisdom.im.PostJsonObjectEntryCallBack;
import com.cyrevel.wisdom.im.QueryDaoEntryCallBack;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SampleReelsPresenter extends BasePresenter {
    public BaseEntry queryYuanChuangEntry, queryPeiyinEntry, queryPeiyinDetailEntry, deleteMyWorkEntry, deletePeiYinWorkEntry;
    private OnPeiyinDataListner listner;
    private OnPeiyinDetailListner detailListner;

    public SampleReelsPresenter(BaseActivity activity) {
        super(activity);
    }

    /**
     * A new entry is built on every call so that the callback captures this call's what value.
     * Overlapping requests can then be told apart by the bean they post.
     */
    public void queryYuanChuangInfo(String userId, String modeType, int what) {
        queryYuanChuangEntry = new BaseEntry(activity,
                (PostJsonObjectEntryCallBack) (code, message, returnData) -> {
                    // The bean is tagged with what before the result is checked, so failed
                    // requests also post a bean identifying which request ended.
                    SampleInforBean sampleInforBean = new SampleInforBean(what);
                    if (code.equals("0")) {
                        String lisr = returnData.optString("list");
                        // The "list" field holds a JSON array string that GsonUtils parses into
                        // SampleBean objects.
                        sampleInforBean.setSampleBeanList(GsonUtils.fromJsonArray(lisr, SampleBean.class));
                        sampleInforBean.setWhat(what);
                    }
                    // Posted on every response code. On failure the bean carries only what and no
                    // list was set on it.
                    EventBus.getDefault().post(sampleInforBean);
                });
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("operatorId", userId);
        map.put("modeType", modeType);
        map.put("version", "1.0");
        queryYuanChuangEntry.postUrl("http://hbpj.readapp.example/readcenter/",
                "center/queryDataList", map, "");
    }

    /**
     * 查询自己的配音作品
     *
     * @param userID
     */
    public void queryPeiyin(String userID) {
        // The callback reads the listner field at response time, so setOnPeiyinDataListner must
        // have run by then.
        if (queryPeiyinEntry == null) {
            queryPeiyinEntry = new BaseEntry(activity,
                    (PostJsonObjectEntryCallBack) (code, message, returnData) -> {
                        if (code.equals("0")) {
                            String lisr = returnData.optString("list");
                            // The "list" string in the returned data is parsed into dubbing-work
                            // beans and handed to the listener in a single call.
                            List<SamplePeiyinBean> peiyinBeenList = GsonUtils.fromJsonArray(lisr, SamplePeiyinBean.class);
                            listner.onSuccess(peiyinBeenList);
                        } else {
                            listner.onFailed(message);
                        }

                    });
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userID);
        map.put("operatorId", userID);
        map.put("version", "1.0");
        queryPeiyinEntry.postUrl("http://hbpj.readapp.example/readcenter/", "center/queryWorkList", map, "");
    }

    /**
     * 查询配音作品的详情
     *
     * @param recordId
     */
    public void queryPeiyinDetail(String recordId) {
        if (queryPeiyinDetailEntry == null) {
            queryPeiyinDetailEntry = new BaseEntry(activity,
                    (PostJsonObjectEntryCallBack) (code, message, returnData) -> {
                        if (code.equals("0")) {
                            // The "record" field holds a single JSON object, parsed with
                            // fromJsonObject rather than as an array.
                            String lisr = returnData.optString("record");
                            PeiyinDetailBean peiyinDetailBean = GsonUtils.fromJsonObject(lisr, PeiyinDetailBean.class);
                            detailListner.onSuccess(peiyinDetailBean);
                        } else {
                            detailListner.onFailed(message);
                        }
                    });
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("recordId", recordId);
        // The operator id comes from the inherited userModule, not from a parameter, so the user
        // module must be loaded before this call.
        map.put("operatorId", userModule.getUserId());
        map.put("version", "1.0");
        queryPeiyinDetailEntry.postUrl("http://hbpj.readapp.example/readcenter/", "circle/queryRecordDetail", map, "");
    }

    /**
     * 删除自己的作品
     *
     * @param userID
     */
    public void deleteMyWork(String userID, String id) {
        if (deleteMyWorkEntry == null) {
            // QueryDaoEntryCallBack delivers the data as a plain string, and only the code and
            // message are used.
            deleteMyWorkEntry = new BaseEntry(activity, new QueryDaoEntryCallBack() {
                @Override
                public void queryDaoFinish(String code, String message, String data) {
                    if (code.equals("0")) {
                        CommonUtils.showShortToast(activity, "删除成功!");
                        // Event type 0 marks a deleted original work. deleteMyPeiYinWork posts 1,
                        // so subscribers can refresh the matching list.
                        EventBus.getDefault().post(new SuccessDeleteEvent(0));
                    } else {
                        CommonUtils.showShortToast(activity, message);
                    }
                }
            });
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userID);
        map.put("operatorId", userID);
        map.put("id", id);
        map.put("version", "1.0");
        // Same form as the dubbing delete, but posted to user/deleteData instead of
        // center/deleteStudentRecord.
        deleteMyWorkEntry.postUrl("http://hbpj.readapp.example/readcenter/", "user/deleteData", map, "");
    }

    /**
     * 删除自己的配音作品
     *
     * @param userID
     */
    public void deleteMyPeiYinWork(String userID, String id) {
        if (deletePeiYinWorkEntry == null) {
            deletePeiYinWorkEntry = new BaseEntry(activity, new QueryDaoEntryCallBack() {
                @Override
                public void queryDaoFinish(String code, String message, String data) {
                    if (code.equals("0")) {
                        CommonUtils.showShortToast(activity, "删除成功!");

                        // Event type 1 marks a deleted dubbing work.
                        EventBus.getDefault().post(new SuccessDeleteEvent(1));
                    } else {
                        CommonUtils.showShortToast(activity, message);
                    }
                }
            });
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userID);
        map.put("operatorId", userID);
        map.put("id", id);
        map.put("version", "1.0");
        deletePeiYinWorkEntry.postUrl("http://hbpj.readapp.example/readcenter/", "center/deleteStudentRecord", map, "");
    }


    public void setOnPeiyinDataListner(OnPeiyinDataListner listner) {
        this.listner = listner;
    }

    public void setOnPeiyinDetailListner(OnPeiyinDetailListner listner) {
        this.detailListner = listner;
    }

    public interface OnPeiyinDataListner {
        void onSuccess(List<SamplePeiyinBean> samplePeiyinBean);

        void onFailed(String message);
    }

    public interface OnPeiyinDetailListner {
        void onSuccess(PeiyinDetailBean peiyinDetailBean);

        void onFailed(String message);
    }
}
