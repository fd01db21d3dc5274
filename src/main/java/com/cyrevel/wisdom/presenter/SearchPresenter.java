/*
 * Loads popular picture books and keyword search results, then publishes both on EventBus as
 * PictureBookEventMessage tagged TYPE_HOT or TYPE_SEARCH. The popular list comes through a paged
 * BaseEntry whose callback gathers pages into pictureictureBookBeanList. Keyword search goes
 * through Retrofit and replaces searchBeanList with each response. Screens read single items by
 * position through the getters. onDestroy cancels any entry still held.
 */
package com.cyrevel.wisdom.presenter;

import android.app.Activity;

import com.waterfairy.utils.ToastUtils;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.GsonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.event.PictureBookEventMessage;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchPresenter extends BasePresenter {
    private BaseEntry queryHotBookListEntry, queryBookListEntry;
    /**
     * Holds the host activity for both constructors. The entry and the toasts use it rather than
     * the inherited field.
     */
    private Activity secActivity;
    private ArrayList<PictureBookBean> pictureictureBookBeanList = new ArrayList<>();
    private ArrayList<PictureBookBean> searchBeanList = new ArrayList<>();
    private RetrofitService mRetrofit;

    public SearchPresenter(BaseActivity activity) {
        super(activity);
        this.secActivity = activity;
    }

    /**
     * This constructor passes null to the base class, so code here relies on secActivity for its
     * context.
     */
    public SearchPresenter(Activity activity) {
        super(null);
        this.secActivity = activity;
    }

    /**
     * 查询热门搜索绘本
     */
    public void querySearcHotList() {
        if (queryHotBookListEntry == null) {
            // The paged callback also receives the page size and page number of the response.
            queryHotBookListEntry = new BaseEntry(secActivity, (code, message, returnData, pageSize, pageNumber) -> {
                if (code.equals("0")) {
                    // Page 1 starts a fresh list, and later pages append. For example, page 1 with
                    // 20 books gives 20 items, then page 2 with 20 more gives 40.
                    if (pageNumber == 1) {
                        pictureictureBookBeanList.clear();
                    }
                    List<PictureBookBean> pictureBookBeans = GsonUtils.fromJsonArray(returnData, PictureBookBean.class);
                    for (PictureBookBean b : pictureBookBeans) {
                        // Each bean records the page it came from, so a screen can tell which page
                        // an item belongs to.
                        b.setPageNumber(pageNumber);
                        b.setPageSize(pageSize);
                    }
                    pictureictureBookBeanList.addAll(pictureBookBeans);
                    // The event carries the shared list itself, holding every page loaded so far.
                    EventBus.getDefault().post(new PictureBookEventMessage(pictureictureBookBeanList, PictureBookEventMessage.TYPE_HOT));
                } else if (code.equals("-2")) {
                    EventBus.getDefault().post(new PictureBookEventMessage(pictureictureBookBeanList, PictureBookEventMessage.TYPE_HOT));
                    CommonUtils.showShortToast(secActivity, "未查询到绘本");
                } else {
                    CommonUtils.showShortToast(secActivity, message);
                }
            });
        }
        HashMap<String, String> map = new HashMap<>();
        // School and operator ids come from the inherited userModule.
        map.put("schoolId", userModule.getSchoolId());
        map.put("operatorId", userModule.getUserId());
        map.put("version", "1.0");
        queryHotBookListEntry.postUrl("book/hotBook", map, "list");
    }

    /**
     * 根据关键字查询绘本
     */
    public void queryBookList(String keyWord) {
        if (mRetrofit == null) {
            mRetrofit = RetrofitRequest.getInstance().getNormalRetrofit();
        }
        UserModule userModel = UserModelManger.getInstance().getUserModel();
        // The user id fills both of the first two parameters of searchBook.
        mRetrofit.searchBook(userModel.getUserId(), userModel.getUserId()
                , userModel.getSchoolId(), keyWord)
                .enqueue(new BaseCallback<BaseResponse<PictureBookBean>>(false) {
                    @Override
                    public void onSuccess(BaseResponse<PictureBookBean> response) {
                        // The reference is replaced by the response's list rather than filled,
                        // which is why getSearch checks for null.
                        searchBeanList = response.getList();
                        EventBus.getDefault().post(new PictureBookEventMessage(searchBeanList, PictureBookEventMessage.TYPE_SEARCH));
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // Failure posts an empty list, so the search screen clears its old
                        // results.
                        EventBus.getDefault().post(new PictureBookEventMessage(new ArrayList<>(), PictureBookEventMessage.TYPE_SEARCH));
                        ToastUtils.show("未查询相关绘本");
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (queryHotBookListEntry != null) {
            queryHotBookListEntry.cancelEntry();
            queryHotBookListEntry = null;
        }
        if (queryBookListEntry != null) {
            queryBookListEntry.cancelEntry();
            queryBookListEntry = null;
        }
    }

    public PictureBookBean getPictureBookBean(int position) {
        return pictureictureBookBeanList.get(position);
    }

    public PictureBookBean getSearch(int position) {
        // Returns null instead of throwing when there are no results or the position is past the
        // end. For example, size 3 at position 3 gives null.
        if (searchBeanList == null) return null;
        return searchBeanList.size() > position ? searchBeanList.get(position) : null;
    }

    public PictureBookBean getSearchBean(int position) {
        return searchBeanList.get(position);
    }
}
