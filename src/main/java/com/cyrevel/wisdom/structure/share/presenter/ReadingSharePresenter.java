/*
 * Sends three kinds of request through BaseEntry objects: posting a book comment, posting a share
 * to a circle, and fetching recommended books. Each entry is created on first use and reused after
 * that. The comment and share results go to the single listener registered with
 * setOnsSaveSendInfoLisnter. Recommendations are posted as a RecommendBooksEvent on the default
 * EventBus. Because shareToAiliao reports every outcome through that listener, the listener should
 * be registered before calling it.
 */
package com.cyrevel.wisdom.structure.share.presenter;

import android.app.Activity;
import android.util.Log;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.GsonUtils;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.event.RecommendBooksEvent;
import com.cyrevel.wisdom.im.PostJsonObjectEntryCallBack;
import com.cyrevel.wisdom.im.QueryDaoListEntryCallBack;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ReadingSharePresenter {
  private Activity mActivity;
  /**
   * Created on the first submitCommit call and kept, so later calls reuse the same entry and
   * callback.
   */
  public BaseEntry submitCommitEntry;
  public  BaseEntry   shareAiliaoEntry;
  public BaseEntry   gerRecommendBookListEntry;
  private   OnsSaveSendInfoLisnter  lisnter;
  public   interface OnsSaveSendInfoLisnter{
void onSuccess(String info);
    void onFailed(String info);
  }
  /**
   * Holds the latest recommendation result and is posted after every response, whether the request
   * succeeded or not.
   */
  private List<PictureBookBean> pictureBookBeanList = new ArrayList<>();

  public ReadingSharePresenter(  Activity activity) {
    mActivity = activity;
  }

  public void submitCommit(String userId,String bookId,String content,String score) {
    Log.v("test", "queryUserInfo");
    // The callback is built only once. It reads the lisnter field when the response arrives, so it
    // uses whichever listener is current at that moment.
    if(submitCommitEntry == null){
      submitCommitEntry = new BaseEntry(mActivity, new PostJsonObjectEntryCallBack() {
        @Override
        public void postJsonObjectFinish(String status, String errorMsg, JSONObject src) {
          // Status "0" means success and sends a fixed message to the listener. Any other status
          // only shows the server's message as a toast, and the listener hears nothing.
          if(status.equals("0")){
            if(lisnter!=null){
              lisnter.onSuccess("发表成功");
            }
          }else{
            CommonUtils.showShortToast(mActivity,errorMsg);
          }
        }
      });
    }
    HashMap<String,String> params = new HashMap<>();
    params.put("userId",userId);
    // The same id is sent as both userId and operatorId.
    params.put("operatorId",userId);
    params.put("bookId",bookId);
    params.put("content",content);
    params.put("score",score);
    params.put("version","1.0");
    submitCommitEntry.postUrl("user/saveUserComment", params, "");
  }

  public void shareToAiliao(String userId, String content, String objectId) {
    Log.v("test", "commitUserName");
    if(shareAiliaoEntry == null){
      shareAiliaoEntry = new  BaseEntry(mActivity, new PostJsonObjectEntryCallBack() {
        @Override
        public void postJsonObjectFinish(String status, String errorMsg, JSONObject src) {
          // Unlike submitCommit, both outcomes go to the listener. On success too, the text passed
          // is the server's errorMsg.
          if(status.equals("0")){
            lisnter.onSuccess(errorMsg);
          }else{
            lisnter.onFailed(errorMsg);
          }
        }
      });
    }
    HashMap<String,String> params = new HashMap<>();
    params.put("userId",userId);
    params.put("operatorId",userId);
    params.put("content",content);
    params.put("circleId","32324");
    params.put("objectId",objectId);
    params.put("objectType","book");
    params.put("version","1.0");
    shareAiliaoEntry.postUrl("http://reading.example/app/","circle/saveSendInfo", params, "");
  }


  public void gerRecommendBooks(String bookId) {
    if (gerRecommendBookListEntry == null) {
      gerRecommendBookListEntry = new BaseEntry(mActivity, new QueryDaoListEntryCallBack() {
        @Override
        public void queryDaoListFinish(String status, String errorMsg, String result) {
          // Status "0" parses result as a JSON array of PictureBookBean and replaces the list.
          if (status.equals("0")) {
            pictureBookBeanList = GsonUtils.fromJsonArray(result, PictureBookBean.class);
          } else if (status.equals("-2")) {
            pictureBookBeanList.clear();
          } else {
            CommonUtils.showShortToast(mActivity, errorMsg);
          }
          EventBus.getDefault().post(new RecommendBooksEvent(pictureBookBeanList));
        }
      });
    }
    HashMap<String, String> params = new HashMap<>();
    // The operator id comes from the current user singleton rather than from a parameter.
    params.put("operatorId", UserModelManger.getInstance().getUserId());
    params.put("bookId", bookId);
    params.put("version", "1.0");
    gerRecommendBookListEntry.postUrl("http://reading.example/app/", "book/recommendBookList", params, "list");
  }
  /**
   * Replaces any earlier listener. One listener serves both submitCommit and shareToAiliao.
   */
  public void setOnsSaveSendInfoLisnter(OnsSaveSendInfoLisnter  isnter){
    lisnter = isnter;
  }

}
