/*
 * Loads replies to a post one page at a time and keeps them in a list that screens read after a
 * HuiBenCirclePostDetailReplayEvent. queryReplayDataList builds a form map and calls a single
 * BaseEntry, created on first use, against circle/queryReplyList. Its callback parses the JSON
 * array, stamps each reply with the page number and size handed back by the entry, and posts the
 * event on every outcome. getPageNumber reports the page of the last reply held.
 */
package com.cyrevel.wisdom.presenter;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.GsonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.bean.HuiBenCirclePostReplayBean;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.event.HuiBenCirclePostDetailReplayEvent;
import com.cyrevel.wisdom.im.QueryDaoListPageEntryCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HuiBenCircleHomeReplayPresenter extends BasePresenter {
    private BaseEntry queryHomeReplayListEntry;

    private ArrayList<HuiBenCirclePostReplayBean> huiBenCirclePostReplayBeanList = new ArrayList<>();

    /**
     * Id of the post whose replies the list holds; a different id empties the list before the new
     * request goes out.
     */
    private String lastSendId;

    public HuiBenCircleHomeReplayPresenter(BaseActivity activity) {
        super(activity);
    }

    public void queryReplayDataList(String sendId, final int pageNumber) {
        if (lastSendId == null || !lastSendId.equals(sendId)) {
            huiBenCirclePostReplayBeanList.clear();
            lastSendId = sendId;
        }
        // The entry and its callback are created once and reused for every later call; the
        // callback's own pageNumber parameter shadows this method's, so stamped pages come from
        // the entry, not the caller.
        if (queryHomeReplayListEntry == null) {
            queryHomeReplayListEntry = new BaseEntry(activity, new QueryDaoListPageEntryCallBack() {
                @Override
                public void queryDaoListFinish(String result, String message, String data, int pageSize, int pageNumber) {
                    // A "0" result replaces the whole list with the new page rather than
                    // appending, so the list holds only the latest page received.
                    if (result.equals("0")) {
                        huiBenCirclePostReplayBeanList.clear();
                        List<HuiBenCirclePostReplayBean> list = GsonUtils.fromJsonArray(data, HuiBenCirclePostReplayBean.class);
                        for (HuiBenCirclePostReplayBean bean : list) {
                            bean.setPageNumber(pageNumber);
                            bean.setPageSize(pageSize);
                        }
                        huiBenCirclePostReplayBeanList.addAll(list);
                        EventBus.getDefault().post(new HuiBenCirclePostDetailReplayEvent(1));
                    } else if (result.equals("-2")) {
                        EventBus.getDefault().post(new HuiBenCirclePostDetailReplayEvent(1));
                        if (huiBenCirclePostReplayBeanList.size() > 0)
                            CommonUtils.showShortToast(activity, "没有更多帖子回复信息了");
                        else
                            CommonUtils.showShortToast(activity, "暂无帖子回复信息");
                    } else {
                        EventBus.getDefault().post(new HuiBenCirclePostDetailReplayEvent(1));
                        CommonUtils.showShortToast(activity, message);
                    }
                }
            });
        }
        // Each call asks for 20 replies per page and sends the current user id as both user and
        // operator.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", CommonUtils.nullToString(userModule.getUserId()));
        map.put("operatorId", CommonUtils.nullToString(userModule.getUserId()));
        map.put("sendId", sendId);
        map.put("pageSize", "20");
        map.put("pageNumber", pageNumber + "");
        map.put("version", "1.0");
        queryHomeReplayListEntry.getUrl("circle/queryReplyList", map, "list", 0L);
    }

    public List<HuiBenCirclePostReplayBean> getHuiBenCirclePostReplayBeanList() {
        return huiBenCirclePostReplayBeanList;
    }

    /**
     * 获取当前请求的页码
     */
    public int getPageNumber() {
        // Returns 0 when no replies are held; otherwise it returns the page stamped on the last
        // reply.
        if (huiBenCirclePostReplayBeanList == null || huiBenCirclePostReplayBeanList.size() == 0) {
            return 0;
        }
        return huiBenCirclePostReplayBeanList.get(huiBenCirclePostReplayBeanList.size() - 1).getPageNumber();
    }
}
