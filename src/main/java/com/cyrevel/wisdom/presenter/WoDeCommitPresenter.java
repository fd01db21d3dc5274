/*
 * Passes a commit upload on to a WoDeCommitEntry and shows a toast when that entry reports
 * success. A reported fault produces no feedback. The constructor creates the entry with this
 * presenter as its listener, so commit can be called as soon as the presenter exists.
 */
package com.cyrevel.wisdom.presenter;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.entry.WoDeCommitEntry;

public class WoDeCommitPresenter extends BasePresenter implements WoDeCommitEntry.UploadCommitListener {

    private final WoDeCommitEntry woDeCommitPresenter;

    public WoDeCommitPresenter(BaseActivity activity) {
        super(activity);
        woDeCommitPresenter = new WoDeCommitEntry(activity,this);
    }

    public void commit(String userId,String bookId,String content,String recordId,String fileUrl,String type){
        woDeCommitPresenter.commit(userId, bookId, content,recordId, fileUrl, type);
    }

    @Override
    public void onScuess(String resultCode, String resultMessage) {
        CommonUtils.showShortToast(activity,"上传成功");
    }

    @Override
    public void onfault(String resultCode, String resultMessage) {

    }
}
