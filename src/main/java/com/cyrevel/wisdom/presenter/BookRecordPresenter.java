/*
 * Uploads a reading record through UploadBookRecordEntry and can then share the uploaded record to
 * a circle with a JSON POST. commit stores the user id, share text and upload listener, then
 * starts the upload; the entry reports back through onScuess or onfault, which forward to that
 * listener. shareToCircle reuses the user id and share text kept from the last commit, so it needs
 * a prior commit. It reports through the listener given to setOnSendInfoListner.
 */
package com.cyrevel.wisdom.presenter;

import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.entry.UploadBookRecordEntry;
import com.cyrevel.wisdom.im.PostJsonObjectEntryCallBack;

import java.util.HashMap;

import org.json.JSONObject;

public class BookRecordPresenter extends BasePresenter implements UploadBookRecordEntry.UploadBookReordListener {

    private OnSendInfoListner listner;
    private UploadBookRecordEntry bookeReordEntry;
    private OnUploadRecordListener onUploadRecordListener;
    /**
     * Captured by commit and read later by shareToCircle; each commit overwrites both.
     */
    private String shareWord;
    private String userId;
    /**
     * Created on the first share and then reused, so its callback forwards to whatever listner
     * holds when the response arrives.
     */
    private BaseEntry shareToCircleEntry;

    public BookRecordPresenter(BaseActivity activity) {
        super(activity);
        // The presenter registers itself as the upload callback, which is how onScuess and onfault
        // get called.
        bookeReordEntry = new UploadBookRecordEntry(activity, this);
    }


    public void commit(String userId, String bookId, String bookName, String resayUrl, int time, String shareWord, OnUploadRecordListener onUploadRecordListener) {
        this.userId = userId;
        this.shareWord = shareWord;
        this.onUploadRecordListener = onUploadRecordListener;
        bookeReordEntry.commit(userId, bookId, bookName, resayUrl, time);
    }

    @Override
    public void onScuess(String bookActionId, String resourceUrl, String objectId) {
        // With no upload listener set, the result is silently dropped; onfault below behaves the
        // same way.
        if (onUploadRecordListener != null) {
            onUploadRecordListener.onRecordUploadSuccess(bookActionId, resourceUrl, objectId);
        }
    }

    @Override
    public void onfault(String code, String message, String resourceUrl) {
        if (onUploadRecordListener != null) {
            onUploadRecordListener.onRecordUploadFail(code, message, resourceUrl);
        }
    }

    public interface OnUploadRecordListener {
        void onRecordUploadSuccess(String bookActionId, String resourceUrl, String objectId);

        /**
         * The default no-op lets implementers handle only success.
         */
        default void onRecordUploadFail(String code, String message, String resourceUrl) {
        }
    }

    public void shareToCircle(String objectId) {
        if (shareToCircleEntry == null) {
            shareToCircleEntry = new BaseEntry(activity, (PostJsonObjectEntryCallBack) (code, message, jsonObject) -> {
                // Response code "0" means success; any other code goes to sendFail with the same
                // three arguments.
                if (code.equals("0")) {
                    listner.sendSucess(code, message, jsonObject);
                } else {
                    listner.sendFail(code, message, jsonObject);
                }
            });
        }
        HashMap<String, String> resultMap = new HashMap<>();
        resultMap.put("userId", userId);
        resultMap.put("operatorId", userId);
        resultMap.put("content", shareWord);
        // The circle id is a fixed constant, and objectType "record" marks the shared object as a
        // reading record.
        resultMap.put("circleId", "32320");
        resultMap.put("objectId", objectId);
        resultMap.put("objectType", "record");
        resultMap.put("version", "1.0");
        // The base address and the relative path are passed separately; the last argument is an
        // empty string.
        shareToCircleEntry.postUrl("http://api.example/reading/", "circle/saveSendInfo", resultMap, "");
    }

    public void setOnSendInfoListner(OnSendInfoListner listner) {
        this.listner = listner;
    }

    public interface OnSendInfoListner {
        void sendSucess(String code, String message, JSONObject jsonObject);

        void sendFail(String code, String message, JSONObject jsonObject);
    }
}
